/*
 * Shows the detail screen for one confide entry: the entry comes from the intent extras, and a
 * second copy comes from the session. The text fields are filled from the entry's first secret. An
 * optional audio clip can be played, and the user can send a hug request. onCreate calls initData,
 * then initView, then initNet, because initView reads content and baobao relies on the listener
 * that initNet builds. MusicThread posts the playback position to the handler, which shows the
 * time left against bofangtime, and network errors reach the same handler as toast messages.
 */
package cn.com.daldebex.felicity.confide;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import cn.com.solmetra.android.util.MyDateUtil;
import cn.com.solmetra.android.util.Player;
import cn.com.solmetra.android.util.SessionUtil;
import cn.com.solmetra.android.util.SinException;

import com.wellevio.android.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 倾诉的详情界面
 */
public class ConfideDSInfoActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	protected static final String TAG = LogUtil.makeLogTag(ConfideDSInfoActivity.class);
	private TextView im_baobao, tv_conut, confides_user_name;
	private TextView tv_content, times;
	private TextView tv_time;
	private ImageView im_play, go_back, ds_playmusic;
	/**
	 * Entry passed in the intent. Only its first secret is ever read, and a null value skips both
	 * view filling and baobao.
	 */
	private ConfideVo content;
	/**
	 * Copy fetched from the session. When it is non-null, its hug count is updated together with
	 * content's after a successful hug.
	 */
	private ConfideVo confideVo;
	private Thread newThread;
	private Player player;
	private MusicThread musicthread;
	/**
	 * Clip length from player.getplayLong(), read after playMid. The handler treats it as
	 * milliseconds when it subtracts the position and formats the result.
	 */
	private int bofangtime;
	private boolean isup;
	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confide_ds_info);
		// initData must run first because initView reads content.
		initData();
		initView();
		initNet();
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

	/**
	 * 初始化默认数据
	 */
	private void initData() {

		Log.d(TAG,"key====>"+TAG);
		// The session key is TAG, the log tag made from this class.
		confideVo = (ConfideVo) SessionUtil.getInstance().get(TAG);
		content = (ConfideVo) getIntent().getSerializableExtra("erb.unicomedu.obj");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen stops any clip still playing.
		if (player != null && player.isPalying()) {
			player.stop();
		}
	}

	/**
	 * 初始化UI组件信息
	 */
	private void initView() {
		go_back = (ImageView) findViewById(R.id.go_back);
		im_baobao = (TextView) findViewById(R.id.im_baobao);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_conut = (TextView) findViewById(R.id.tv_ds_count);
		tv_time = (TextView) findViewById(R.id.tv_time);
		im_play = (ImageView) findViewById(R.id.im_play);
		ds_playmusic = (ImageView) findViewById(R.id.ds_musicplay);
		ds_playmusic.setOnClickListener(this);
		im_play.setOnClickListener(this);
		go_back.setOnClickListener(this);
		confides_user_name = (TextView) findViewById(R.id.confides_user_namess);
		times = (TextView) findViewById(R.id.confide_bofangshij);

		// Swaps the back button's background on press and release. It returns false so that the
		// click still reaches onClick.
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
		im_baobao.setOnClickListener(this);
		// Each read below assumes getSecret() has at least one element; an empty list would throw
		// at get(0).
		if (content != null) {
			Log.i("content", "content.getSecret().get(0).getContent()"
					+ content.getSecret().get(0).getContent());

			String names = content.getSecret().get(0).getContent();
			String url = content.getSecret().get(0).getMusicFilePath();
			// With text but no audio, the music button and its timer are hidden.
			if (!TextUtils.isEmpty(names) && TextUtils.isEmpty(url)) {

				ds_playmusic.setVisibility(View.GONE);
				times.setVisibility(View.GONE);
			}
			// With audio but no text, im_play is shown; the empty-url branch below hides it again
			// only when there is no audio.
			if (TextUtils.isEmpty(names) && !TextUtils.isEmpty(url)) {

				im_play.setVisibility(View.VISIBLE);
			}
			confides_user_name.setText(content.getSecret().get(0)
					.getSecretId());
			tv_content.setText(content.getSecret().get(0).getContent());
			tv_conut.setText("抱抱 : "
					+ content.getSecret().get(0).getzTimes());

			// This formatted date is a fallback, replaced below whenever differWithNow returns
			// non-null.
			tv_time.setText(MyDateUtil.changeStringToDate2(content.getSecret()
					.get(0).getCreateTime()));

			// The host is prefixed only to a non-empty path, so a Player is created only when
			// the entry has audio.
			if (!TextUtils.isEmpty(url)) {
				url = "http://203.0.113.10/" + url;
				player = new Player(ConfideDSInfoActivity.this, url);
			} else {
				im_play.setVisibility(View.GONE);
			}
			String differStr = MyDateUtil.differWithNow(content.getSecret()
					.get(0).getCreateTime());
			if (differStr != null)
				tv_time.setText(differStr);
			else {
				tv_time.setText(MyDateUtil.changeStringToDate2(content
						.getSecret().get(0).getCreateTime()));
			}

		}

	}

	/**
	 * Created during field initialisation on the main thread, so messages sent from MusicThread or
	 * the network callback are handled there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msgs) {
			switch (msgs.what) {

			case 111:
				Bundle map = msgs.getData();
				break;
			case 888:// 播放进度

				// arg1 is the position MusicThread read from player.getjindu().
				int now = msgs.arg1;
				// Shows remaining time as bofangtime minus position in "mm:ss": 65000 ms gives
				// "01:05".
				times.setText("播放中  "
						+ toTime(bofangtime - now));
				// The finished state is shown when less than a second remains.
				if ((bofangtime - now) / 1000 <= 0) {
					ds_playmusic.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.playmusicbofang1));
					times.setText("播放完成");
				}
				break;

			// Carries the exception message under "errinfo", put there by onSinException.
			case 1000001:

				try {
					String errinfo = msgs.getData().getString("errinfo");
					Toast.makeText(ConfideDSInfoActivity.this, errinfo, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {

				}

				break;
			}
		};
	};

	/**
	 * 初始化网络连接
	 */
	private void initNet() {
		asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {

			@Override
			public void onPreExecute(int asyncTaskId) {
			}

			@Override
			public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {
				// A null map is replaced so that DefMap and the puts below have a map to work on.
				if (param == null) {
					param = new HashMap<String, Object>();
				}

				// Default parameters go in first, and the task-specific keys are put after them.
				BaseNetMap.DefMap(param);
				if (!TextUtils.isEmpty(url)) {
					// Only ids 1001 and 2001 get parentName, and only 1001 gets a page size; the
					// hug request 2002 goes out with just its own keys and the defaults.
					if (asyncTaskId == 1001) {
						param.put("parentName", "xw");
						param.put("pageSize", 20);
					} else if (asyncTaskId == 2001) {
						param.put("parentName", "xw");
					}
					// The listener is passed as the task's callback, together with the same
					// asyncTaskId.
					HttpDataTask httpPostTask = new HttpDataTask(
							BaseApplication.context, asyncTaskId, param, url, this);
					httpPostTask.execute();
				} else {
					LogUtil.i(TAG, "url  is null ");
				}

			}

			@Override
			public void onTaskComplete(int asyncTaskId, Map<String, Object> param,
									   String result) {
				// An empty result is dropped without any toast.
				if (!TextUtils.isEmpty(result)) {
					Gson gson = new Gson();

					if (asyncTaskId == 2000) {
						JSONObject jsonobj;
						try {
							jsonobj = new JSONObject(result);
							JSONArray jsonArr = jsonobj.optJSONArray("advertisement");
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else if (asyncTaskId == 2001) {
						ArrayList<ConfideVo> circleVos = new ArrayList<ConfideVo>();
						try {

							JSONObject jsonobj = new JSONObject(result);

							JSONArray jsonArr = jsonobj.optJSONArray("method");

							if (jsonArr != null && !TextUtils.isEmpty(jsonArr.toString())) {
								Type type = new TypeToken<List<ConfideVo>>() {
								}.getType();
								List<ConfideVo> list = gson.fromJson(jsonArr.toString(), type);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if (asyncTaskId == 2002) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// Success requires a "result" field equal to 1; a missing field or any
							// other value shows the failure toast.
							if (jsonObject != null && !jsonObject.isNull("result")
									&& jsonObject.optInt("result") == 1) {
								// The count is stored as a string. For example, "5" is parsed,
								// incremented to 6, shown as "抱抱 : 6" and written back as "6". A
								// non-numeric count throws here, and the catch below swallows it
								// with no toast.
								int i= Integer.valueOf(content.getSecret()
										.get(0).getzTimes())+1;
								tv_conut.setText("抱抱 : "
										+ i);
								content.getSecret().get(0).setzTimes(String.valueOf(i));
								if(confideVo!=null){
									confideVo
											.getSecret()
											.get(0)
											.setzTimes(String.valueOf(i));
								}
								Toast.makeText(ConfideDSInfoActivity.this, "抱抱成功", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(ConfideDSInfoActivity.this, "抱抱失败", Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}
			}

			@Override
			public void onSinException(int asyncTaskId, SinException e) {
				// The message is put under "errinfo", the key the handler's 1000001 case reads.
				Bundle date = new Bundle();
				date.putSerializable("errinfo", e.getMessage());
				Message msg = new Message();
				msg.setData(date);
				msg.what = 1000001;
				// Sends through the message queue, so handleMessage runs on the main thread.
				handler.sendMessage(msg);
				LogUtil.d(TAG, "SinExce " + e.getMessage());
			}
		};
	}

	/**
	 * Sends hug request 2002 with the secret's id, czType "1" and the user id; the reply is
	 * handled by the 2002 branch of onTaskComplete. It does nothing when no entry was passed.
	 */
	private void baobao() {
		if (content == null) {
			return;
		}
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("secretId", content.getSecret().get(0).getSecretId());
		param.put("czType", "1");
		param.put("uid", BaseApplication.getUid());
		asyncTaskCompleteListener.lauchNewHttpTask(2002,
				"http://203.0.113.10/app_cz_secret.jsp", param);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.go_back:
			if (content != null) {
				Log.i("content", "content.getSecret().get(0).getContent()"
						+ content.getSecret().get(0).getContent());
			}
			if (player != null && player.isPalying()) {
				player.stop();
			}
			// Returns result code 1 with the same intent this screen was started with.
			setResult(1, getIntent());
			finish();
			break;
		case R.id.ds_musicplay:
			// Player exists only when the entry has an audio path.
			if (player == null) {
				break;
			}
			// Set before playMid, which replaces it with playmusicbofang1 when the click stops
			// playback.
			v.setBackgroundResource(R.drawable.playmusicbofang);
			playMid();
			// Read after playMid, so the length comes from the player after it has been started or
			// stopped.
			bofangtime = player.getplayLong();
			musicthread = new MusicThread(player, handler);
			musicthread.start();
			Log.i("bofangtime", "bofangtime" + bofangtime + "fdsa"
					+ player.getjindu());
			isup = false;
			break;
		case R.id.im_baobao:
			baobao();
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles playback: a playing clip is stopped and its button reset, and a stopped clip is
	 * played.
	 */
	private void playMid() {
		if (player != null) {
			if (player.isPalying()) {
				ds_playmusic.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.playmusicbofang1));
				player.stop();
			} else
				player.play();
		}

	}

	/**
	 * Converts milliseconds to "mm:ss". Minutes wrap at 60 and hours are not shown: 3,725,000 ms
	 * is 3725 s, or 62 min 5 s, and becomes "02:05".
	 */
	public String toTime(int time) {

		int totalSeconds = time / 1000;
		int totalMinutes = totalSeconds / 60;
		int hours = totalMinutes / 60;

		int second = totalSeconds % 60;
		int minute = totalMinutes % 60;
		return String.format("%02d:%02d", minute, second);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

	}
}
