/*
 * Runs one answering session for an exam-paper task: it loads a question from the server, builds
 * answer widgets for it, posts the answer, then shows the next question from the reply or opens a
 * result screen. onCreate reads the task id, InintView binds the views and inintDate sends request
 * 2001 or 2002. Every request and reply passes through asyncTaskCompleteListerner, whose replies
 * store the question fields and call InintViewDate. Types 1 and 2 collect option ids through
 * onChangeListener; types 3 and 4 use a text box and a press-and-hold recorder whose outcome is
 * flagged in biaojiluyin.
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 开始作答
 *
 * */
public class MyChange_TodayChangeFragement extends BaseActivity implements
		View.OnTouchListener, View.OnClickListener {
	public static Context context;
	private int question_id;
	private Button change_start__next;

	// 基类Activity
	private BaseActivity superActivity;
	private ImageView change_start_luying;
	private TextView ly_time;
	private LinearLayout ll_content;
	/**
	 * Time of the last ACTION_DOWN on the record image; the ACTION_UP branch compares against it
	 * to judge whether the press lasted over 500 ms.
	 */
	private long LAST_TIME;
	private Button zhongzhi;
	/**
	 * One recorder is created with the activity and reused for every press: luyin configures and
	 * starts it, finishT and the timer's onFinish reset it to the idle state so it can be
	 * configured again, and onDestroy releases it.
	 */
	private MediaRecorder mediaRecorder = new MediaRecorder();
	/**
	 * Set on each release of the record image, true only when the press lasted more than 500 ms;
	 * finishT uses it to keep or delete the file and to set biaojiluyin.
	 */
	private boolean isRecoredr = false;
	private TextView luying_tx;
	// 多选题
	private String duoxuanids = "";
	// 单选
	private String answerIds;
	private LinearLayout change_start_timuview;
	private RadioGroup rdg;
	private EditText editText;
	private TextView change_start_biaoti;
	private TextView change_start_renshu;
	// 录音区域
	private LinearLayout luyin_ly;
	// 录音文件
	private File audioFile;
	private LayoutInflater mInflater;
	// 上下边距、试卷任务ID
	private int marginTop, marginboten, ids;
	// 多选题：用于记录所有选中的选项ID
	private List<Integer> selectId = new ArrayList<Integer>();
	private List<Integer> idss = new ArrayList<Integer>();
	private String uid;
	private List<MychangeAnswerVo> answerVos = new ArrayList<MychangeAnswerVo>();

	// 试题类型
	private int answerType;
	// 试题概述
	private String questionDes;
	// 是否完成
	private int todayIsFinish,joinUserNum;
	private String paperName,taskFeedBack;
    // 录音标记：1 表示只提交文字，其他值表示同时提交录音文件
	private int biaojiluyin=1;
	/**
	 * The extras carry "number" as the task id plus the paper name and participant count, which
	 * the header shows until a reply replaces them. InintView must run before inintDate because
	 * replies write into the views it binds.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changge_start_change);
		mInflater = LayoutInflater.from(this);
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("number")) {
				ids = bundle.getInt("number");
				paperName=bundle.getString("paperName");
				joinUserNum=bundle.getInt("joinUserNum");
				Log.i("ids","ids" + ids+"paperNamejoinUserNum" );
			}
		}
		InintView();
		inintDate();

	}

	/**
	 * 初始化资源
	 */
	private void InintView() {
		luyin_ly = (LinearLayout) findViewById(R.id.luyin_ly);
		ly_time = (TextView) findViewById(R.id.lys_time);
		ll_content = (LinearLayout) findViewById(R.id.ls_content);
		zhongzhi = (Button) findViewById(R.id.zhongzhi);
		zhongzhi.setOnClickListener(this);
		change_start_biaoti = (TextView) findViewById(R.id.change_start_biaoti);
		change_start_renshu = (TextView) findViewById(R.id.change_start_renshu);
		change_start_timuview = (LinearLayout) findViewById(R.id.change_start_timuview);
		change_start_luying = (ImageView) findViewById(R.id.change_start_luying);
		change_start_luying.setOnClickListener(this);
		// The touch listener returns true for every event, and it is what starts recording on
		// press and stops it on release.
		change_start_luying.setOnTouchListener(buttonListener);
		change_start__next = (Button) findViewById(R.id.change_start__next);
		change_start__next.setOnClickListener(this);
		luying_tx = (TextView) findViewById(R.id.luying_tx);
	}

	// 计时器
	CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

		// Counts up from the remaining time of the 60 s countdown: with 58000 ms left, second is
		// 58 and timelast becomes 3, the duration finishT later reports.
		@Override
		public void onTick(long millisUntilFinished) {
			// 计算已录音的秒数
			long second = millisUntilFinished / 1000;
			timelast = 61 - second;
			ly_time.setText("录音  " + timelast + "秒");
			Log.i("timelast", "timelast" + timelast);
		}

		@Override
		public void onFinish() {
			// Reached after 60 s if the image is still held; resetting the recorder stops the
			// capture, so 60 s is the length limit of one recording.
			ly_time.setText("Done!");
			if (mediaRecorder != null) {
				mediaRecorder.reset();
			}
		}
	};
	private long timelast;

	/**
	 * Runs on every release of the record image. It hides the timer panel, stops the recorder and
	 * timer, deletes the file of a too-short press and sets biaojiluyin for the next submission.
	 * Example: a 300 ms tap leaves isRecoredr false, so the file is removed and biaojiluyin is 1.
	 */
	private void finishT() {
		ll_content.setVisibility(View.GONE);
		luying_tx.setText("谢谢，我已经收到您用" + timelast + "秒的描述！");

		if (mediaRecorder != null) {
			mediaRecorder.reset();
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// 如果录音时间小于 等于 0.5秒直接将删除文件
		if (audioFile != null) {
			if (!isRecoredr) {
				if (audioFile.exists()) {
					audioFile.delete();
				}
			}
		}
		// audioFile is checked as well because luyin clears it when setup fails; with it null the
		// answer is sent as text.
		biaojiluyin = (isRecoredr && audioFile != null) ? 2 : 1;
	}

	/**
	 * Needs external storage. Source, ADTS format and AAC encoder are set in the order
	 * MediaRecorder requires before setOutputFile and prepare; output goes to a new temp file in
	 * the audio directory, and the 60 s timer starts only once recording has begun.
	 */
	private void luyin() {
		if (AndroidUtil.isSdcardExist() == false) {
			AndroidUtil.toastShowNew("SD不存在，不正常录音！！");
		} else {
			try {
				// 设置音频采集方式
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				// 设置音频的输出格式
				mediaRecorder
						.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
				// 设置音频的编码格式
				mediaRecorder
						.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				// 设置音频的文件路径
				audioFile = File.createTempFile("record_", ".aac",
						AndroidUtil.getAudioRecordDir());
				Log.i("sss", "audioFile: " + audioFile.getPath());

				mediaRecorder.setOutputFile(audioFile.getAbsolutePath());

				// 准备和开始

				mediaRecorder.prepare();
				mediaRecorder.start();
				countDownTimer.start();
			} catch (Exception e) {
				e.printStackTrace();
				// On any failure the recorder is reset so the next press can configure it again,
				// and the partial file is deleted and audioFile cleared, so finishT and submission
				// do not use it.
				mediaRecorder.reset();
				if (audioFile != null) {
					audioFile.delete();
					audioFile = null;
				}
				ll_content.setVisibility(View.GONE);
				AndroidUtil.toastShowNew("录音失败！");
			}
		}
	}

	/**
	 * uid is read before the first request because lauchNewHttpTask adds it to requests 2001, 2002
	 * and 2003; a missing preference leaves it null.
	 */
	private void inintDate() {
		uid = PreferencesUtil.getString(this, "uid", null);
		// ids 为 -1 时获取用户当前任务，否则设置指定的试卷任务
		if (ids == -1) {
			// An id of -1 loads the user's current task through 2002; any other id, including the
			// default 0 when no "number" extra arrived, asks the server to set that task through
			// 2001.
			asyncTaskCompleteListerner.lauchNewHttpTask(
					2002,
					"http://203.0.113.53/app_get_user_taskexampapertask.jsp", null);
		} else {
			asyncTaskCompleteListerner.lauchNewHttpTask(
					2001,
					"http://203.0.113.53/app_set_user_taskexampapertask.jsp", null);
		}
	}

	/**
	 * 触摸语音
	 */
	private View.OnTouchListener buttonListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			int iAction = event.getAction();
			if (iAction == MotionEvent.ACTION_DOWN) {
				// LAST_TIME is stored before luyin, so the measured duration includes recorder
				// setup time.
				ll_content.setVisibility(View.VISIBLE);
				change_start_luying
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.luyinanxiqu));
				ly_time.setText("录音 计时");
				LAST_TIME = System.currentTimeMillis();
				luying_tx.setText("松开停止录音");
				luyin();


			} else if (iAction == MotionEvent.ACTION_UP || iAction == MotionEvent.ACTION_CANCEL) {

				// 按下超过0.5秒才算有效录音
				long mCurttime = System.currentTimeMillis();
				// Example: a press at 1000 ms released at 1400 ms gives 400, not over 500, so the
				// recording counts as invalid and finishT deletes the file.
				if (mCurttime - LAST_TIME > 500) {
					isRecoredr = true;
				} else {
					isRecoredr = false;
				}
				finishT();

			}

			return true;
		}
	};
	/**
	 * 完成任务类型；单选、多选、语音等
	 */
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {
		// Fills common fields through BaseNetMap.DefMap, then adds fields by task id: 2001 sends
		// uid and the task id, 2002 only uid, 2003 uid, question id and the answer for answerType.
		// Types 3 and 4 with biaojiluyin other than 1 post the file under "mFile" through
		// HttpDataNewTaskPostFile and return early; every other case falls through to a plain
		// HttpDataNewTask. Both tasks report back to this same listener.
		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			BaseNetMap.DefMap(param);
			if (asyncTaskId == 2001) {
				param.put("uid", uid);
				param.put("taskExamPaperTaskId", ids);
			}
			if (asyncTaskId == 2002) {
				param.put("uid", uid);
			}
			if (asyncTaskId == 2003) {
				param.put("uid", uid);
				param.put("questionId", question_id);
				// Type 1 sends the single chosen id held in answerIds; type 2 sends duoxuanids,
				// which onClick builds as a comma-joined list just before calling here.
				if (answerType == 1) {
					param.put("answerIds", answerIds);
				}
				if (answerType == 2) {
					param.put("answerIds", duoxuanids);
				}
				if (answerType == 3) {
					// With no recording and an empty text box, a fixed placeholder string is sent
					// as answerDes, so the field is always present in the text-only post.
					if (biaojiluyin==1) {
						if (!TextUtils.isEmpty(editText.getText().toString())) {
							param.put("answerDes",editText.getText().toString());
						}else {
							param.put("answerDes","sb");
						}
					}else {
						if (!TextUtils.isEmpty(editText.getText().toString())) {
							param.put("answerDes",editText.getText().toString());
						}
						Map<String, File> mfiles = new HashMap<String, File>();
						// audioFile is non-null when biaojiluyin is 2, because finishT sets 2 only
						// with a file present and a submit reply resets both together.
						mfiles.put("mFile", new File(audioFile.getPath()));
						// 录音提交
						HttpDataNewTaskPostFile task = new HttpDataNewTaskPostFile(
								MyChange_TodayChangeFragement.this, asyncTaskId, param, mfiles, url,
								this);
						task.execute();
						return;
					}
					
				}
				if (answerType == 4) {
					if (biaojiluyin==1) {
						if (!TextUtils.isEmpty(editText.getText().toString())) {
							param.put("answerDes",editText.getText().toString());
						}else {
							param.put("answerDes","sb");
						}
					}else {
						if (!TextUtils.isEmpty(editText.getText().toString())) {
							param.put("answerDes",editText.getText().toString());
						}
						Map<String, File> mfiles = new HashMap<String, File>();
						mfiles.put("mFile", new File(audioFile.getPath()));
						// 录音提交
						HttpDataNewTaskPostFile task = new HttpDataNewTaskPostFile(
								BaseApplication.context, asyncTaskId, param, mfiles, url,
								this);
						task.execute();
						return;
					}
					
				}
			}
			// 开始任务
			HttpDataNewTask task = new HttpDataNewTask(this, param, url,
					asyncTaskId,
					MyChange_TodayChangeFragement.this);
			task.execute();

		}

		// Only replies whose "result" is 1 are used; any other reply just closes the dialog. Each
		// of the three ids stores answer type, question id, description, finish flag and feedback,
		// takes paper name and participant count only when the reply has a non-empty paper name,
		// and parses "answer" into answerVos for types 1 and 2. An empty reply or a parse error
		// shows a failure toast.
		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
				String result) {
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					Gson gson = new Gson();
					// 解析json数据
					if (json != null && json.optInt("result") == 1) {
						// 开始答案
						if (asyncTaskId == 2002) {
							answerType = json.optInt("answerType");
							question_id = json.optInt("questionId");
							questionDes = json.optString("questionDes");
							todayIsFinish = json.optInt("todayIsFinish");
							taskFeedBack = json.optString("taskFeedBack");
							if (!TextUtils.isEmpty(json.optString("paperName"))) {
								paperName = json.optString("paperName");
								joinUserNum = json.optInt("joinUserNum");
							}
							change_start_biaoti.setText(""+paperName);
							change_start_renshu.setText(joinUserNum+"   个人参加");
							if (answerType == 1
									|| answerType == 2) {
								String answerList = json.optString("answer");
								List<MychangeAnswerVo> temp = gson
										.fromJson(
												answerList,
												new TypeToken<List<MychangeAnswerVo>>() {
												}.getType());
								answerVos.addAll(temp);
							}
							InintViewDate();
						}
						// 提交答案后的结果
						if (asyncTaskId == 2003) {
							duoxuanids = "";
							answerIds = "";
							selectId.clear();
							answerVos.clear();
							biaojiluyin = 1;
							audioFile = null;
							answerType = json.optInt("answerType");
							question_id = json.optInt("questionId");
							questionDes = json.optString("questionDes");
							todayIsFinish = json.optInt("todayIsFinished");
							taskFeedBack = json.optString("feedBack");
							if (!TextUtils.isEmpty(json.optString("paperName"))) {
								paperName = json.optString("paperName");
								joinUserNum = json.optInt("jionUserNum");
							}
							change_start_biaoti.setText(""+paperName);
							change_start_renshu.setText(joinUserNum+"   个人参加");
							if (answerType == 1
									|| answerType == 2) {
								String answerList = json.optString("answer");
								List<MychangeAnswerVo> temp = gson
										.fromJson(
												answerList,
												new TypeToken<List<MychangeAnswerVo>>() {
												}.getType());
								answerVos.addAll(temp);
							}
							// A finish flag of 1 ends the session: paper name, participant count
							// and feedback go to the result screen and this activity finishes; any
							// other value draws the next question.
							if (todayIsFinish == 1) {
								Intent intent = new Intent(
										MyChange_TodayChangeFragement.this,
										MyChange_Today_ResultFragement.class);
								Bundle bundle = new Bundle();
								Log.i("paperName" + paperName, "taskFeedBack"
										+ taskFeedBack);
								bundle.putInt("joinUserNum", joinUserNum);
								bundle.putString("paperName", paperName);
								bundle.putString("taskFeedBack", taskFeedBack);
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
							} else {
								InintViewDate();
							}
						}
						// 设置指定试卷任务后的页面
						if (asyncTaskId == 2001) {
							duoxuanids = "";
							answerIds = "";
							selectId.clear();
							change_start_biaoti.setText(json
									.optString("paperName"));
							change_start_renshu.setText(json
									.optInt("joinUserNum") + "   个人参加");
							answerType = json.optInt("answerType");
							question_id = json.optInt("questionId");
							questionDes = json.optString("questionDes");
							todayIsFinish = json.optInt("todayIsFinish");
							taskFeedBack = json.optString("taskFeedBack");
							if (!TextUtils.isEmpty(json.optString("paperName"))) {
								paperName = json.optString("paperName");
								joinUserNum = json.optInt("joinUserNum");
							}
							change_start_biaoti.setText(""+paperName);
							change_start_renshu.setText(joinUserNum+"   个人参加");
							if (answerType == 1
									|| answerType == 2) {
								String answerList = json.optString("answer");
								List<MychangeAnswerVo> temp = gson
										.fromJson(
												answerList,
												new TypeToken<List<MychangeAnswerVo>>() {
												}.getType());
								answerVos.addAll(temp);
							}
							InintViewDate();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(MyChange_TodayChangeFragement.this, "获取失败！", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(MyChange_TodayChangeFragement.this, "获取失败！", Toast.LENGTH_LONG)
						.show();
			}
			// Runs for every reply handled here, pairing with showDialog in onPreExecute; error
			// replies close it in onOAException.
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			Toast.makeText(MyChange_TodayChangeFragement.this, e.getMessage(),
					Toast.LENGTH_LONG).show();
			closeDialog();
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * 根据答案类型动态创建View
	 */
	private void InintViewDate() {
		// Clears the question area and rebuilds it from answerType, questionDes and answerVos:
		// type 1 inflates a radio group, type 2 a column of check boxes, types 3 and 4 a title, a
		// new text box and the visible recording area. Each option carries its MychangeAnswerVo as
		// its tag, which onChangeListener reads for the id. Any other type leaves the area empty.
		change_start_timuview.removeAllViews();
		// 选项间隔、字体大小、文字间隔
		int padding = getResources().getDimensionPixelOffset(
				R.dimen.interest_cbx_margin);
		int cbxDrawableHeight = getResources().getDimensionPixelSize(
				R.dimen.textSize_12);
		int txtPadding = getResources().getDimensionPixelOffset(
				R.dimen.interest_txt_padding);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams txtLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, padding, 0, padding);
		txtLp.setMargins(0, padding, 0, padding);

		marginTop = getResources().getDimensionPixelOffset(
				R.dimen.question_option_marginTop1);
		marginboten = getResources().getDimensionPixelOffset(
				R.dimen.question_option_marginbutn);
		if (answerType == 1) {
			luyin_ly.setVisibility(View.GONE);
			LinearLayout questionView = (LinearLayout) mInflater.inflate(R.layout.question,
					null);
			rdg = (RadioGroup) questionView.findViewById(R.id.question_group);
			change_start_timuview.addView(questionView);
			TextView textwenti = (TextView) questionView.findViewById(R.id.cmcctextView1);
			textwenti.setText("1、"+questionDes);
			// The last option uses the questions_answer layout and the others question_answer1;
			// width and top margin are set after addView because views inflated with a null parent
			// get their layout params from the group only when added.
			for (int i = 0; i < answerVos.size(); i++) {
				RadioButton questionItem = (RadioButton) mInflater.inflate(
						R.layout.questions_answer, null);
				RadioButton questionItem1 = (RadioButton) mInflater.inflate(
						R.layout.question_answer1, null);
				if (i == answerVos.size()-1) {
					questionItem.setText(""+answerVos.get(i).getAnswerDes());
					questionItem.setTag(answerVos.get(i));
					questionItem.setOnCheckedChangeListener(onChangeListener);
					rdg.addView(questionItem);
					RadioGroup.LayoutParams lp1 = (RadioGroup.LayoutParams) questionItem
							.getLayoutParams();
					lp1.width = RadioGroup.LayoutParams.FILL_PARENT;
					lp1.topMargin = marginTop;

				}else {
					questionItem1.setText(""+answerVos.get(i).getAnswerDes());
					questionItem1.setTag(answerVos.get(i));
					questionItem1.setOnCheckedChangeListener(onChangeListener);
					rdg.addView(questionItem1);
					RadioGroup.LayoutParams lp1 = (RadioGroup.LayoutParams) questionItem1
							.getLayoutParams();
					lp1.width = RadioGroup.LayoutParams.FILL_PARENT;
					lp1.topMargin = marginTop;
				}

			}
		} else if (answerType == 2) {
			luyin_ly.setVisibility(View.GONE);
			TextView biaotiTeView = (TextView) mInflater.inflate(
					R.layout.newtext, null);
			biaotiTeView.setText("1、"+questionDes);
			change_start_timuview.addView(biaotiTeView);
			for (int i = 0; i < answerVos.size(); i++) {
				CheckBox interestCbx = (CheckBox) mInflater.inflate(
						R.layout.interest_checkbox, null);
				interestCbx.setText(answerVos.get(i).getAnswerDes());
				interestCbx.setTextColor(Color.BLACK);
				interestCbx.setTag(answerVos.get(i));
				interestCbx
						.setOnCheckedChangeListener(onChangeListener);
				change_start_timuview.addView(interestCbx, lp);
			}
		} else if (answerType == 3) {
			luyin_ly.setVisibility(View.VISIBLE);
			TextView biaotiTeView = (TextView) mInflater.inflate(
					R.layout.newtext, null);
			biaotiTeView.setText("1、"+questionDes);
			// editText is replaced for each text question, so a submit reads the box of the
			// question on screen; only types 3 and 4 read it.
			editText = (EditText) mInflater.inflate(R.layout.neweditext, null);
			change_start_timuview.addView(biaotiTeView);
			change_start_timuview.addView(editText);
		} else if (answerType == 4) {
			luyin_ly.setVisibility(View.VISIBLE);

			TextView biaotiTeView = (TextView) mInflater.inflate(
					R.layout.newtext, null);
			biaotiTeView.setText("1、"+questionDes);
			editText = (EditText) mInflater.inflate(R.layout.neweditext, null);
			change_start_timuview.addView(biaotiTeView);
			change_start_timuview.addView(editText);
		}
	}

	/**
	 * 单选多选；标题选项点击事件
	 */
	private CompoundButton.OnCheckedChangeListener onChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Options without a tag are ignored. Check boxes add or remove their id in selectId
			// and turn white when checked; a radio button stores its id as the single answerIds
			// string when checked, and the next checked button overwrites it.
			if (buttonView.getTag() != null) {
				MychangeAnswerVo aswVo = (MychangeAnswerVo) buttonView.getTag();
				if (buttonView instanceof CheckBox) {
					if (isChecked) {
						buttonView.setTextColor(Color.WHITE);
						selectId.add(Integer.valueOf(aswVo.getAnswerId()));
					} else {
						buttonView.setTextColor(Color.BLACK);
						selectId.remove(Integer.valueOf(aswVo.getAnswerId()));
					}
				}
				if ((buttonView instanceof RadioButton)) {
					if (isChecked) {
						answerIds = ""+aswVo.getAnswerId();
					}
				} else {
					 // Check boxes also update idss and answerIds here; type 2 submission sends
					 // duoxuanids built from selectId instead.
					 if (isChecked) {
					 idss.add(Integer.valueOf(aswVo.getAnswerId()));
					 } else {
					 idss.remove(Integer.valueOf(aswVo.getAnswerId()));
					 }
					 for (Integer id : idss) {
					 answerIds = ("," + id);
					 }
					 answerIds = (answerIds == null || answerIds.length() <= 0) ?
					 null : answerIds.substring(1);
				}
				Log.d("DiscoverSubmitFragment", "answerIds====>" + answerIds);
			}
		}
	};

	// 最后销毁录音对象
	@Override
	public void onDestroy() {
		// The recorder is released and the field nulled so its native resources are freed once.
		super.onDestroy();
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		try {
			answerVos = null;
			System.gc();
		} catch (Exception e) {

		}
	}

	private void switchFragment(Fragment fragment) {
		Fragment f = getSupportFragmentManager().findFragmentById(
				R.id.content_container);
		// 隐藏当前的Fragment
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(f);
		ft.add(R.id.content_container, fragment);
		// 添加到回退栈
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		// The stop button returns to the main change screen and finishes this one; the next button
		// checks the answer and sends request 2003.
		switch (v.getId()) {
		case R.id.zhongzhi:
			Intent intent = new Intent(MyChange_TodayChangeFragement.this,
					MyChangMainfragement.class);
			startActivity(intent);
			finish();
			break;
		case R.id.change_start__next:
			// 未完成
			if (todayIsFinish == 2) {
				//单选
				if (answerType == 1) {
					if (TextUtils.isEmpty(answerIds)) {
						Toast.makeText(MyChange_TodayChangeFragement.this, "请选择答案",
								Toast.LENGTH_SHORT).show();
					} else {
						asyncTaskCompleteListerner.lauchNewHttpTask(
								2003,
								"http://203.0.113.53/app_set_user_taskexampaperanswer_text.jsp", null);
					}

				}
				//多选；
				if (answerType == 2) {
					if (selectId == null || selectId.size() == 0) {
						Toast.makeText(MyChange_TodayChangeFragement.this,
								"请选择答案！", Toast.LENGTH_LONG).show();
					} else {
						// The ids are joined with a leading comma, which is then stripped:
						// selectId [3, 7] gives ",3,7" and then "3,7". The list is non-empty here,
						// so substring(1) always has a character to drop.
						duoxuanids = "";
						for (Integer integer : selectId) {
							duoxuanids = duoxuanids + "," + integer;
						}
						duoxuanids = duoxuanids.substring(1);
						asyncTaskCompleteListerner.lauchNewHttpTask(
								2003,
								"http://203.0.113.53/app_set_user_taskexampaperanswer_text.jsp", null);
					}
				}
				//3 和4 是语音问题；都需要判断录音
				if (answerType == 3) {
					// biaojiluyin 2 marks a valid recording, so the request goes to the answer URL
					// that lauchNewHttpTask posts with the file; otherwise the text-only URL is
					// used.
					if (biaojiluyin==2) {
						Log.e("------", "answerType=3.....biaojiluyin=2");
						asyncTaskCompleteListerner.lauchNewHttpTask(
								2003,
								"http://203.0.113.53/app_set_user_taskexampaperanswer.jsp", null);
					}else {
						Log.e("------", "answerType=3.....biaojiluyin=1");
						if(TextUtils.isEmpty(editText.getText().toString())&&(audioFile==null)){
							Toast.makeText(MyChange_TodayChangeFragement.this,"请录入答案", Toast.LENGTH_SHORT).show();
						}else{
							asyncTaskCompleteListerner.lauchNewHttpTask(
									2003,
									"http://203.0.113.53/app_set_user_taskexampaperanswer_text.jsp", null);
						}
					}
				}
				if (answerType == 4) {
					if (biaojiluyin==2) {
						Log.e("------", "answerType=4.....biaojiluyin=2");
						asyncTaskCompleteListerner.lauchNewHttpTask(
								2003,
								"http://203.0.113.53/app_set_user_taskexampaperanswer.jsp", null);
					}else {
						Log.e("------", "answerType=4.....biaojiluyin=1");
						if(TextUtils.isEmpty(editText.getText().toString())&&(audioFile==null)){
							Toast.makeText(MyChange_TodayChangeFragement.this,"请录入答案", Toast.LENGTH_SHORT).show();
						}else{
							asyncTaskCompleteListerner.lauchNewHttpTask(
									2003,
									"http://203.0.113.53/app_set_user_taskexampaperanswer_text.jsp", null);
						}
					}
				}
			}else {
				// 判断上面类型，假如单选
				if (answerType == 1) {
					if (TextUtils.isEmpty(answerIds)) {
						Toast.makeText(MyChange_TodayChangeFragement.this, "请选择答案",
								Toast.LENGTH_SHORT).show();
					} else {
						asyncTaskCompleteListerner.lauchNewHttpTask(
								2003,
								"http://203.0.113.53/app_set_user_taskexampaperanswer_text.jsp", null);
					}

				}
				// ，假如是多选
				if (answerType == 2) {

					if (selectId == null || selectId.size() == 0) {
						Toast.makeText(MyChange_TodayChangeFragement.this,
								"请选择答案！", Toast.LENGTH_LONG).show();
					} else {
						duoxuanids = "";
						for (Integer integer : selectId) {

							duoxuanids = duoxuanids + "," + integer;

						}
						duoxuanids = duoxuanids.substring(1);
						asyncTaskCompleteListerner.lauchNewHttpTask(
								2003,
								"http://203.0.113.53/app_set_user_taskexampaperanswer_text.jsp", null);
					}
				}
				// 判断上面类型，假如ANSWER_TYPE是语音输入类型
				if (answerType == 3) {
					if (biaojiluyin==2) {
						Log.e("----todayIsFinish!=2----", "answerType=3.....biaojiluyin=2");
						asyncTaskCompleteListerner.lauchNewHttpTask(
								2003,
								"http://203.0.113.53/app_set_user_taskexampaperanswer.jsp", null);
					}else{
						Log.e("----todayIsFinish!=2----", "answerType=3.....biaojiluyin!=2");
						asyncTaskCompleteListerner.lauchNewHttpTask(
								2003,
								"http://203.0.113.53/app_set_user_taskexampaperanswer_text.jsp", null);
					}
				}

				if (answerType == 4) {
					if (biaojiluyin==2) {
						Log.e("----todayIsFinish!=2----", "answerType=4.....biaojiluyin=2");
						asyncTaskCompleteListerner.lauchNewHttpTask(
								2003,
								"http://203.0.113.53/app_set_user_taskexampaperanswer.jsp", null);
					}else{
						Log.e("----todayIsFinish!=2----", "answerType=3.....biaojiluyin!=2");
						asyncTaskCompleteListerner.lauchNewHttpTask(
								2003,
								"http://203.0.113.53/app_set_user_taskexampaperanswer_text.jsp", null);
					}
				}
			}
			break;
		default:
			break;
		}
	}

}
