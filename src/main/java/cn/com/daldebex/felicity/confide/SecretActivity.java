/*
 * Shows the signed-in user's own secrets in a pull-to-refresh list, and lets them post a text
 * entry through SecretPostingActivity or record and upload a voice clip, and delete entries. Every
 * request goes through the one AsyncTaskCompleteListener built in initdata, keyed by a numeric id:
 * 2000 loads a page, 2001 uploads the recorded file, and 2003 deletes. onTaskComplete routes each
 * result back by the same id. Page results pass through dataManager, which fills the shared data
 * list and updates the footer and loading view. onResume sends a request through that listener, so
 * initdata must already have run in onCreate.
 */
package cn.com.daldebex.felicity.confide;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.confide.adapter.ConfideAdapter;
import cn.com.daldebex.felicity.confide.entity.ConfideVo;
import cn.com.solmetra.android.net.AsyncTaskCompleteListener;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataTask;
import cn.com.solmetra.android.net.HttpDataTaskPostFile;
import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SessionUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.GuideDialogFragment;
import cn.com.solmetra.android.widget.SinLoadingView;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.wellevio.android.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的秘密界面
 * 
 */
public class SecretActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	protected static final String TAG = LogUtil.makeLogTag(SecretActivity.class);

	/**
	 * Being static, the value is shared by every instance of this screen, and initView resets it
	 * to 1 on each creation.
	 */
	static int mode = 1; // 1,表示输入框状态键盘语音模式，2表示按住说话的语音模式

	private TextView et_comtent;
	private ImageView but_yuyin;

	private SinLoadingView sinDataLoading;
	private SinPullToRefreshListView sinPullTRlistView;

	private ConfideAdapter objAdapter;

	private ConfideVo confideVo;

	private ImageView go_back;

	private RelativeLayout rl_bottom;

	private boolean isRefresh;

	/**
	 * Holds the last recording status shown in a toast; luyin sets it only when recording starts,
	 * and the touch-up branch sets it to the stopped text.
	 */
	private String msg = "";// 录音时候提示信息

	/**
	 * Backing list handed to the adapter; dataManager replaces it on page 0 and appends on later
	 * pages, while delete results and onActivityResult change it directly.
	 */
	private List<ConfideVo> data = new ArrayList<ConfideVo>();
	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;

	/**
	 * One recorder is reused for every clip: luyin resets it before each recording and onDestroy
	 * releases it.
	 */
	private MediaRecorder mediaRecorder = new MediaRecorder();

	// 语音模式下按住录音，松开停止
	private View.OnTouchListener buttonListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// In text mode the touch is not consumed, so the normal click still reaches onClick
			// and opens the posting screen.
			if (mode == 1) {
				return false;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				luyin();
				AndroidUtil.toastShowNew(msg);
				break;
			case MotionEvent.ACTION_UP:
				LogUtil.e(TAG, msg + "000");
				// MediaRecorder.stop throws RuntimeException when no valid audio was captured, for
				// example on a very short press or when start failed; it is caught so the touch
				// handling goes on.
				try {
					mediaRecorder.stop();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				msg = "已经停止录音.";
				AndroidUtil.toastShowNew(msg);
				break;
			}
			// Consuming the event in voice mode keeps the click from also firing and opening the
			// text screen.
			return true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confide_secret);
		initView();
		initListView();
		initGuide();
		initdata();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the recorder and drops the list and adapter references; any exception during
		// this teardown is swallowed.
		try {
			mediaRecorder.release();
			data = null;
			sinPullTRlistView.setAdapter(null);
			objAdapter = null;
			System.gc();
		} catch (Exception e) {
		}
	}

	private void initView() {

		go_back = (ImageView) findViewById(R.id.go_back);
		go_back.setOnClickListener(this);
		// Swaps between pressed and normal back-arrow drawables and returns false, so the click
		// listener still receives the tap and calls finish.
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

		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		rl_bottom.setOnClickListener(this);

		et_comtent = (TextView) findViewById(R.id.et_comtent);
		but_yuyin = (ImageView) findViewById(R.id.but_yuyin);
		mode = 1;
		but_yuyin.setOnClickListener(this);
		et_comtent.setOnClickListener(this);
		// The input view has both a click and a touch listener; buttonListener uses mode to decide
		// which of the two acts.
		et_comtent.setOnTouchListener(buttonListener);
	}

	private File audioFile;

	//录音
	private void luyin() {
		// The clip is written under AndroidUtil.getAudioRecordDir, so recording is refused when no
		// SD card is present.
		if (!AndroidUtil.isSdcardExist()) {
			AndroidUtil.toastShowNew("SD不存在，不正常录音！！");
			return;
		}

		try {
			//回到初始状态，以便再次录音
			mediaRecorder.reset();
			//声音来源
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			//录音文件保存格式
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
			//录音文件编码方式
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

			// createTempFile gives each clip a unique record_*.amr name; audioFile keeps only the
			// latest one, which request 2001 later uploads.
			audioFile = File.createTempFile("record_", ".amr", AndroidUtil.getAudioRecordDir());
			LogUtil.d(TAG, "audioFile: " + audioFile.getPath());
			// MediaRecorder needs the output file set after the format and encoder and before
			// prepare and start, or prepare fails.
			mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
			mediaRecorder.prepare();
			mediaRecorder.start();
			msg = "正在录音...";
		} catch (Exception e) {
			// A failure is only printed, so msg keeps its previous text and the toast on press
			// shows that text.
			e.printStackTrace();
		}
	}

	private void initGuide() {
		// The guide dialog appears once: the flag keyed by this class name is saved as true before
		// it is shown, so later launches skip it.
		boolean isGuide = PreferencesUtil.getBoolean(this,
				SecretActivity.class.getName(), false);
		if (!isGuide) {
			PreferencesUtil.setBoolean(this, SecretActivity.class.getName(),
					true);
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(
					"guide_dialog");
			// Any leftover dialog with the same tag is removed in the same transaction, so two
			// guides are never stacked.
			if (fragment != null) {
				ft.remove(fragment);
			}
			GuideDialogFragment.getInstance(R.layout.guide_delete).show(ft,
					"guide_dialog");
		}

	}

	private void initListView() {
		sinDataLoading = (SinLoadingView) findViewById(R.id.data_loading);
		sinPullTRlistView = (SinPullToRefreshListView) findViewById(R.id.obj_list);
		sinPullTRlistView.setDividerHeight(0);
		sinPullTRlistView.setDivider(null);
		sinPullTRlistView
				.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// isRefresh tells dataManager to call onRefreshComplete once the results
						// arrive.
						isRefresh = true;
						asyncTaskCompleteListener
								.lauchNewHttpTask(
										2000,
										"http://203.0.113.53/app_get_secrets.jsp", null);
					}

					@Override
					public void onLoadMore() {
						// The page is advanced before the request because case 2000 sends getPage
						// as fromNum.
						sinPullTRlistView.setPage(sinPullTRlistView.getPage() + 1);
						asyncTaskCompleteListener
								.lauchNewHttpTask(
										2000,
										"http://203.0.113.53/app_get_secrets.jsp", null);

					}
				});
		// The first page is 0, matching setPage(0) in onResume and the page > 0 append test in
		// dataManager.
		sinPullTRlistView.setFirstpage(0);
		sinPullTRlistView.setOnItemClickListener(this);
	}

	private void initdata() {

		// The adapter starts with no items; dataManager supplies the list later through setData.
		if (objAdapter == null) objAdapter = new ConfideAdapter(
				this,
				R.layout.confide_secret_list_item, null);
		// 删除按钮监听事件
		objAdapter.setOnClickListener(delBtnClickListener);

		asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {
			@Override
			public void onPreExecute(int asyncTaskId) {
			}

			@Override
			public void lauchNewHttpTask(int asyncTaskId, String url,
					Map<String, Object> param) {

				// Callers may pass null; a new map is then filled with BaseNetMap defaults before
				// the id-specific fields are added.
				if (param == null) {
					param = new HashMap<String, Object>();
				}
				BaseNetMap.DefMap(param);
				if (!TextUtils.isEmpty(url)) {
					switch (asyncTaskId) {

					case 2000:
						//SecretActivity类自己发表的
						sinPullTRlistView.setLoading();
						sinDataLoading.setVisibility(View.VISIBLE);
						sinDataLoading.show(0);
						param.put("uid", BaseApplication.getUid()); 
						param.put("isSelf", 1); 
						param.put("fromNum", sinPullTRlistView.getPage());
						param.put("perPageNum", 20);

						break;
					case 2001://发送语音

						param.put("uid", BaseApplication.getUid());
						
						//多文件提交
						Map<String, File> files = new HashMap<String, File>();
						// Sends the latest clip under the part name mFile; onClick only issues
						// 2001 when audioFile is non-null.
						files.put("mFile", new File(audioFile.getPath())); 
						
						//有文件，使用特殊提交类型
						HttpDataTaskPostFile httpPostTask = new HttpDataTaskPostFile(
								BaseApplication.context, asyncTaskId, param, files,
								url, this);
						httpPostTask.execute();
						// Returning here skips the plain HttpDataTask below, so the upload is sent
						// only once, as a file post.
						return;
					default:
						break;
					}
					// Ids 2000, 2003 and any other id reach this point and are sent without files.
					HttpDataTask httpPostTask = new HttpDataTask(
							BaseApplication.context, asyncTaskId, param, url,
							this);
					httpPostTask.execute();

				} else {
					LogUtil.i(TAG, "url  is null ");
				}

			}

			@SuppressWarnings("unchecked")
			@Override
			public void onTaskComplete(int asyncTaskId,
					Map<String, Object> param, String result) {

				if (!TextUtils.isEmpty(result)) {

					Gson gson = new Gson();
					switch (asyncTaskId) {

					case 2000:
						// tlist starts empty, so a missing article array or a parse error still
						// passes a list to dataManager and the loading state is cleared.
						List<ConfideVo> tlist = new ArrayList<ConfideVo>();
						try {
							JSONObject j = new JSONObject(result);
							JSONArray jsonArr = j.optJSONArray("article");
							if (jsonArr != null && !TextUtils.isEmpty(jsonArr.toString())) {
								tlist = gson
										.fromJson(
												jsonArr.toString(),
												new TypeToken<List<ConfideVo>>() {}
														.getType());
							}
							dataManager(tlist, objAdapter);

						} catch (Exception e) {
							dataManager(tlist, objAdapter);

							e.printStackTrace();
						}
						break;

					case 2003://删除
						try {
							JSONObject j = new JSONObject(result);
							// A result of 1 means success; the entry removed is confideVo, which
							// delBtnClickListener stored before sending the request.
							if (j != null && j.optInt("result") == 1) {
								data.remove(confideVo);
								objAdapter.notifyDataSetChanged();
								AndroidUtil.toastShowNew("删除成功！");
							} else {
								AndroidUtil.toastShowNew(j.optString("errMsg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}

				}
				// This check sits outside the empty-result test, so the upload toast shows even
				// when the response body is empty.
				if (asyncTaskId == 2001) {
					AndroidUtil.toastShowNew("发送成功。。");
				}

			}

			@Override
			public void onSinException(int asyncTaskId, SinException e) {
				// The error text is packed into message 1000001 and handled at once on the calling
				// thread, since handleMessage is called directly instead of being queued.
				Bundle data = new Bundle();
				data.putSerializable("errinfo", e.getMessage());
				Message msg = new Message();
				msg.setData(data);
				msg.what = 1000001;
				handler.handleMessage(msg);
				LogUtil.d(TAG, "SinExce " + e.getMessage());
			}
		};
	}

	private void dataManager(List<ConfideVo> tlist, ConfideAdapter adapter) {

		if (tlist != null) {
			// Page 0 replaces the list and later pages append: if page 0 returns 20 items data
			// holds 20, and if page 1 then returns 5 data grows to 25.
			if (sinPullTRlistView.getPage() > 0) {

				for (ConfideVo tv : tlist) {
					data.add(tv);
				}
			} else {
				data = tlist;
			}

		} 

		//是否显示加载更多
		boolean isFoot = false;
		// The load-more footer appears only after a full page: 20 items show it, and 5 items hide
		// it because no further page is expected.
		if(tlist.size() < 20)//返回数目不足一页
			isFoot = false;
		else 
			if(tlist != null && tlist.size() > 0)//返回数目够了一页
				isFoot = true;
		else
			isFoot = false;

		sinPullTRlistView.setLoadingGone();
		// The adapter is attached on the first load only; later loads just refresh it.
		if (sinPullTRlistView.getAdapter() == null) {
			sinPullTRlistView.setAdapter(adapter);

		}
		
		adapter.setData(data);
		if (isRefresh) {
			sinPullTRlistView.onRefreshComplete();
			isRefresh = false;
		}

		sinDataLoading.onPost(data, sinPullTRlistView);
		sinPullTRlistView.setShowFooter(isFoot);

		adapter.notifyDataSetChanged();

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Case 1000001 carries the error text under errinfo and passes it to the loading view;
			// case 111 reads the bundle but does nothing with it.
			switch (msg.what) {
			case 111:
				msg.getData();
				break;

			case 1000001:
				try {

					String errInfo = msg.getData().getString("errinfo");
					sinDataLoading.onPost(1, errInfo);
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	// 删除事件
	private View.OnClickListener delBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The adapter tags each delete button with its item; keeping the item in confideVo
			// lets the 2003 result remove that same entry.
			confideVo = (ConfideVo) v.getTag();
			if (confideVo != null) {
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("uid", BaseApplication.getUid());// 登录
														// 用户id
				param.put("secretId", confideVo.getSecret().get(0).getSecretId());

				asyncTaskCompleteListener.lauchNewHttpTask(
						2003,
						"http://203.0.113.53/app_del_secret.jsp", param);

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
			// A voice post is sent only after a clip has been recorded in this activity instance.
			if (audioFile != null) {
				asyncTaskCompleteListener.lauchNewHttpTask(
						2001,
						"http://203.0.113.53/app_set_secret_music.jsp", null);
			}
			break;

		case R.id.et_comtent:
			if (mode == 1) {
				Intent intent = new Intent(this, SecretPostingActivity.class);
				startActivityForResult(intent, 1);
			}
			break;

		case R.id.but_yuyin:
			// Toggles between text and voice mode, changing the icon and the prompt text to match.
			if (mode == 1) {
				but_yuyin.setBackgroundResource(R.drawable.wdmm_yuyin_btn);
				et_comtent.setText("按住不松开始录音");
				mode = 2;
			} else {
				but_yuyin.setBackgroundResource(R.drawable.wdmm_jianpan_btn);//更换了背景图
				mode = 1;
				et_comtent.setText("发文本秘密");
			}

			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each resume reloads page 0, which replaces data, including on return from the posting
		// screen.
		sinPullTRlistView.setPage(0);
		asyncTaskCompleteListener.lauchNewHttpTask(
				2000, "http://203.0.113.53/app_get_secrets.jsp",
				null);

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 comes from the input-box click; the returned entry is appended, though
		// the onResume that follows reloads page 0 and replaces the list.
		if (requestCode == 1 && data != null) {
			ConfideVo confideVo = (ConfideVo) data
					.getSerializableExtra("confideVo");
			this.data.add(confideVo);
			objAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> data, View view, int position,
			long id) {
		ConfideVo tv = (ConfideVo) data.getAdapter().getItem(position);
		Intent intent = new Intent(this, ConfideDSInfoActivity.class);
		// The chosen item is passed both as an Intent extra and through SessionUtil under the
		// target class's simple name.
		intent.putExtra("erb.unicomedu.obj", tv);
		String key = ConfideDSInfoActivity.class.getSimpleName();
		Log.d(TAG, "key====>" + key);
		SessionUtil.getInstance().put(
				ConfideDSInfoActivity.class.getSimpleName(), tv);
		startActivity(intent);
	}

}
