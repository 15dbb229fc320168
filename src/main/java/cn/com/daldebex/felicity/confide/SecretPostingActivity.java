/*
 * Runs a screen for posting a secret, either as text limited to 140 weighted units or as a voice
 * clip recorded while a label is held down. A watcher measures the text on every edit, trims any
 * overflow and updates the remaining-count label. The send button posts the text through a
 * listener that builds request parameters by task id (2000 for text, 2001 for audio) and reads the
 * JSON reply. Pressing the record label starts a recorder and a nine-second countdown that tracks
 * elapsed seconds in timelast. Releasing it stops recording and, if the press lasted over half a
 * second, hands the directory, duration and self-destruct flag to the recordsound activity. The
 * self-destruct checkbox maps to "1" when checked and "2" otherwise on every path.
 */
package cn.com.daldebex.felicity.confide;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.confide.entity.ConfideVo;
import cn.com.daldebex.felicity.confide.entity.SecretVo;
import cn.com.solmetra.android.net.AsyncTaskCompleteListener;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataTask;
import cn.com.solmetra.android.net.HttpDataTaskPostFile;
import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.SinException;

import com.wellevio.android.util.LogUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.tecunhuman.ExtAudioRecorder;
import org.tecunhuman.recordsound;

/**
 * the posting screen Activity
 */
