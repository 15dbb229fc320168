/*
 * Loads one exam paper's questions from the server and shows them one at a time as radio options.
 * It records one answer per question, posts the answers, and then opens the results screen.
 * onCreate reads the paper id and starts request 2001; its reply fills myWenJunVos, sets s and the
 * progress step, and renders question js through InintWenJunView. Checking an option stores it in
 * the two parallel id lists and advances js after 500 ms. On the last question the ids are joined
 * and sent as request 2002, whose reply is bundled for MyTestResultsActivity before this screen
 * finishes.
 */
package cn.com.daldebex.felicity.ProfessionalTest;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.ProfessionalTest.Vo.MyResultVo;
import cn.com.daldebex.felicity.ProfessionalTest.Vo.MySuggestVo;
import cn.com.daldebex.felicity.ProfessionalTest.Vo.MyWenJunAnswerVo;
import cn.com.daldebex.felicity.ProfessionalTest.Vo.MyWenJunVo;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.platformtools.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TestSubjectActivity extends BaseActivity implements View.OnTouchListener,View.OnClickListener {
	
	/**
	 * Exam paper name from the 2001 reply, passed to the results screen under "biaoti".
	 */
	private String biaoti;
	/**
	 * Participant count text from the 2001 reply, passed to the results screen under "duern".
	 */
	private String duern;
	private float avg;
	private TextView kaishiceshi_biaoti,kaishiceshi_renshu,kaishiceshi_jingdugengxing;
	private ProgressBar kaishiceshi_progressBar;
	private Button kaishiceshi_next;
	private LinearLayout kaishiceshi_timuview;
	private RadioGroup rdg;
	private LayoutInflater mInflater;
	private int marginTop,marginboten;
	private List<MyWenJunVo> myWenJunVos = new ArrayList<MyWenJunVo>();
	/**
	 * Paper id from the "ids" extra, sent as exampaperId in both requests and forwarded as
	 * targetId. It stays 0 when the extra is absent.
	 */
	private int ids;
	/**
	 * Progress added per question, 100 divided by the question count.
	 */
	private float biaoshifu;
	/**
	 * Zero-based index of the question on screen; the checked listener and Next only advance it
	 * while it is below s-1.
	 */
	private int js = 0;
	/**
	 * Number of questions in the loaded paper.
	 */
	private int s;
	/**
	 * Number printed before the question text; it starts at 1 and grows by one per render, so it
	 * matches js+1 as long as each question is rendered once.
	 */
	private int i = 1;
	/**
	 * Set to 1 when an option is picked since the last advance, and cleared to 0 when a question
	 * is advanced.
	 */
	private int xiaobiaoshifu;
	private String answerIds = "";
	private String questionids = "";
	/**
	 * Comma-joined selected answer ids, rebuilt before each 2002 request and read by
	 * lauchNewHttpTask.
	 */
	private String answerids = "";
	private String uid;
	private List<MyResultVo> myResultVos = new ArrayList<MyResultVo>();
	private List<MySuggestVo> mySuggestVos = new ArrayList<MySuggestVo>();
	/**
	 * selectedAnswerIds and answeredQuestionIds run in parallel: the same index holds an answer id and the
	 * ansequestionId of the option it came from. Inserts and replacements must keep both lists
	 * aligned.
	 */
	private List<Integer> selectedAnswerIds = new ArrayList<Integer>();
	private List<Integer> answeredQuestionIds = new ArrayList<Integer>();
	private int m = 0;
	/**
	 * True during the 500 ms between answering and the next question appearing; picks in that
	 * window overwrite the last recorded answer instead of adding one.
	 */
	private boolean advancePending = false;
	private Button shouye_goback_bt;
	private View mCenterView;
	private BaseActivity superActivity;
	

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.ceping_main_kaishiseshi);
		mInflater = LayoutInflater.from(this);
		Bundle bundle = new Bundle();
		bundle = this.getIntent().getExtras();
		// Both extras are read only when "ids" is present; otherwise ids and avg keep their
		// default 0.
		if (bundle != null && bundle.containsKey("ids")) {
			ids = bundle.getInt("ids");
			avg = bundle.getFloat("avg");
		}
		// The request is launched before the views are bound, and the reply handler writes into
		// the title, count and question views, so InintView must have run by the time the reply is
		// handled.
		inintDate();

		InintView();

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Nulling the question list lets a still-pending delayed advance see null and return
			// instead of rendering into a destroyed screen.
			myWenJunVos = null;
			myResultVos = null;
			mySuggestVos = null;
			selectedAnswerIds = null;
			answeredQuestionIds = null;
			System.gc();
		} catch (Exception e) {
		}
		Log.e("MyXinLiCePingTiMuFragement...", "onDestroy");
	}

	
	private void InintView()
	{
		kaishiceshi_next = (Button) findViewById(R.id.kaishiceshi_next);
		kaishiceshi_next.setOnClickListener(this);
		kaishiceshi_timuview = (LinearLayout) findViewById(R.id.kaishiceshi_timuview);
		kaishiceshi_biaoti = (TextView) findViewById(R.id.kaishiceshi_biaoti);
		kaishiceshi_renshu = (TextView) findViewById(R.id.kaishiceshi_renshu);
		kaishiceshi_jingdugengxing = (TextView) findViewById(R.id.kaishiceshi_jingdugengxing);
		kaishiceshi_progressBar = (ProgressBar) findViewById(R.id.kaishiceshi_progressBar);
		shouye_goback_bt = (Button) findViewById(R.id.ceping_gobackssss);
		shouye_goback_bt.setOnClickListener(this);
	}	
	
	private void inintDate()
	{
		// uid is null when it was never stored, and it is sent as is.
		uid = PreferencesUtil.getString(this, "uid", null);
		asyncTaskCompleteListerner.lauchNewHttpTask(2001, "http://203.0.113.53/app_get_sence_exam.jsp",null);
	}
	
	private void switchFragment(Fragment fragment) {
		Fragment f = getSupportFragmentManager().findFragmentById(
				R.id.content_container);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		
		// The current fragment is hidden, not removed, so it keeps its state, and the back stack
		// entry lets Back undo both the hide and the add.
		ft.hide(f);
		
		ft.add(R.id.content_container, fragment);

		ft.addToBackStack(null);
		ft.commit();
	}
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Returning false leaves the touch event unconsumed, so other handlers still get it.
		return false;
	}
	
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>()
	{

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {

			// A null map is replaced, so callers may pass null, as every call here does.
			if(param == null) param = new HashMap<String,Object>();
			if(asyncTaskId == 2001)
			{
				param.put("uid", uid);
				param.put("exampaperId", ids);
			}
			// The answer request also sends answerids, which must be built before this call.
			if(asyncTaskId == 2002)
			{
				param.put("uid", uid);
				param.put("exampaperId", ids);
				param.put("answerIds", answerids);
			}
			BaseNetMap.DefMap(param);
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url,asyncTaskId,TestSubjectActivity.this);
			dataTask.execute();

		}

		@Override
		public void onOAException(int asyncTaskId,SinException e) {
			Toast.makeText(TestSubjectActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,String result) {
			if(!TextUtils.isEmpty(result))
			{
				try {
					
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					// Only a reply with result 1 is used; any other value just closes the dialog
					// without a message.
					if(json != null && json.optInt("result") == 1){
					if(asyncTaskId == 2001)
					{
						// optInt gives 0 when the key is missing, and 0 is later left out of the
						// result bundle.
						taskId = json.optInt("taskId");
						int y = json.optInt("jionUserNum");
						biaoti = ""+json.optString("exampaperName");
						duern = ""+y+"个人测试过";
						kaishiceshi_biaoti.setText(""+json.optString("exampaperName"));
						kaishiceshi_renshu.setText(""+y+"人测试过");
	                    String WenJunList = json.optString("question");
	                    List<MyWenJunVo> temp = gson.fromJson(WenJunList, new TypeToken<List<MyWenJunVo>>(){}.getType());
	                    myWenJunVos.addAll(temp);
	            		s = myWenJunVos.size();
	            		// The step is computed as a float, so with 3 questions it is about 33.3 and
	            		// the bar reaches 100 on the last question. An empty question list leaves
	            		// nothing to show; InintWenJunView then throws and the catch below
	            		// reports the failure.
	            		biaoshifu = 100f/s;
	            		InintWenJunView();

	                    Log.i("temp", "temp"+temp.size());
					}
					if(asyncTaskId == 2002)
					{
	                    String suggestlist = json.optString("suggest");
	                    String resultlist = json.optString("s_result");
	                    List<MyResultVo> temp = gson.fromJson(resultlist, new TypeToken<List<MyResultVo>>(){}.getType());
	                    List<MySuggestVo> temp1 = gson.fromJson(suggestlist, new TypeToken<List<MySuggestVo>>(){}.getType());
	                    myResultVos.addAll(temp);
	                    mySuggestVos.addAll(temp1);
	            		Bundle bundle = new Bundle();
	            		// Each list is wrapped as the single element of an outer list, so the
	            		// receiver gets a one-element list whose item is the whole list.
	            		ArrayList resultlist1 = new ArrayList();
	            		resultlist1.add(myResultVos);
	            		ArrayList suggestlist1 = new ArrayList();
	            		suggestlist1.add(mySuggestVos);
	            		if(taskId != 0) bundle.putInt("taskId", taskId);
	            		bundle.putInt("targetId", ids);
	            		
	            		bundle.putString("biaoti", biaoti);
	            		bundle.putString("duern", duern);
	            		bundle.putParcelableArrayList("resultlist", resultlist1);
	            		bundle.putParcelableArrayList("suggestlist", suggestlist1);
	            		
	            		Intent intent = new Intent(TestSubjectActivity.this,MyTestResultsActivity.class);
	            		intent.putExtras(bundle);
	            		startActivity(intent);
	            		// Finishing removes the quiz from the back stack, so Back from the results
	            		// screen does not return to the answered exam.
	            		TestSubjectActivity.this.finish();
					}
					
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(TestSubjectActivity.this, "获取失败！", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(TestSubjectActivity.this, "获取失败！", Toast.LENGTH_LONG).show();
			}
			// The dialog is closed on every path, including empty replies and parse failures.
			closeDialog();
		}
		
	};
	/**
	 * Stays -1 until the 2001 reply sets it.
	 */
	private int taskId = -1;
	
    private void InintWenJunView()
    {
		// Removing the previous question's views means the new RadioGroup starts with nothing
		// checked.
		kaishiceshi_timuview.removeAllViews();
		// The product is rounded after the multiply. With 3 questions the bar shows
		// 33, 67 and 100.
		kaishiceshi_progressBar.setProgress(Math.round(biaoshifu*(js+1)));
		// The counter shows the one-based position, for example 2/5 when js is 1.
		kaishiceshi_jingdugengxing.setText(""+((js+1))+"/"+s+"");
		int marginValue = getResources().getDimensionPixelOffset(R.dimen.interest_cbx_margin);
		Drawable line = getResources().getDrawable(R.drawable.line);
		int paddingValue = getResources().getDimensionPixelOffset(R.dimen.interest_txt_padding);
		int txtSize = getResources().getDimensionPixelSize(R.dimen.textSize_12);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams txtLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams txtLps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		marginTop = getResources().getDimensionPixelOffset(R.dimen.question_option_marginTop1);
		marginboten = getResources().getDimensionPixelOffset(R.dimen.question_option_marginbutn);
		lp.setMargins(0, marginValue, 0,marginValue);
		txtLp.setMargins(0, marginValue, 0, marginValue);
		txtLps.setMargins(0, marginValue, 0, marginValue);
		txtLp.gravity = Gravity.CENTER_HORIZONTAL;
		LinearLayout questionLayout = (LinearLayout) mInflater.inflate(R.layout.question,null);
		final TextView textwenti = (TextView) questionLayout.findViewById(R.id.cmcctextView1);
		rdg = (RadioGroup) questionLayout.findViewById(R.id.question_group);
		TextView typeTxt = new TextView(this);
		typeTxt.setCompoundDrawablesWithIntrinsicBounds(line, null, line, null);
		typeTxt.setTextSize(txtSize);
		typeTxt.setCompoundDrawablePadding(paddingValue);
		textwenti.setText(i+"、"+myWenJunVos.get(js).getQuestionDes());
		// On the last question the button label changes to the submit text.
		if(js == s-1){
			kaishiceshi_next.setText("提交答案");
		}
		i++;
		int j = 0;
		ImageView imageView = new ImageView(this);
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.questionwendiding));
		kaishiceshi_timuview.addView(questionLayout);
		// Each option carries its answer object as tag and gets ansequestionId set to js, which is
		// how the listener learns which question a pick belongs to.
		for (MyWenJunAnswerVo answer : myWenJunVos.get(js).getAnswer()) {

			RadioButton questionItem1 = (RadioButton) mInflater.inflate(R.layout.questions_answer,null);
			RadioButton questionItem = (RadioButton) mInflater.inflate(R.layout.question_answer1,null);
			// the last answer uses a different layout from the others
			if (j == myWenJunVos.get(js).getAnswer().size() -1) {
				questionItem1.setText(answer.getAnswerDes());
				questionItem1.setTag(answer);
				questionItem1.setOnCheckedChangeListener(onChangeListener);
				rdg.addView(questionItem1);
				answer.setAnsequestionId(js);
			    // addView gives the button RadioGroup.LayoutParams, which makes the cast valid;
			    // the width and margin set afterwards apply at the next layout pass.
			    RadioGroup.LayoutParams lp2 = (RadioGroup.LayoutParams) questionItem1.getLayoutParams();
			    lp2.width = RadioGroup.LayoutParams.MATCH_PARENT;
			    lp2.topMargin = marginTop;
			} else {
				questionItem.setText(answer.getAnswerDes());
				questionItem.setTag(answer);
				answer.setAnsequestionId(js);
				questionItem.setOnCheckedChangeListener(onChangeListener);
				rdg.addView(questionItem);
				RadioGroup.LayoutParams lp1 = (RadioGroup.LayoutParams) questionItem.getLayoutParams();
			    lp1.width = RadioGroup.LayoutParams.MATCH_PARENT;
			    lp1.topMargin = marginTop;
			}
			Log.i("j++", "j++"+j);
			j++;
			// m counts every option rendered across all questions.
			m++;
		}
    }
	
	
	private CompoundButton.OnCheckedChangeListener onChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Buttons without an answer tag are ignored.
			if (buttonView.getTag() == null)
				return;
			MyWenJunAnswerVo answerVo = (MyWenJunAnswerVo) buttonView.getTag();
			if (buttonView instanceof RadioButton) {
				// Unchecking also calls this listener with isChecked false; only the newly checked
				// option is handled.
				if (isChecked) {
					// A pick during the delay belongs to the question just answered, so it
					// overwrites the last entry of both lists. For example, picking 7 and then 8
					// on question 1 within 500 ms leaves 8 recorded for question 1.
					if (advancePending) {
						selectedAnswerIds.set(selectedAnswerIds.size() - 1, answerVo.getAnswerId());
						answeredQuestionIds.set(answeredQuestionIds.size() - 1, answerVo.getAnsequestionId());
						return;
					}
					// The flag records that an option was picked since the last advance. The Next
					// button checks it and clears it when it advances.
					xiaobiaoshifu = 1;
					// The first pick for a question appends to both lists and keeps them the same
					// length.
					if (!answeredQuestionIds.contains(answerVo.getAnsequestionId())) {
						selectedAnswerIds.add(answerVo.getAnswerId());
						answeredQuestionIds.add(answerVo.getAnsequestionId());
						// xiaobiaoshifu was just set to 1, so this branch always runs.
						if (xiaobiaoshifu == 1) {
							if (js < s - 1) {
								xiaobiaoshifu = 0;
								js++;
								// show the next question after a short delay
								advancePending = true;
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										advancePending = false;
										if (myWenJunVos == null) return;
										InintWenJunView();
									}
								}, 500);
							}else{
								Log.i("ids1" + selectedAnswerIds.size(), "ids2"
										+ answeredQuestionIds.size());
								if (selectedAnswerIds != null && selectedAnswerIds.size() != 0) {
									answerids = "";
									for (Integer integer : selectedAnswerIds) {
										// Each id gets a leading comma, and substring(1) drops the
										// first one. For ids [5, 9] this gives "5,9". It runs only
										// when selectedAnswerIds is non-empty, so substring never sees an
										// empty string.
										answerids += "," + integer;
									}
									answerids = answerids.substring(1);
									asyncTaskCompleteListerner.lauchNewHttpTask(2002, "http://203.0.113.53/app_set_sence_exam_answer.jsp", null);
									Log.i("questionids" + questionids
											, "answerIds" + answerids);
								}else{
									Toast.makeText(TestSubjectActivity.this, "请回答问题！", Toast.LENGTH_LONG).show();
								}
							}
						} else {
							
							Toast.makeText(TestSubjectActivity.this, "请回答问题！", Toast.LENGTH_LONG).show();
							
							
						}
					} else {
						// This question was already answered, so the new answer replaces the old one
						// at the same index and the order is kept.
						int index = answeredQuestionIds.indexOf(answerVo.getAnsequestionId());
						// The two lists are kept the same length, so an index found in
						// answeredQuestionIds is valid in selectedAnswerIds.
						if (index < selectedAnswerIds.size()) {
							// Picking the id already stored for this question changes nothing.
							if (selectedAnswerIds.get(index) != answerVo.getAnswerId()) {
								selectedAnswerIds.remove(index);
								selectedAnswerIds.add(index, answerVo.getAnswerId());
								// For example, with answeredQuestionIds [0,1,2] and
								// selectedAnswerIds [5,9,12], picking 14 on question 2 gives index
								// 2 and [5,9,14], and on the last question the answers are sent
								// again as "5,9,14". On an earlier question this path advances at
								// once, with no delay.
								if (xiaobiaoshifu == 1) {
									
									if (js < s - 1) {
										xiaobiaoshifu = 0;
										js++;
										InintWenJunView();
									} else {
										Log.i("ids1" + selectedAnswerIds.size(), "ids2"
												+ answeredQuestionIds.size());
										if (selectedAnswerIds != null
												&& selectedAnswerIds.size() != 0) {
											answerids = "";
											for (Integer integer : selectedAnswerIds) {
												answerids += "," + integer;
												
											}
											answerids = answerids.substring(1);
											asyncTaskCompleteListerner.lauchNewHttpTask(2002, "http://203.0.113.53/app_set_sence_exam_answer.jsp", null);
											Log.i("questionids" + questionids
													, "answerIds" + answerids);
										}else{
											
											Toast.makeText(TestSubjectActivity.this, "请回答问题！", Toast.LENGTH_LONG).show();
											
										}
									}
								} else {
									
									Toast.makeText(TestSubjectActivity.this, "请回答问题！", Toast.LENGTH_LONG).show();
									
								}
							}
						}
						Log.i("sssscc" + answerIds, "dasdasas" + questionids);
					}
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kaishiceshi_next:
				// The flag stays 1 only after a pick on the last question, because picks on
				// earlier questions clear it when they advance. So Next either submits or shows
				// the prompt to answer.
				if (xiaobiaoshifu == 1) {
					if (js < s - 1) {
						xiaobiaoshifu = 0;
						js++;
						InintWenJunView();
					} else {
						Log.i("ids1" + selectedAnswerIds.size(), "ids2"
								+ answeredQuestionIds.size());
						if (selectedAnswerIds != null && selectedAnswerIds.size() != 0) {
							answerids = "";
							for (Integer integer : selectedAnswerIds) {
								answerids += "," + integer;
								
							}
							answerids = answerids.substring(1);
							asyncTaskCompleteListerner.lauchNewHttpTask(2002, "http://203.0.113.53/app_set_sence_exam_answer.jsp", null);
							Log.i("questionids" + questionids
									, "answerIds" + answerids);
						}else{
							
							Toast.makeText(TestSubjectActivity.this, "请回答问题！", Toast.LENGTH_LONG).show();
							
						}
					}
				} else {
					
					Toast.makeText(TestSubjectActivity.this, "请回答问题！", Toast.LENGTH_LONG).show();
					
				}
			break;
		case R.id.ceping_gobackssss:
			// The back button closes the screen without sending any answers.
			finish();
			break;
		default:
			break;
		}
	}	
}
