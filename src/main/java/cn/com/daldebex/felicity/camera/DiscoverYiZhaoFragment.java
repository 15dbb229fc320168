/*
 * Shows the daily question fetched from the server, records which answers the user picks, and
 * submits them. onCreate builds the views and starts the fetch under task id 2000; its callback
 * turns the response into a QuestionVo and initQuestion inflates one option per answer into
 * radioGroup. onChangeListener keeps answerIds in step with the ticked options, and the submit
 * button sends them under task id R.id.submit_btn. A successful submit stores the question in the
 * local database under today's date, opens the result screen and finishes this one. A popup menu
 * is opened and closed from menuBtn, and dianji tracks whether it is open.
 */
package cn.com.daldebex.felicity.camera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.db.DataBaseOpertionHelper;
import cn.com.daldebex.felicity.discover.entity.AnswerVo;
import cn.com.daldebex.felicity.discover.entity.QuestionVo;
import cn.com.daldebex.felicity.index.listener.SkipFragmentListener;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 易招问题
 */
public class DiscoverYiZhaoFragment extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	private ImageView menuBtn;
	private PopupWindow switchMenu;
	private RadioGroup radioGroup;
	private Button submit_btn;
	private TextView history_curve_img;
	private BaseActivity superActivity;
	private SkipFragmentListener skipFragment;

	private View switchView;
	private LayoutInflater mInflater;
	private int marginTop;
	private QuestionVo questionVo;
	private String uid;
	private TextView questionDesTxt;
	private DataBaseOpertionHelper baseOpertionHelper;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private String toDay;
	private int xOff;
	private int yOff;
	// 用于统计选项的Id
	private List<Integer> ids = new ArrayList<Integer>();
	// 提交的答案的Id
	private String answerIds;

	// 菜单状态标记，1 表示菜单收起
	private int dianji = 1;

	/**
	 * Starts every request and receives every result. lauchNewHttpTask builds the parameters and
	 * runs HttpDataNewTask with this listener, which then gets onPreExecute, onTaskComplete or
	 * onOAException. The task id tells the two requests apart: 2000 is the question fetch and
	 * R.id.submit_btn is the answer submit.
	 */
	@SuppressLint("NewApi")
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteNewListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {
			// An empty or null result skips all parsing, but the progress dialog is still closed
			// below.
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					// A "result" other than 1 means the server refused the request, and its errMsg
					// is shown as is.
					if (json != null && json.optInt("result") == 1) {
						if (asyncTaskId == 2000) {
							// The whole response object is mapped, so the question fields sit at
							// the top level of the response beside "result".
							questionVo = gson.fromJson(json.toString(), new TypeToken<QuestionVo>() {
							}.getType());
							// initQuestion does nothing when questionVo or its answer list is
							// null, so no options appear in that case.
							initQuestion();
							if (questionVo != null) {
								submit_btn.setVisibility(View.VISIBLE);
							}
						}
						if (asyncTaskId == R.id.submit_btn) {
							if (questionVo != null) {
								// Saves the question under today's key before leaving the screen,
								// so the answered question is on record even though this Activity
								// finishes straight after.
								baseOpertionHelper.updateQuestion(toDay, gson.toJson(questionVo));
							}
							Intent intent = new Intent(DiscoverYiZhaoFragment.this,
									DiscoverYiZhaoResultFragment.class);
							startActivity(intent);
							// Finishing removes this screen from the back stack, so Back from the
							// result screen does not come here.
							finish();
						}
					} else {
						Toast.makeText(DiscoverYiZhaoFragment.this, json.optString("errMsg"), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					// Any JSON or mapping error ends in a generic failure toast rather than a
					// crash.
					e.printStackTrace();
					Toast.makeText(DiscoverYiZhaoFragment.this, "获取失败", Toast.LENGTH_LONG).show();
				}
			}
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url, Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			Toast.makeText(DiscoverYiZhaoFragment.this, "获取失败", Toast.LENGTH_LONG).show();
			closeDialog();
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {
			// Callers pass null here, so a new map is made before parameters are added.
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			if (asyncTaskId == 2000) {
				param.put("uid", uid);
			}

			if (asyncTaskId == R.id.submit_btn) {
				param.put("uid", uid);
				// questionVo is non-null on this path, because onClick submits only when answerIds
				// is set, and answerIds can only be set by options that initQuestion built from a
				// loaded question.
				param.put("questionId", questionVo.getQuestionId());
				param.put("answerIds", answerIds);
			}
			BaseNetMap.DefMap(param);
			HttpDataNewTask newTask = new HttpDataNewTask(this, param, url, asyncTaskId, DiscoverYiZhaoFragment.this);
			// Above Honeycomb, execute() runs tasks one at a time on a shared serial executor, so
			// the thread pool is used to keep this request from waiting behind other AsyncTasks.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				newTask.execute();
			}
		}

	};
	/**
	 * Each option's tag is its AnswerVo. For checkboxes the ids list holds every ticked answer,
	 * and answerIds is rebuilt from it in tick order. For example, ticking 3 and then 7 builds
	 * ",3,7" and stores "3,7". For a radio button only the newly checked one counts; the uncheck
	 * event fired for the previous choice is ignored.
	 */
	private CompoundButton.OnCheckedChangeListener onChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (buttonView.getTag() != null) {
				AnswerVo answerVo = (AnswerVo) buttonView.getTag();
				if (!(buttonView instanceof RadioButton)) {
					if (isChecked) {
						ids.add(answerVo.getAnswerId());
					} else {
						// Boxing to Integer makes List.remove(Object) run, which removes the id
						// value; remove(int) would treat the id as an index.
						ids.remove(Integer.valueOf(answerVo.getAnswerId()));
					}
					answerIds = "";
					for (Integer id : ids) {
						answerIds += "," + id;
					}
					// When the last checkbox is cleared the string is empty, and it becomes null
					// so the empty check in onClick blocks submit.
					answerIds = answerIds == null || answerIds.length() <= 0 ? null : answerIds.substring(1);
				} else if (isChecked) {
					answerIds = "" + answerVo.getAnswerId();
				}
				Log.d("DiscoverSubmitFragment", "answerIds====>" + answerIds);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData, because the fetch callback uses submit_btn and
		// radioGroup. mInflater must be set before initMenu and before any response reaches
		// initQuestion.
		setContentView(R.layout.discover_yizhao_fragment);
		mInflater = LayoutInflater.from(this);
		initView();
		initData();
		initMenu();

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		submit_btn = (Button) findViewById(R.id.submit_btn);
		radioGroup = (RadioGroup) findViewById(R.id.question_group);
		menuBtn = (ImageView) findViewById(R.id.menu_btn);
		questionDesTxt = (TextView) findViewById(R.id.question_des_txt);
		history_curve_img = (TextView) findViewById(R.id.history_curve_img);
		history_curve_img.setOnClickListener(this);
		// Swaps the left compound drawable while pressed and restores it on release. Returning
		// false lets the click listener still open the history screen.
		history_curve_img.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				{
					Drawable img = getResources().getDrawable(R.drawable.question_down);
					// setCompoundDrawables uses the drawable's bounds as given, so they must be
					// set or the icon would not show.
					img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
					history_curve_img.setCompoundDrawables(img, null, null, null);
				}
					
					break;
				case MotionEvent.ACTION_UP:
				{
					Drawable img = getResources().getDrawable(R.drawable.question_up);
					img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
					history_curve_img.setCompoundDrawables(img, null, null, null);
				}	
					break;

				case MotionEvent.ACTION_CANCEL:

					break;
				}
				return false;
			}
		});
		submit_btn.setOnClickListener(this);
		menuBtn.setOnClickListener(this);
	}

	private void initData() {

		// Day key in yyyy-MM-dd form, used to save the answered question in the database.
		toDay = sdf.format(new Date());
		baseOpertionHelper = DataBaseOpertionHelper.getInstance(this);
		marginTop = this.getResources().getDimensionPixelOffset(R.dimen.question_option_marginTop);
		// uid is null if it was never stored, and null is then sent as the request's uid.
		uid = PreferencesUtil.getString(DiscoverYiZhaoFragment.this, "uid", null);
		asyncTaskCompleteNewListerner.lauchNewHttpTask(2000, "http://203.0.113.10/app_get_daily_question.jsp", null);
	}

	private void initMenu() {
		switchView = mInflater.inflate(R.layout.discover_menu, null);
		switchMenu = new PopupWindow(switchView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		switchView.findViewById(R.id.capture_menu_txt).setOnClickListener(this);
		switchView.findViewById(R.id.yizhao_menu_txt).setOnClickListener(this);
		switchMenu.setOutsideTouchable(true);
		// Offsets are read once here and used by showMenu to place the drop-down next to menuBtn.
		xOff = this.getResources().getDimensionPixelOffset(R.dimen.ever_day_menu_xOff);
		yOff = this.getResources().getDimensionPixelOffset(R.dimen.ever_day_menu_yOff);
	}

	/**
	 * 
	 * 动态加载问题
	 */
	private void initQuestion() {
		if (questionVo != null && questionVo.getAnswer() != null) {
			questionDesTxt.setText(questionVo.getQuestionDes());
			// Clears any earlier options so a second load does not duplicate them.
			radioGroup.removeAllViews();
			// answerType 1 uses radio buttons, so the RadioGroup allows only one choice. Any other
			// type uses checkboxes, which the group does not make exclusive, so several can be
			// ticked.
			if (questionVo.getAnswerType() == 1) {
				RadioButton questionItem;
				RadioGroup.LayoutParams lp;
				for (AnswerVo answer : questionVo.getAnswer()) {
					questionItem = (RadioButton) mInflater.inflate(R.layout.discover_question_radio, null);
					questionItem.setText(answer.getAnswerDes());
					questionItem.setTag(answer);
					questionItem.setOnCheckedChangeListener(onChangeListener);
					radioGroup.addView(questionItem);
					// The layout params are read only after addView, because an option inflated
					// with a null parent gets its RadioGroup params from the group when it is
					// added.
					lp = (RadioGroup.LayoutParams) questionItem.getLayoutParams();
					lp.width = RadioGroup.LayoutParams.MATCH_PARENT;
					lp.height = 75;
				}
			} else {
				CheckBox questionItem;
				RadioGroup.LayoutParams lp;
				for (AnswerVo answer : questionVo.getAnswer()) {
					questionItem = (CheckBox) mInflater.inflate(R.layout.discover_question_checkbox, null);
					questionItem.setText(answer.getAnswerDes());
					questionItem.setTag(answer);
					questionItem.setOnCheckedChangeListener(onChangeListener);
					radioGroup.addView(questionItem);
					lp = (RadioGroup.LayoutParams) questionItem.getLayoutParams();
					lp.width = RadioGroup.LayoutParams.MATCH_PARENT;
					lp.topMargin = marginTop;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.submit_btn:
			// Without a selection the user is asked to choose an answer and nothing is sent.
			if (TextUtils.isEmpty(answerIds)) {
				Toast.makeText(DiscoverYiZhaoFragment.this, "请选择答案", Toast.LENGTH_SHORT).show();
			} else {
				asyncTaskCompleteNewListerner.lauchNewHttpTask(v.getId(),
						"http://203.0.113.10/app_set_daily_question_ans_new.jsp", null);
			}
			break;
		case R.id.history_curve_img:
			hideMenu();
			Intent intent = new Intent(DiscoverYiZhaoFragment.this, DiscoverHisCurveImgFragment.class);
			startActivity(intent);
			finish();
			break;
		case R.id.menu_btn:
			// dianji 1 means the menu is closed. Each tap toggles the popup and swaps the button
			// background to match.
			if (dianji == 1) {
				showMenu(v);
				v.setBackgroundResource(R.drawable.xiangshangtitle1);
				dianji = 0;
			} else {
				hideMenu();
				dianji = 1;
				v.setBackgroundResource(R.drawable.ever_day_menu);
			}
			break;
		case R.id.capture_menu_txt:
			hideMenu();
			Intent intent1 = new Intent(DiscoverYiZhaoFragment.this, DiscoverHisCurveImgFragment.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.yizhao_menu_txt:
			break;
		}
	}

	/**
	 * 显示菜单
	 * 
	 * @param v
	 *            菜单按钮
	 */
	private void showMenu(View v) {

		// A tap while the popup is already showing closes it instead.
		if (!switchMenu.isShowing()) {
			switchMenu.showAsDropDown(v, -xOff, yOff);
		} else {
			hideMenu();
		}

	}

	private void hideMenu() {
		switchMenu.dismiss();
	}

	private void switchFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.content_container, fragment);
		ft.commit();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Any touch routed here closes the menu and puts the flag and icon back into the closed
		// state.
		hideMenu();
		dianji = 1;
		Drawable btnDrawable = getResources().getDrawable(R.drawable.ever_day_menu);
		menuBtn.setBackgroundDrawable(btnDrawable);
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();

		Log.i("回调", "回调");

		// Runs on every resume, including the first one after onCreate, so a popup left open
		// before another screen opened is closed and the menu state matches it.
		hideMenu();
		dianji = 1;
		Drawable btnDrawable = getResources().getDrawable(R.drawable.ever_day_menu);
		menuBtn.setBackgroundDrawable(btnDrawable);
		MobclickAgent.onResume(this);
	}
}