public class SecretPostingActivity extends BaseActivity implements View.OnClickListener {
	protected static final String TAG = LogUtil.makeLogTag(SecretPostingActivity.class);
	private EditText etContent = null;//edittext write the comments here
	private MediaRecorder mediaRecorder = new MediaRecorder();
	private String name;//audio filename
	private String dataPath;//directory of the audio files
	private File audioFile;
	private ImageView go_back;
	private CheckBox isDestroy;
	private String ischeck;
	private ImageView but_postings;//Click here to send the comments
	private boolean recording;
	private LinearLayout ll_content;//voice 
	private TextView et_comtent;//voice button
	private File folder;
	private static String AUDIO_RECORD = "/AudioRecord";//The audio files path
	/**
	 * Set on release to true only when the press lasted more than 500 ms; finishT uses it to
	 * decide between handing the recording on and showing a too-short message.
	 */
	private boolean isRecoredr = false;//whether recorder	
	private int biaojicishu = 1;
	private int biaoji;
	/**
	 * Measured in calculateLength units, so up to 280 ASCII characters or 140 other characters
	 * fit.
	 */
	private static final int MAX_COUNT = 140;//Maximum input length allowed for posting.
	/**
	 * Filled with a one-item secret list when a post succeeds and returned to the caller as the
	 * "confideVo" extra.
	 */
	private ConfideVo confideVo = new ConfideVo();
	private TextView ly_time;//The recorder time 
	private ExtAudioRecorder extAudioRecorder;
	private long mLastTime;
	private TextView condide_sercret_zifu = null;
	private String phoneName;
	private String samsung;
	private String google;
	private Thread newThread;
	/**
	 * Seconds elapsed in the current recording, updated on each countdown tick and sent with the
	 * audio.
	 */
	private long timelast;
	private File file;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confide_secret_posting);
		initView();
		initdata();
		// The brand is lowercased and only logged here.
		phoneName = android.os.Build.BRAND;
		phoneName = phoneName.toLowerCase();
		Log.i("namenamenamename", "namenamenamename=" + phoneName);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics session tracking, paired with the call in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void initView() {
		ly_time = (TextView) findViewById(R.id.ly_time);
		ll_content = (LinearLayout) findViewById(R.id.l_content);
		et_comtent = (TextView) findViewById(R.id.et_comtent);
		etContent = (EditText) findViewById(R.id.etContent);
		etContent.addTextChangedListener(mTextWatcher);
		etContent.setSelection(etContent.length());
		condide_sercret_zifu = (TextView) findViewById(R.id.condide_sercret_zifu);
		go_back = (ImageView) findViewById(R.id.go_back);
		isDestroy = (CheckBox) findViewById(R.id.cb_del);
		go_back.setOnClickListener(this);
		// Swaps in the pressed image on down and restores it on up; returning false lets the click
		// listener still fire and finish the screen.
		go_back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.go_back1);

					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.go_back);

					break;
				}
				return false;
			}
		});
		but_postings = (ImageView) findViewById(R.id.but_postings);
		but_postings.setOnClickListener(this);
		et_comtent.setOnTouchListener(new buttonListener());
		et_comtent.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Log.d(TAG, "onLongClick");
				// Returning true marks the long press as handled.
				return true;
			}
		});
		// Recordings live under external storage; File.mkdir creates only the last path element,
		// so the parent must already exist.
		dataPath = AndroidUtil.getSdCardAbsolutePath() + AUDIO_RECORD + "/";// 定义存放录音的目录
		folder = new File(dataPath);
		if (!folder.exists())// 判断该文件目录是否存在
		{
			folder.mkdir();// 建立目录
		}
		// Gives a fourteen-digit timestamp name ending in .aac.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");// 用时间为这段录音命名
		Date date = new Date();
		name = format.format(date) + ".aac";// 以.aac命名
	}

	/**
	 * Counts ASCII characters as half a unit and all others as one, rounded.
	 */
	private long calculateLength(CharSequence c) {

		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			// Codes 1 to 126 count half a unit, while 0, 127 and all higher codes count one; for
			// example "ab" plus two Chinese characters gives 0.5+0.5+1+1 = 3, and "abc" gives 1.5,
			// which Math.round turns into 2.
			if (tmp > 0 && tmp < 127) {

				len += 0.5;
			} else {

				len++;
				
			}
		}
		return Math.round(len);
	}

	private void setLeftCount() {

		// Shows 140 minus the weighted length, so 20 CJK characters leave 120.
		condide_sercret_zifu.setText(String.valueOf((MAX_COUNT - getInputCount())));
	}

	private long getInputCount() {

		return calculateLength(etContent.getText().toString());
	}

	/**
	 * Runs on every release of the record label: it hides the timer panel, resets the label and
	 * cancels the countdown before acting on isRecoredr.
	 */
	private void finishT() {
		ll_content.setVisibility(View.GONE);
		et_comtent.setText("按住 录音");
		et_comtent.setBackgroundResource(R.drawable.wdmm_ly_bg);
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		Log.e("finishT", "finishT");
		if(isRecoredr){
			if (isDestroy.isChecked()) {
				ischeck = "1";

			} else {
				ischeck = "2";
			}
			
			// Only the directory is passed; the recorder wrote its output to output.aac inside it.
			Intent intent=new Intent(SecretPostingActivity.this, recordsound.class);
			intent.putExtra("dataPath",dataPath);
			intent.putExtra("timelast",timelast);
			intent.putExtra("disposeAfterOneHour",ischeck);
			startActivity(intent);
			// Closes this screen so recordsound takes over the upload.
			finish();
		}else{
			Toast.makeText(this, "录音时间太短", Toast.LENGTH_LONG).show();
			}
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = etContent.getSelectionStart();
			editEnd = etContent.getSelectionEnd();

			// Detached so that the setText below does not call afterTextChanged again recursively.
			etContent.removeTextChangedListener(mTextWatcher);

			// Deletes the character before the caret one at a time until the text fits or the
			// caret reaches the start; for example, 139 units with the caret at the end plus two
			// typed CJK characters gives 141, and one deletion brings it back to 140.
			while (calculateLength(s.toString()) > MAX_COUNT && editStart > 0) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			etContent.setText(s);
			// Puts the caret back at the trimmed position after setText.
			etContent.setSelection(editStart);
			etContent.addTextChangedListener(mTextWatcher);
			setLeftCount();

		}
	};

	/**
	 * Assigned in initdata during onCreate; both launching requests and handling their replies go
	 * through this one listener.
	 */
	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;

	private void initdata() {

		asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {

			@Override
			public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {
				if (param == null) {
					// A null map is replaced so the default parameters and the task's own fields
					// can be added.
					param = new HashMap<String, Object>();
				}
				// Common parameters go in before the task-specific fields below.
				BaseNetMap.DefMap(param);
				if (!TextUtils.isEmpty(url)) {
					if (asyncTaskId == 2000) {// text secret
						param.put("content", etContent.getText());
						param.put("uid", BaseApplication.getUid());
						param.put("disposeAfterOneHour", isDestroy.isChecked() ? "1" : "2");
					} else if (asyncTaskId == 2001) {// audio secret
						param.put("uid", BaseApplication.getUid());
						param.put("timeLast",String.valueOf(timelast));
						param.put("disposeAfterOneHour", isDestroy.isChecked() ? "1" : "2");
						// The audio is sent as a multipart file under the "mFile" key.
						Map<String, File> files = new HashMap<String, File>();
						files.put("mFile", new File(audioFile.getPath()));
						Log.i("timelast", "timelast"+timelast);
						
						HttpDataTaskPostFile httpPostTask = new HttpDataTaskPostFile(BaseApplication.context, asyncTaskId, param, files, url, this);
						httpPostTask.execute(new Void[0]);

						// Returns so the plain text task below is not also launched.
						return;

					}

					HttpDataTask httpPostTask = new HttpDataTask(BaseApplication.context, asyncTaskId, param, url, this);
					httpPostTask.execute(new Void[0]);
				} else {
					LogUtil.i(TAG, "url  is null ");
				}

			}

			@Override
			public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {
				Intent intent = new Intent();
				if (!TextUtils.isEmpty(result)) {
					Gson gson = new Gson();
					if (asyncTaskId == 2000) {
						try {
							JSONObject json = new JSONObject(result);
							// Success needs "result" equal to 1; any other value shows the
							// server's errMsg.
							if (json != null && !json.isNull("result") && json.optInt("result") == 1) {
								AndroidUtil.toastShowNew("发布成功");
								SecretVo secretVo = new SecretVo();
								secretVo.setSecretId(json.optString("secretId"));
								secretVo.setContent(etContent.getText().toString());
								secretVo.setCreateTime(json.optString("createTime"));
								// A new post starts with both counters at "0", stored as strings.
								secretVo.setzTimes("0");
								secretVo.setcTimes("0");
								List<SecretVo> secretVos = new ArrayList<SecretVo>();
								secretVos.add(secretVo);
								confideVo.setSecret(secretVos);
								intent.putExtra("confideVo",confideVo);
								// Result code 1 carries the new secret back to the caller before
								// this screen closes.
								SecretPostingActivity.this.setResult(1, intent);
								finish();
								
							} else {
								AndroidUtil.toastShowNew(json.optString("errMsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A reply that is not valid JSON is reported as a failed post.
							AndroidUtil.toastShowNew("发布失败！");
						}

					} else if (asyncTaskId == 2001) {
						try {
							JSONObject json = new JSONObject(result);
							if (json != null && !json.isNull("result")) {
								if (json.optInt("result") == 1) {
									AndroidUtil.toastShowNew("发布成功");
									SecretVo secretVo = new SecretVo();
									secretVo.setSecretId(json.optString("secretId"));
									secretVo.setMusicFilePath(json.optString("musicFilePath"));
									secretVo.setCreateTime(json.optString("createTime"));
									secretVo.setzTimes("0");
									secretVo.setcTimes("0");
									List<SecretVo> secretVos = new ArrayList<SecretVo>();
									secretVos.add(secretVo);
									confideVo.setSecret(secretVos);
									intent.putExtra("confideVo",confideVo);
									SecretPostingActivity.this.setResult(1, intent);
									finish();
								} else if (json != null && !json.isNull("result")) {
									// For audio, only result 2 shows errMsg; other values and
									// parse errors show nothing.
									if (json.optInt("result") == 2) {
										AndroidUtil.toastShowNew(json.optString("errMsg"));
									}
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				} else {
					AndroidUtil.toastShowNew("发布失败！");
				}
				// Runs for every completed task, so the dialog opened in postSecret closes on both
				// success and failure.
				closeDialog();
			}

			@Override
			public void onPreExecute(int asyncTaskId) {

			}

			@Override
			public void onSinException(int asyncTaskId, SinException e) {
				// The error is sent as message 1000001, so closing the dialog and showing the
				// toast happen in handleMessage on the handler's thread.
				Bundle data = new Bundle();
				data.putSerializable("errinfo", e.getMessage());
				Message msg = new Message();
				msg.setData(data);
				msg.what = 1000001;
				handler.sendMessage(msg);
				LogUtil.d(TAG, "SinExce " + e.getMessage());
			}
		};

	}

	/**
	 * Counts down nine seconds in one-second ticks and is started together with the recorder.
	 */
	CountDownTimer countDownTimer = new CountDownTimer(9 * 1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			long second = millisUntilFinished / 1000;
			Log.e("second", second + "秒");
			ly_time.setText("录音" + "  " + second + "秒");
			// Equals 9 minus the seconds left; for example, 3 seconds left gives timelast 6.
			timelast = (8 - second + 1);
			Log.i("timelast", "timelast"+timelast);
		}

		@Override
		public void onFinish() {
			ly_time.setText("Done!");
			// Stops the recording when the countdown ends, even if the label is still held.
			if (extAudioRecorder != null) {
				extAudioRecorder.stop();
				
				extAudioRecorder.release();
			}
		}
	};

	/**
	 * Created with no looper argument, so it is bound to the thread that constructs the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				msg.getData();
				break;
			case 1000001:
				closeDialog();
				AndroidUtil.toastShowNew("发布失败！");
				try {
					msg.getData().getString("errinfo");
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		case R.id.but_postings:
			postSecret();

			break;
		default:
			break;
		}

	}

	private void postSecret() {
		// An empty box only shows a prompt; otherwise the progress dialog stays open until
		// onTaskComplete or the error message closes it.
		if (TextUtils.isEmpty(etContent.getText())) {
			AndroidUtil.toastShowNew("请输入内容");
		} else {
			showDialog("正在发布中...");
			asyncTaskCompleteListener.lauchNewHttpTask(2000, "http://203.0.113.10/app_set_secret_text.jsp", null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Released and cleared so that a later call cannot touch it again.
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	// 录音按钮的触摸监听类
	class buttonListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Shows the timer panel and records the press time that is later compared with the
				// release time.
				ll_content.setVisibility(View.VISIBLE);
				ly_time.setText("录音" + "  " + 8 + "秒");
				mLastTime = System.currentTimeMillis();// 当前系统的时间
				et_comtent.setBackgroundResource(R.drawable.wdmm_ly_bg_c);
				et_comtent.setText("松开停止录音");

				extAudioRecorder = ExtAudioRecorder.getInstanse(false);
				// The output name is fixed, so each recording overwrites the previous one in
				// dataPath.
				extAudioRecorder.setOutputFile(dataPath + "output.aac");
				extAudioRecorder.prepare();
				extAudioRecorder.start();
				countDownTimer.start();
				break;
			case MotionEvent.ACTION_UP:
				long currentLastTime = System.currentTimeMillis();
				// A 400 ms press gives false, so finishT shows the too-short toast, while a 600 ms
				// press gives true.
				isRecoredr = (currentLastTime - mLastTime) > 500 ? true : false;
					if (extAudioRecorder != null) {
						extAudioRecorder.stop();
						extAudioRecorder.release();
					}
					finishT();

				break;
			}
			// Returning false leaves the event to the view's own handling, which is what lets the
			// long-click listener run.
			return false;
		}
	}

}
