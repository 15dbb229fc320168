/*
 * Waits for a photo-analysis result that another component drops into the static
 * SConstants.fenxiqingxunjieguo field, and opens the result screen on success or returns to the
 * capture screen on failure or timeout. callBack polls that field through checkHandler every 100
 * ms, starting from initView and again from onResume, and stops while paused. The screen can also
 * show a question as single-choice radio buttons or multi-choice checkboxes. The selected answer
 * ids are kept in answerIds as a comma-separated string. asyncTaskCompleteNewListerner adds that
 * string, with uid and the question id, to the HTTP task keyed by the submit button id, and routes
 * each task's response by its id.
 */
package cn.com.daldebex.felicity.camera;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.MoodWall.MyMoodWallActivity;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.SConstants;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.discover.entity.AnalyzeVo;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/***
 * 开始心情测试界面
 */
public class DiscoverSubmitFragment extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Read from preferences in initData and may be null; it is sent as the "uid" parameter for
	 * task 2000 and for the submit task.
	 */
	private String uid;
	private View mCenterView;
	private TextView questionDesTxt;
	private RadioGroup radioGroup;
	private LayoutInflater mInflater;
	private int marginTop;
	private QuestionVo questionVo;
	/**
	 * Comma-separated ids of the current selection, such as "3,7"; an empty string means nothing
	 * is chosen, and the submit click rejects that.
	 */
	private String answerIds = "";
	private List<Integer> ids = new ArrayList<Integer>();
	/**
	 * Ids of the checked checkboxes, in the order they were checked; both the check listener and
	 * button1 join this list into answerIds.
	 */
	private List<Integer> duoxuananser = new ArrayList<Integer>();
	private SkipFragmentListener skipFragment;
	private BaseActivity superActivity;
	/**
	 * Holds the last parsed analysis result; showErrorAlert reads its "errMsg", so it must be set
	 * before that dialog is built.
	 */
	private JSONObject json;
	private Gson gson = new Gson();
	/**
	 * Created while the activity is constructed on the main thread, so callBack runs on the UI
	 * thread and can touch views and start activities.
	 */
	private Handler checkHandler = new Handler();
	private Button ceshi;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.discover_submit_fragment);
		mInflater = LayoutInflater.from(this);
		initView();
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Stops polling while the screen is not visible; onResume starts it again.
		checkHandler.removeCallbacks(callBack);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Removing first leaves only one pending poll, even though initView has already queued one
		// at 500 ms.
		checkHandler.removeCallbacks(callBack);
		checkHandler.postDelayed(callBack, 100);
	}

	private int count=0;
	// 每100毫秒检查一次分析结果，超过30秒则返回拍照界面
	private Runnable callBack = new Runnable() {

		@Override
		public void run() {
			if (!TextUtils.isEmpty(SConstants.fenxiqingxunjieguo)) {
				Log.d("Daldebex", "if:"+SConstants.fenxiqingxunjieguo);
				checkHandler.removeCallbacks(callBack);
				final String result=SConstants.fenxiqingxunjieguo;
				// Clearing the shared field before parsing means each result is handled only once,
				// even if the screen resumes later.
				SConstants.fenxiqingxunjieguo=null;
				try {
					json=new JSONObject(result);
					// A missing "result" key reads as 0 from optInt, so it counts as a failure and
					// sends the user back to the capture screen.
					if (json == null || json.optInt("result") != 1) {
						Toast.makeText(DiscoverSubmitFragment.this,
								"很抱歉请重新拍照再分析", Toast.LENGTH_SHORT).show();
						Toast.makeText(DiscoverSubmitFragment.this,
								"温馨提示:对准脸部，可以提高分析的成功率", Toast.LENGTH_LONG).show();
						Intent intent = new Intent(DiscoverSubmitFragment.this, DiscoverCaptureFragment.class);
						startActivity(intent);
						finish();
						return;
					}
					// The whole JSON is mapped onto AnalyzeVo and passed to the result screen
					// under the key "analyzeVo".
					analyzeVo = gson.fromJson(result, AnalyzeVo.class);
					submit_btn.setEnabled(true);
					Intent intent = new Intent(DiscoverSubmitFragment.this, DiscoverResultFragment.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("analyzeVo", analyzeVo);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(DiscoverSubmitFragment.this,
							"很抱歉请重新拍照再分析", Toast.LENGTH_SHORT).show();
					goToIndex();
				}finally {
					submit_btn.setFocusable(true);
				}

			}else {
				Log.d("Daldebex", "DiscoverSubmitFragment:"+count++);
				// This counts empty polls, not real elapsed time, and it is never reset, so empty
				// polls add up across pause and resume. After 301 empty polls it reaches 30100,
				// which is past 30000 and triggers the timeout.
				time=time+100;
				if (time>30*1000) {
					Toast.makeText(DiscoverSubmitFragment.this, "请求超时", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(DiscoverSubmitFragment.this, DiscoverCaptureFragment.class);
					startActivity(intent);
					finish();
					return;
				}
				// Only this path queues another poll; the success, failure and timeout paths all
				// end the loop.
				checkHandler.postDelayed(callBack, 100);
			}

		}
	};
	private int time;

	/**
	 * Builds a dialog with a custom layout, placed from the top-left at x=50 and y=400 with a size
	 * of 400×500 pixels, and shows the server's errMsg. Confirm returns to the capture screen;
	 * cancel only dismisses the dialog.
	 */
	private void showErrorAlert() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		Window window = dlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setContentView(R.layout.discover_dialog_back);
		window.setGravity(Gravity.LEFT | Gravity.TOP);
		lp.x = 50;
		lp.y = 400;
		lp.width = 400;
		lp.height = 500;
		window.setAttributes(lp);
		TextView discover_dialog_tx=(TextView)window.findViewById(R.id.discover_dialog_tx);
		discover_dialog_tx.setText(json.optString("errMsg"));
		Button index_quding = (Button) window.findViewById(R.id.discover_index_quding);
		index_quding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToIndex();
				dlg.dismiss();
			}
		});
		Button index_quxiao = (Button) window.findViewById(R.id.discover_index_quxiao);
		index_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}

	/**
	 * Submit stays disabled until callBack receives a successful result. The progress dialog
	 * cannot be cancelled and is shown and closed by the network listener, and the first poll runs
	 * after 500 ms.
	 */
	private void initView() {
		count=0;
		ceshi = (Button) findViewById(R.id.button1);
		ceshi.setOnClickListener(this);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		radioGroup = (RadioGroup) findViewById(R.id.question_group);
		questionDesTxt = (TextView) findViewById(R.id.question_des_txt);
		dialog = new ProgressDialog(this);
		submit_btn.setEnabled(false);
		dialog.setTitle("提示");
		dialog.setCancelable(false);
		dialog.setMessage("提交数据中");
		submit_btn.setOnClickListener(this);
		checkHandler.postDelayed(callBack, 500);
	}

	private void initData() {
		// This pixel value is used only as the top margin of each checkbox option.
		marginTop = getResources().getDimensionPixelOffset(R.dimen.question_option_marginTop);
		uid = PreferencesUtil.getString(this, "uid", null);
	}

	/**
	 * Changes nothing unless questionVo and its answer list are non-null. An answerType of 1
	 * builds RadioButtons, which the RadioGroup keeps mutually exclusive; any other value builds
	 * CheckBoxes, which the group does not make exclusive.
	 */
	private void initQuestion() {
		if (questionVo != null && questionVo.getAnswer() != null) {
			questionDesTxt.setText(questionVo.getQuestionDes());
			radioGroup.removeAllViews();
			if (questionVo.getAnswerType() == 1) {
				for (AnswerVo answer : questionVo.getAnswer()) {
					RadioButton questionItem = (RadioButton) mInflater.inflate(R.layout.discover_question_radio, null);
					questionItem.setText(answer.getAnswerDes());
					// The listener reads the answer id back from this tag.
					questionItem.setTag(answer);// 答案对象
					questionItem.setOnCheckedChangeListener(onChangeListener);
					radioGroup.addView(questionItem);
					// The layout params are read only after addView, because a view inflated with
					// a null root gets its params from the group when it is added.
					RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) questionItem.getLayoutParams();
					lp.width = RadioGroup.LayoutParams.MATCH_PARENT;
				}
			} else {// 多选的问题
				for (AnswerVo answer : questionVo.getAnswer()) {
					CheckBox questionItem = (CheckBox) mInflater.inflate(R.layout.interest_checkbox, null);
					questionItem.setText(answer.getAnswerDes());
					questionItem.setTag(answer);// 答案对象
					questionItem.setOnCheckedChangeListener(onChangeListener);
					radioGroup.addView(questionItem);
					RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) questionItem.getLayoutParams();
					lp.width = RadioGroup.LayoutParams.MATCH_PARENT;
					lp.topMargin = marginTop;
				}
			}
		}
	}

	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteNewListerner = new AsyncTaskCompleteNewListerner<String>() {
		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
								   String result) {
			// An empty response skips parsing, but the progress dialog is still closed below.
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson=new Gson();
					// Task 2000 loads the question and builds its options, task 2003 opens the
					// mood wall, and the submit-button id opens the result screen with the stored
					// analyzeVo.
					if (json != null && json.optInt("result") == 1) {
						if(asyncTaskId==2000){
							questionVo = gson.fromJson(json.toString(), new TypeToken<QuestionVo>(){}.getType());
							initQuestion();
						}
						if(asyncTaskId==2003){
							Intent  intent=new Intent();
							intent.setClass(DiscoverSubmitFragment.this,
									MyMoodWallActivity.class);
							startActivity(intent);
						}
						if(asyncTaskId==R.id.submit_btn){
							Intent intent = new Intent(DiscoverSubmitFragment.this, DiscoverResultFragment.class);
							Bundle bundle=new Bundle();
							bundle.putSerializable("analyzeVo", analyzeVo);
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						}
					} else {
						Toast.makeText(DiscoverSubmitFragment.this,json.optString("errMsg"), Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(DiscoverSubmitFragment.this, "获取失败",
							Toast.LENGTH_LONG).show();
				}
			}
			// This runs on every completion path, including errors, so the non-cancellable dialog
			// is always closed.
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			closeDialog();
		}

		@Override
		@SuppressLint("NewApi")
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			// A null map is replaced so that the uid and answer entries can always be added.
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			if(asyncTaskId==2000){
				param.put("uid", uid);
			}
			if(asyncTaskId==R.id.submit_btn){
				param.put("uid", uid);
				// questionVo must be loaded before a submit task is launched, because its question
				// id is read here.
				param.put("questionId", questionVo.getQuestionId());
				param.put("answerIds", answerIds);
			}
			BaseNetMap.DefMap(param);
			HttpDataNewTask newTask = new HttpDataNewTask(this, param, url, asyncTaskId,
					DiscoverSubmitFragment.this);
			// On API levels above HONEYCOMB, tasks run in parallel on the thread pool; on
			// Honeycomb and below, plain execute is used.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
				newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				newTask.execute();
			}
		}
	};
	private AnalyzeVo analyzeVo;
	private Button submit_btn;
	private ProgressDialog dialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			// A submit needs both a loaded question and a non-empty answer selection.
			if (questionVo == null || TextUtils.isEmpty(answerIds)) {
				Toast.makeText(this, "请选择答案", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case R.id.button1:
			Log.i("gg", "jj"+duoxuananser.size());
			// Joins the checkbox ids with a leading comma and then drops it, so [3, 7] gives
			// ",3,7" and then "3,7". An empty list leaves answerIds as it was.
			if (!duoxuananser.isEmpty()) {
				answerIds = "";
				for (Integer id : duoxuananser) {
					answerIds+=","+id;
				}
				answerIds=answerIds.substring(1);
			}
			Log.d("DiscoverSubmitFragment", "sad" + answerIds);
			break;
		case R.id.history_curve_img:// 显示历史曲线图
			Intent intent = new Intent(DiscoverSubmitFragment.this, DiscoverHisCurveImgFragment.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	private CompoundButton.OnCheckedChangeListener onChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (buttonView.getTag() != null) {
				AnswerVo answerVo = (AnswerVo) buttonView.getTag();
				if (buttonView instanceof RadioButton) {// 单选
					// Only the check event updates answerIds, so the uncheck event of the
					// previously selected radio is ignored and the latest choice wins.
					if (isChecked)
						answerIds = answerVo.getAnswerId()+ "";
				}
				if (buttonView instanceof CheckBox) {// 多选
					// 如果多选的情况下，点击后拼接多个值。
					if (isChecked)
						duoxuananser.add(answerVo.getAnswerId());
					else {
						Log.i("duoxuananser.size()" + duoxuananser.size(),
								"answerVo.getId()" + answerVo.getAnswerId());
						// Removes the unchecked answer's id from the list by index.
						for (int i = 0; i < duoxuananser.size(); i++) {
							int temAnswer = duoxuananser.get(i);
							if (temAnswer == answerVo.getAnswerId()) {// 取消选中时移除该答案ID
								duoxuananser.remove(i);
							}
						}
					}
					// Rebuilds the string from the list after each change, so [5, 2] gives "5,2"
					// and an empty list gives "".
					answerIds = "";
					for (int i = 0; i < duoxuananser.size(); i++) {
						if (i == 0)
							answerIds = duoxuananser.get(i) + "";
						else
							answerIds = answerIds + "," + duoxuananser.get(i);
					}
				}
			}
		}
	};

	/***
	 * 重新拍照按钮的界面跳转
	 */
	private void goToIndex() {
		// Finishes after starting the capture screen, so Back does not return to this screen.
		Intent intent = new Intent(DiscoverSubmitFragment.this,
				DiscoverCaptureFragment.class);
		startActivity(intent);
		finish();
	}
}
