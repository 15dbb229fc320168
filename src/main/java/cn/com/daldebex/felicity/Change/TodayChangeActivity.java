/*
 * Runs one question-and-answer session. The screen shows one question at a time, either
 * single-choice, multiple-choice, text, or text plus a held-to-record voice clip. onCreate picks a
 * starting request: 2002 when the id passed in is -1, otherwise 2001 with that id. Each successful
 * reply fills the shared question fields and answerVos, and InintViewDate then rebuilds the
 * question area from them. The next button validates the current input and sends request 2003. Its
 * reply either loads the following question or, when todayIsFinish is 1, opens TodayResultActivity
 * and closes this screen.
 */
package cn.com.daldebex.felicity.Change;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.Change.Vo.MychangeAnswerVo;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.net.HttpDataNewTaskPostFile;
import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.platformtools.Log;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 每日一聊 开始答题
 */
public class TodayChangeActivity extends BaseActivity  implements View.OnTouchListener,View.OnClickListener{
	private ScrollView scrollView1;
	private RadioGroup rdg; //单选
	private LinearLayout change_start_timuview;
	private int marginTop, marginboten;
	private Button change_start__next,zhongzhi;// 下一题
	private TextView change_start_biaoti,ly_time,change_start_renshu;
	private ImageView change_start_luying;
	private LinearLayout luyin_ly;
	public static Context context;
	private LinearLayout ll_content;
	private EditText editText;//填空题
	private String uid;
	private TextView luying_tx;
	private  MediaRecorder mediaRecorder = new MediaRecorder();
	private boolean isRecoredr = false;
	/**
	 * ids is 0 when the starting intent has no "number" extra. Only -1 selects request 2002 in
	 * inintDate; any other value, 0 included, is sent as taskExamPaperTaskId with request 2001.
	 */
	private int ids,joinUserNum;//专辑id，参加人数
	/**
	 * answerType selects the question kind: 1 single choice, 2 multiple choice, 3 text, 4 text
	 * plus recording. questionId is sent back with each 2003 submission.
	 */
	private int answerType,questionId;//;题目类型，题目ID
	private String answerIds, questionDes,paperName; //选择的ID，题目描述，专辑名字
	/**
	 * Filled from each server reply. In onClick, 2 enables the stricter input checks for types 3
	 * and 4. After a 2003 reply, 1 ends the session.
	 */
	private int todayIsFinish;//todayIsFinish 
	private String taskFeedBack;//结果
	/**
	 * Rebuilt from selectId on each next-button press, for example [3, 7] gives "3,7". It is read
	 * only when request 2003 is built for a type-2 question.
	 */
	private String duoxuanids = "";// 多选的答案IDS
	/**
	 * Holds the answer ids of the checked CheckBoxes, in the order they were checked. It is
	 * cleared after a 2003 reply and on a 2001 reply.
	 */
	private List<Integer> selectId = new ArrayList<Integer>();
	private List<Integer> idss = new ArrayList<Integer>();
	private File audioFile;
	/**
	 * Wall-clock time of the last press on the record button, used to tell a real recording from a
	 * tap.
	 */
	private long mLastTime;
	private List<MychangeAnswerVo> answerVos = new ArrayList<MychangeAnswerVo>();
	/**
	 * 1 means submit as text only; 2 means a kept recording exists in audioFile and must be
	 * uploaded. finishT sets it, and a 2003 reply resets it to 1.
	 */
	private int biaojiluyin=1;//标记是否需要二次录音时使用
	/**
	 * Running question number shown before each question text. InintViewDate increments it once
	 * per question shown.
	 */
	private int timuXuhao=0;//题目序号
	/**
	 * Seconds of recording counted by the timer. finishT shows it in the thank-you message.
	 */
	private long timelast  ;
	// 定义LayoutInflaterHolder
	private LayoutInflater mInflater;
	private  BaseActivity superActivity;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before InintView looks up its views. InintView must run before
		// inintDate, because the network reply writes into those views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changge_start_change);
		mInflater = LayoutInflater.from(this);
		Bundle args = new Bundle();
		// The Bundle created on the line above is replaced here and never used. getExtras can
		// return null, and the null check covers that case.
		args = getIntent().getExtras() ;
		if(args!=null){
			if(args.containsKey("number")){
				ids=args.getInt("number");
				paperName=args.getString("paperName");
				joinUserNum=args.getInt("joinUserNum");
				Log.i("ids", "ids"+ids+paperName+joinUserNum);
			}
		}
		InintView();
		inintDate();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Reports the pause to the analytics agent. It is paired with the onResume call so
		// sessions are counted correctly.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	private void InintView(){
		luyin_ly=(LinearLayout) findViewById(R.id.luyin_ly);
		ly_time=(TextView) findViewById(R.id.lys_time);
		ll_content=(LinearLayout) findViewById(R.id.ls_content);
		zhongzhi = (Button) findViewById(R.id.zhongzhi);
		zhongzhi.setOnClickListener(this);
		change_start_biaoti = (TextView) findViewById(R.id.change_start_biaoti);
		change_start_renshu = (TextView) findViewById(R.id.change_start_renshu);
		change_start_timuview = (LinearLayout) findViewById(R.id.change_start_timuview);
		change_start_luying = (ImageView) findViewById(R.id.change_start_luying);
		change_start_luying.setOnClickListener(this);
		// The record button gets both listeners. The touch listener drives recording; the click
		// listener has no case for this id, so clicks on it do nothing.
		change_start_luying.setOnTouchListener(buttonListener);
		change_start__next = (Button) findViewById(R.id.change_start__next);
		change_start__next.setOnClickListener(this);
		luying_tx = (TextView) findViewById(R.id.luying_tx);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
	}
	private void finishT(){
		ll_content.setVisibility(View.GONE);
		// Shown on release. timelast still holds the count from the last timer tick, so a release
		// before the first tick shows the previous value or 0.
		luying_tx.setText("谢谢，我已经收到您用"+timelast+"秒的描述！");
		if (mediaRecorder != null) {
			// reset stops a recording in progress and returns the recorder to its initial state,
			// so luyin can configure it again on the next press.
			mediaRecorder.reset();
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// A press of 500 ms or less counts as a tap, and its temporary file is deleted.
		if (audioFile != null && !isRecoredr && audioFile.exists()) {
			audioFile.delete();
		}
		// Example: held 2 s with a file created gives 2, so the next submission uploads the file.
		// Held 300 ms gives 1, so the submission is text only.
		biaojiluyin = (isRecoredr && audioFile != null) ? 2 : 1;
	}
	private void luyin(){
		// Recording writes to external storage, so without it nothing is started and the overlay
		// stays visible.
		if (!AndroidUtil.isSdcardExist()) {
			AndroidUtil.toastShowNew("SD不存在，不正常录音！！");
			return;
		}
		try {
			// Here's the code where we setup the MediaRecorder with the
			// appropriate settings
			// 选择话筒系统的
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// 输出格式
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
			// 音频编码
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			// Each press makes a new uniquely named .aac file in the app's audio record directory.
			audioFile = File.createTempFile("record_", ".aac",
					AndroidUtil.getAudioRecordDir());
			Log.i("sss", "audioFile: " + audioFile.getPath());
			mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
			mediaRecorder.prepare();
			mediaRecorder.start();
			// The countdown starts only after start() succeeds. A failure jumps to the catch and
			// leaves the timer idle.
			countDownTimer.start();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the recorder is reset so the next press can configure it again. The
			// partial temp file is removed and the overlay hidden.
			mediaRecorder.reset();
			if (audioFile != null) {
				audioFile.delete();
				audioFile = null;
			}
			ll_content.setVisibility(View.GONE);
			AndroidUtil.toastShowNew("录音失败！");
		}
	}
	/**
	 * 初始化首页数据
	 */
	private void inintDate() {
		uid = PreferencesUtil.getString(this, "uid", null);
		// -1 means "continue where the user left off" (request 2002, uid only). Any other id
		// starts that specific paper (request 2001).
		if(ids == (-1)){
			asyncTaskCompleteListerner.lauchNewHttpTask(2002, "http://203.0.113.10/app_get_user_taskexampapertask.jsp", null);
		}else{
			asyncTaskCompleteListerner.lauchNewHttpTask(2001, "http://203.0.113.10/app_set_user_taskexampapertask.jsp", null);
		}
	}
	  
	//长按录音响应
	private android.view.View.OnTouchListener buttonListener = new android.view.View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int iAction = event.getAction();
			// Press starts the overlay, the pressed-state image and recording. Release or cancel
			// ends it. Returning true consumes the gesture so the later UP event arrives here.
			if (iAction == MotionEvent.ACTION_DOWN) {
				ll_content.setVisibility(View.VISIBLE);
				change_start_luying.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.luyinanxiqu));
				ly_time.setText("录音 计时");
				mLastTime = System.currentTimeMillis();
				luying_tx.setText("松开停止录音");
				luyin();
			} else if (iAction == MotionEvent.ACTION_UP || iAction == MotionEvent.ACTION_CANCEL) {
				// Example: pressed at 10,000 ms and released at 10,800 ms gives 800 > 500, so the
				// recording is kept.
				isRecoredr = System.currentTimeMillis() - mLastTime > 500;
				finishT();
			}
			return true;
		}
	};
	/**
	 * Caps one recording at 60 s, ticking once per second. The same instance is restarted by every
	 * press and cancelled by finishT.
	 */
	CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			long second = millisUntilFinished / 1000;
			 // Example: the first tick usually arrives with about 60,000 ms left, giving second 60
			 // and timelast 1. With 59,000 ms left it gives 2.
			 timelast = 61 - second;
			ly_time.setText("录音  " + timelast + "秒");
			Log.i("timelast", "timelast"+timelast);

		}

		@Override
		public void onFinish() {
			ly_time.setText("Done!");
			if (mediaRecorder != null) {
				// At 60 s the recorder is reset, which ends the recording even if the button is
				// still held.
				mediaRecorder.reset();
			}
		}

	};
	/**
	 * 网络访问
	 */
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			// Callers pass null, so a fresh map is created here. BaseNetMap.DefMap adds the common
			// parameters before the request-specific ones.
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			BaseNetMap.DefMap(param);
			if(asyncTaskId==2001){
				param.put("uid", uid);
				param.put("taskExamPaperTaskId", ids);
			}
			if(asyncTaskId==2002){
				param.put("uid", uid);
			}
			//提交答案
			if(asyncTaskId==2003){
				param.put("uid", uid);
				param.put("questionId", questionId);
				// Single choice sends the one id stored by the RadioButton callback. Multiple
				// choice sends the comma-joined duoxuanids built in onClick.
				if(answerType==1){
					param.put("answerIds", answerIds);
				}
				if(answerType==2){//多选
					param.put("answerIds", duoxuanids);
					
				}
				if(answerType==3){
					// Without a kept recording, a text answer is sent as answerDes. An empty box
					// sends a fixed placeholder instead, so the parameter is never missing.
					if(biaojiluyin==1){
						if(!TextUtils.isEmpty(editText.getText().toString())){ 
							param.put("answerDes", editText.getText().toString());
						}else{
							param.put("answerDes", "sb");
						}
					}else {
						if(!TextUtils.isEmpty(editText.getText().toString())){
							param.put("answerDes", editText.getText().toString());
						}
						// With a kept recording, the text (if any) and the audio file under the
						// "mFile" part go out as a file-posting task. The early return skips the
						// plain request at the end.
						Map<String, File> files = new HashMap<String, File>();
						files.put("mFile", new File(audioFile.getPath()));
						HttpDataNewTaskPostFile httpPostTask = new HttpDataNewTaskPostFile(
								TodayChangeActivity.this, asyncTaskId, param, files,
								url, this);
						httpPostTask.execute();
						return;
					}

				}
				if(answerType==4){
					if(biaojiluyin==1){
						if(!TextUtils.isEmpty(editText.getText().toString())){ 
							param.put("answerDes", editText.getText().toString());
						}else{
							param.put("answerDes", "sb");
						}
					}else {
						if(!TextUtils.isEmpty(editText.getText().toString())){
							param.put("answerDes", editText.getText().toString());
						}
						//文件
						Map<String, File> files = new HashMap<String, File>();
						files.put("mFile", new File(audioFile.getPath()));
						HttpDataNewTaskPostFile httpPostTask = new HttpDataNewTaskPostFile(
								BaseApplication.context, asyncTaskId, param,files,url,this);
						httpPostTask.execute();
						return;
					}
				}
			}

			// Every request not already sent as a file upload goes out here. That covers 2001,
			// 2002, and 2003 for types 1, 2, and text-only 3 and 4.
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param,
					url, asyncTaskId, TodayChangeActivity.this);
			dataTask.execute();

		}

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String result) {
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					// Only a result field of 1 counts as success. Any other value hides the
					// question area, shows errMsg and closes the screen.
					if (json != null && json.optInt("result") == 1) {
						
						//获取下一题
						if(asyncTaskId==2002){
							answerType=json.optInt("answerType");//题目类型，题目ID  questionId
							questionId=json.optInt("questionId");
							questionDes=json.optString("questionDes");
							todayIsFinish=json.optInt("todayIsFinish");
							taskFeedBack=json.optString("taskFeedBack");//结果
							// The paper name and participant count are replaced only when the
							// reply carries a non-empty paperName. Otherwise the values from the
							// intent stay.
							if(!TextUtils.isEmpty(json.optString("paperName"))){
								paperName=json.optString("paperName"); 
								joinUserNum=json.optInt("joinUserNum");
							}
							change_start_biaoti.setText(""+paperName);
							change_start_renshu.setText(joinUserNum+ "   个人参加");
							if(answerType == 1||answerType==2){//单选或多选
								String answerList = json.optString("answer");
								List<MychangeAnswerVo> temp = gson.fromJson(
										answerList,
										new TypeToken<List<MychangeAnswerVo>>() {
										}.getType());
								// Here the options are appended without clearing answerVos first.
								// Only the 2003 branch clears the list before loading.
								answerVos.addAll(temp);
							}
							InintViewDate();
						}
						
						//提交答案
						if(asyncTaskId==2003){
							// Clears all per-question answer state before the next question is
							// read, so selections and recordings do not carry over.
							duoxuanids = "";
							answerIds = "";
							selectId.clear();
							answerVos.clear();
							biaojiluyin = 1;
							audioFile = null;
							answerType=json.optInt("answerType");//题目类型，题目ID  questionId
							questionId=json.optInt("questionId");
							questionDes=json.optString("questionDes");
							todayIsFinish=json.optInt("todayIsFinished");
							taskFeedBack=json.optString("feedBack");//结果
							if(!TextUtils.isEmpty(json.optString("paperName"))){
								paperName=json.optString("paperName"); 
								joinUserNum=json.optInt("jionUserNum");
							}
							change_start_biaoti.setText(""+paperName);
							change_start_renshu.setText(joinUserNum+ "   个人参加");
							if(answerType == 1||answerType==2){//单选或多选
								String answerList = json.optString("answer");
								List<MychangeAnswerVo> temp = gson.fromJson(
										answerList,
										new TypeToken<List<MychangeAnswerVo>>() {
										}.getType());
								answerVos.addAll(temp);
							}
							// 1 ends the session: the result screen gets the paper name, feedback,
							// participant count and last question id, and this activity finishes.
							if(todayIsFinish==1){
								Intent intent = new Intent(TodayChangeActivity.this,
										TodayResultActivity.class);
								Bundle bundle=new Bundle();
								Log.i("paperName"+paperName,"taskFeedBack"+taskFeedBack);
								bundle.putInt("joinUserNum", joinUserNum);
								bundle.putString("paperName", paperName);
								bundle.putString("taskFeedBack", taskFeedBack);
								bundle.putInt("id", questionId);
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
								
							}else {
								InintViewDate();
							}

						}
						//开始今天的聊天
						if(asyncTaskId==2001){
							duoxuanids = "";
							answerIds = "";
							selectId.clear();
							// The title is set from the raw reply first, then set again below from
							// paperName, which keeps the intent value when the reply's paperName
							// is empty.
							change_start_biaoti.setText(""+json.optString("paperName"));
							change_start_renshu.setText(json.optInt("joinUserNum")+ "   个人参加");
							answerType=json.optInt("answerType");//题目类型，题目ID  questionId
							questionId=json.optInt("questionId");
							questionDes=json.optString("questionDes");
							todayIsFinish=json.optInt("todayIsFinish");
							taskFeedBack=json.optString("taskFeedBack");//结果
							if(!TextUtils.isEmpty(json.optString("paperName"))){
								paperName=json.optString("paperName"); 
								joinUserNum=json.optInt("joinUserNum");
							}
							change_start_biaoti.setText(""+paperName);
							change_start_renshu.setText(joinUserNum+ "   个人参加");
							if(answerType == 1||answerType==2){//单选或多选
								String answerList = json.optString("answer");
								List<MychangeAnswerVo> temp = gson.fromJson(
										answerList,
										new TypeToken<List<MychangeAnswerVo>>() {
										}.getType());
								answerVos.addAll(temp);
							}
							InintViewDate();
						}
					} else {
						scrollView1.setVisibility(View.GONE);
						Toast.makeText(TodayChangeActivity.this, json.optString("errMsg"),
								Toast.LENGTH_LONG).show();
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(TodayChangeActivity.this, "获取失败！", Toast.LENGTH_LONG)
							.show();
				}

			} else {
				Toast.makeText(TodayChangeActivity.this, "获取失败！", Toast.LENGTH_LONG)
						.show();
			}
			// Runs after every reply, whether it succeeded, failed, or finished the activity, so
			// the progress dialog opened in onPreExecute is closed.
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			Toast.makeText(TodayChangeActivity.this, e.getMessage(),
					Toast.LENGTH_LONG).show();
			closeDialog();
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves touch events unconsumed. Recording is handled by buttonListener
		// instead.
		return false;
	}

	private void InintViewDate() {
		timuXuhao++;
		// The container is emptied first, so each call shows only the current question.
		change_start_timuview.removeAllViews();
		int marginValue = getResources().getDimensionPixelOffset(
				R.dimen.interest_cbx_margin);
		getResources().getDimensionPixelSize(
				R.dimen.textSize_12);
		getResources().getDimensionPixelOffset(
				R.dimen.interest_txt_padding);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams txtLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, marginValue, 0, marginValue);
		txtLp.setMargins(0, marginValue, 0, marginValue);
		marginTop = getResources().getDimensionPixelOffset(
				R.dimen.question_option_marginTop1);
		marginboten = getResources().getDimensionPixelOffset(
				R.dimen.question_option_marginbutn);
		// Single choice: options go into the RadioGroup from the question layout, so checking one
		// unchecks the others. The last option is inflated from a different layout than the rest.
		if (answerType==1) {
			luyin_ly.setVisibility(View.GONE);
			LinearLayout questionView=(LinearLayout) mInflater.inflate(R.layout.question, null);
			rdg = (RadioGroup)questionView.findViewById(R.id.question_group);
			change_start_timuview.addView(questionView);
			TextView textwenti=(TextView) questionView.findViewById(R.id.cmcctextView1);
			textwenti.setText(timuXuhao+"、"+questionDes);
			for (int i = 0; i < answerVos.size(); i++) {	
				RadioButton questionItem1 = (RadioButton) mInflater.inflate(
						R.layout.questions_answer, null);
				RadioButton questionItem = (RadioButton) mInflater.inflate(
						R.layout.question_answer1, null);
				if(i==answerVos.size()-1){
					questionItem1.setText(new StringBuilder().append(answerVos.get(i).getAnswerDes()).toString());
					questionItem1.setTag(answerVos.get(i));
					questionItem1.setOnCheckedChangeListener(onChangeListener);
					rdg.addView(questionItem1);
					// The layout params exist only after addView, since RadioGroup creates them
					// when the child is added. That is why the width and top margin are set
					// afterwards.
					RadioGroup.LayoutParams lp2 = (RadioGroup.LayoutParams) questionItem1
							.getLayoutParams();
					lp2.width = LinearLayout.LayoutParams.FILL_PARENT;
					lp2.topMargin=marginTop;
				}else{
					questionItem.setText(new StringBuilder().append(answerVos.get(i).getAnswerDes()).toString());
					questionItem.setTag(answerVos.get(i));
					questionItem.setOnCheckedChangeListener(onChangeListener);
					rdg.addView(questionItem);
					// 获取布局参数
					RadioGroup.LayoutParams lp1 = (RadioGroup.LayoutParams) questionItem
							.getLayoutParams();
					lp1.width = LinearLayout.LayoutParams.FILL_PARENT;
					lp1.topMargin=marginTop;
				}
				
		}

			
		} else if (answerType==2) {
			luyin_ly.setVisibility(View.GONE);
			TextView biaotiTeView = (TextView)mInflater.inflate(R.layout.newtext, null);
			biaotiTeView.setText(timuXuhao+"、"+questionDes);
			change_start_timuview.addView(biaotiTeView);
			// Multiple choice: each CheckBox is tagged with its answer object. The shared listener
			// reads that tag to add or remove the id in selectId.
			for (int i = 0; i < answerVos.size(); i++) {
				CheckBox interestCbx = (CheckBox) mInflater.inflate(
						R.layout.interest_checkbox, null);
				interestCbx.setText(answerVos.get(i).getAnswerDes());
				interestCbx.setTextColor(Color.BLACK);
				interestCbx.setTag(answerVos.get(i));	
				interestCbx.setOnCheckedChangeListener(onChangeListener);
				change_start_timuview.addView(interestCbx, lp);
			}
		} else if (answerType==3) {//文本
			luyin_ly.setVisibility(View.VISIBLE);
			TextView biaotiTeView = (TextView)mInflater.inflate(R.layout.newtext, null);
			biaotiTeView.setText(timuXuhao+"、"+questionDes);
			// Types 3 and 4 build the same view. The new EditText replaces the field read when the
			// answer is submitted, so that field is null until the first text question.
			editText = (EditText)mInflater.inflate(R.layout.neweditext, null);
			change_start_timuview.addView(biaotiTeView);
			change_start_timuview.addView(editText);
		}else if (answerType==4) {//录音
			luyin_ly.setVisibility(View.VISIBLE);
			TextView biaotiTeView = (TextView)mInflater.inflate(R.layout.newtext, null);
			biaotiTeView.setText(timuXuhao+"、"+questionDes);
			editText = (EditText)mInflater.inflate(R.layout.neweditext, null);
			change_start_timuview.addView(biaotiTeView);
			change_start_timuview.addView(editText);
		}
	}

	private void switchFragment(Fragment fragment) {
		// Expects a fragment already in content_container, which it hides. The new one is added on
		// top, and the back stack entry makes Back restore the hidden fragment.
		Fragment f = getSupportFragmentManager().findFragmentById(
				R.id.content_container);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.hide(f);
		ft.add(R.id.content_container, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}


@Override
public void onDestroy() {
	super.onDestroy();
	if (mediaRecorder != null) {
		// The recorder is released here and the field set to null. The null checks in finishT and
		// onFinish guard against later calls.
		mediaRecorder.release();
		mediaRecorder = null;
	}
	try{
		answerVos = null;
		 //引起GC
		System.gc();
	}catch(Exception e){
		
	}
}
//多选回调添加选择的答案
private CompoundButton.OnCheckedChangeListener onChangeListener = new CompoundButton.OnCheckedChangeListener() {
	@Override
	public void onCheckedChanged(CompoundButton btn, boolean newState) {
		// Only views tagged with an answer object are handled.
		if(btn.getTag()==null){
			return;
		}
		MychangeAnswerVo answerVo = (MychangeAnswerVo)btn.getTag();
		if(btn instanceof CheckBox){
			if(newState){
				// Checked boxes turn white and unchecked ones black. The id is removed by value
				// with Integer.valueOf, because remove(int) would treat it as a list index.
				btn.setTextColor(0xFFFFFFFF);
				selectId.add(answerVo.getAnswerId());
			}else{
				btn.setTextColor(0xFF000000);
				selectId.remove(Integer.valueOf(answerVo.getAnswerId()));
			}

		}
	  if(!(btn instanceof RadioButton)){
		if(newState){
			idss.add(answerVo.getAnswerId());
		}else{
			idss.remove(Integer.valueOf(answerVo.getAnswerId()));
		}
		for(Integer id: idss){
			answerIds =","+id;
		}
		answerIds = (answerIds!=null&&answerIds.length()>0)?answerIds.substring(1):null;
	  }else{
		  // RadioGroup sends an uncheck for the old button and a check for the new one. Only the
		  // check is used, so answerIds holds the latest choice.
		  if(newState){
			  answerIds =""+answerVo.getAnswerId();
		  }
	  }
		Log.d("DiscoverSubmitFragment", "answerIds====>" + answerIds);
	}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//终止
		case R.id.zhongzhi:
			// Stops the session: opens the main screen and closes this one without submitting.
			Intent intent = new Intent(TodayChangeActivity.this, MyChangMainActivity.class);
			startActivity(intent);
			finish();
			break;


			//下一题
		case R.id.change_start__next:
			// Cleared before every press so the comma list is rebuilt only from the current
			// selectId.
			duoxuanids = "";
			// With todayIsFinish 2, types 3 and 4 without a kept recording need text or an
			// audioFile before submitting. In the other branch those types submit without that
			// check.
			if(todayIsFinish==2){
				if (answerType == 1) {
					if(TextUtils.isEmpty(answerIds)){
						Toast.makeText(this, "请选择答案", Toast.LENGTH_SHORT).show();
					}else {
						asyncTaskCompleteListerner.lauchNewHttpTask(
								2003, "http://203.0.113.10/app_set_user_taskexampaperanswer_text.jsp", null);
					}
					
				}
				if(answerType == 2){//多选
					if (selectId == null || selectId.size() == 0) {
						Toast.makeText(this, "请选择答案！",
								Toast.LENGTH_LONG).show();
						return;
					}
					for (Integer integer : selectId) {
						// Example: selectId [3, 7] gives ",3,7", and substring(1) gives "3,7". The
						// empty-selection return above keeps substring from running on an empty
						// string.
						duoxuanids = duoxuanids+","+integer;
					}
					duoxuanids = duoxuanids.substring(1);
					asyncTaskCompleteListerner.lauchNewHttpTask(
							2003, "http://203.0.113.10/app_set_user_taskexampaperanswer_text.jsp", null);
				}
				if(answerType==3){
					// A kept recording goes to the non-text answer URL as a file upload. Otherwise
					// the answer goes to the _text URL as plain parameters.
					if(biaojiluyin==2){
						Log.e("------", "answerType=3.....biaojiluyin=2");
						asyncTaskCompleteListerner.lauchNewHttpTask(
								2003, "http://203.0.113.10/app_set_user_taskexampaperanswer.jsp", null);
					}else {
						Log.e("------", "answerType=3.....biaojiluyin=1");
						if(TextUtils.isEmpty(editText.getText().toString())&&audioFile==null){
							Toast.makeText(this, "请录入答案", Toast.LENGTH_SHORT).show();
						}else{ 
							asyncTaskCompleteListerner.lauchNewHttpTask(
									2003, "http://203.0.113.10/app_set_user_taskexampaperanswer_text.jsp", null);
						}
					}
				}
				if(answerType==4){
					if(biaojiluyin==2){
						Log.e("------", "answerType=4.....biaojiluyin=2");
						asyncTaskCompleteListerner.lauchNewHttpTask(
								2003, "http://203.0.113.10/app_set_user_taskexampaperanswer.jsp", null);
					}else {
						Log.e("------", "answerType=4.....biaojiluyin=1");
						if(TextUtils.isEmpty(editText.getText().toString())&&audioFile==null){
							Toast.makeText(this, "请录入答案", Toast.LENGTH_SHORT).show();
						}else{
							asyncTaskCompleteListerner.lauchNewHttpTask(
									2003, "http://203.0.113.10/app_set_user_taskexampaperanswer_text.jsp", null);
						}
					}
				}
			}else {
				if (answerType == 1) {
					if(TextUtils.isEmpty(answerIds)){
						Toast.makeText(this, "请选择答案", Toast.LENGTH_SHORT).show();
					}else {
						asyncTaskCompleteListerner.lauchNewHttpTask(
								2003, "http://203.0.113.10/app_set_user_taskexampaperanswer_text.jsp", null);
					}
					
				}
				if(answerType == 2){//多选
					if (selectId == null || selectId.size() == 0) {
						Toast.makeText(this, "请选择答案！",
								Toast.LENGTH_LONG).show();
						return;
					}
					for (Integer integer : selectId) {
						duoxuanids = duoxuanids+","+integer;
					}
					duoxuanids = duoxuanids.substring(1);
					asyncTaskCompleteListerner.lauchNewHttpTask(
							2003, "http://203.0.113.10/app_set_user_taskexampaperanswer_text.jsp", null);
				}
				if(answerType==3){
					if(biaojiluyin==2){
						Log.e("----todayIsFinish!=2----", "answerType=3.....biaojiluyin=2");
						asyncTaskCompleteListerner.lauchNewHttpTask(
								2003, "http://203.0.113.10/app_set_user_taskexampaperanswer.jsp", null);
					}else {
						Log.e("----todayIsFinish!=2----", "answerType=3.....biaojiluyin!=2");
						asyncTaskCompleteListerner.lauchNewHttpTask(
								2003, "http://203.0.113.10/app_set_user_taskexampaperanswer_text.jsp", null);
					}
				}
				if(answerType==4){
						if(biaojiluyin==2){
							Log.e("----todayIsFinish!=2----", "answerType=4.....biaojiluyin=2");
							asyncTaskCompleteListerner.lauchNewHttpTask(
									2003, "http://203.0.113.10/app_set_user_taskexampaperanswer.jsp", null);
						}else {
							Log.e("----todayIsFinish!=2----", "answerType=3.....biaojiluyin!=2");
							asyncTaskCompleteListerner.lauchNewHttpTask(
									2003, "http://203.0.113.10/app_set_user_taskexampaperanswer_text.jsp", null);
						}
				}
			
			}
			break;

		default:
			break;
		}
	}
}
