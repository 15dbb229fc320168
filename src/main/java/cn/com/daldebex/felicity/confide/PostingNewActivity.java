/*
 * Lets the user write a new forum post: choose a board from a spinner, enter a title and body, and
 * send them to the server. onCreate wires the views, then initdata builds one shared listener and
 * uses it to fetch the board list (task 2001). That list fills the spinner, and choosing an entry
 * stores it in bbsModuleVo. The post button checks the inputs and reuses the same listener for
 * task 2000. The task ID picks which extra parameters are sent and how the reply is parsed.
 * onResume checks for a saved nickname and asks the user to set one if it is empty.
 */
package cn.com.daldebex.felicity.confide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.SConstants;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.confide.entity.BbsModuleVo;
import cn.com.daldebex.felicity.setting.SettingNickName;
import cn.com.daldebex.felicity.setting.UpdatenickActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteListener;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataTask;
import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.wellevio.android.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发表新帖子
 */
public class PostingNewActivity extends BaseActivity implements
		View.OnClickListener {

	protected static final String TAG = LogUtil
			.makeLogTag(PostingNewActivity.class);
	private ImageView go_back;
	private ImageView but_postings;
	private Spinner sp_type;
	private EditText et_title;
	private EditText et_content;
	private TextView nickNameTxt;
	private ArrayAdapter<?> adapter_jiguan;
	/**
	 * The board the post goes to; it stays null until the spinner reports a selection, and the
	 * post button refuses to send while it is null.
	 */
	private BbsModuleVo bbsModuleVo;
	private String nickName;
	private int biaojicishu = 1;
	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confide_posting_new);
		initView();
		// The view lookups in initView must run first, because initdata's callbacks use the
		// spinner and edit texts.
		initdata();

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				Bundle data = msg.getData();

				break;
			case 1000001:
				try {
					String errinfo = msg.getData().getString("errinfo");
				} catch (Exception e) {

				}

				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {

		go_back = (ImageView) findViewById(R.id.go_back);
		go_back.setOnClickListener(this);
		// Swaps the back arrow's image while it is pressed; returning false leaves the touch
		// unconsumed, so the click still reaches onClick.
		go_back.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {// 得到动作事件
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

		sp_type = (Spinner) findViewById(R.id.sp_type);
		nickNameTxt = (TextView) findViewById(R.id.nick_name_txt);
		but_postings = (ImageView) findViewById(R.id.but_postings);
		but_postings.setOnClickListener(this);
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);

		// 类型
		sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes tlist because loadModules gives this same list object to
				// the adapter, so spinner rows and list entries line up.
				bbsModuleVo = tlist.get(position);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	/**
	 * 版块列表
	 */
	List<BbsModuleVo> tlist = new ArrayList<BbsModuleVo>();

	private void loadModules(List<BbsModuleVo> modules) {
		// With no boards the spinner gets no adapter, so bbsModuleVo stays null and posting stops
		// at the choose-a-board prompt.
		if (modules == null || modules.size() == 0) {
			return;
		}
		adapter_jiguan = new ArrayAdapter<BbsModuleVo>(
				PostingNewActivity.this, R.layout.simple_spinner_item,
				modules);
		adapter_jiguan
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Setting the adapter normally makes the spinner select its first row, which fires
		// onItemSelected and fills bbsModuleVo without any user action.
		sp_type.setAdapter(adapter_jiguan);
	}

	private void initdata() {

		asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {

			public void onPreExecute(int asyncTaskId) {

			}

			public void lauchNewHttpTask(int asyncTaskId, String url,
					Map<String, Object> param) {
				// A null map is replaced so that BaseNetMap.DefMap and the post fields below
				// always have a map to add to.
				if (param == null) {
					param = new HashMap<String, Object>();
				}
				BaseNetMap.DefMap(param);
				if (!TextUtils.isEmpty(url)) {

					// ---参数
					if (asyncTaskId == 2000) {// 发表帖子
						// Only the post request carries these fields; the board-list request
						// (2001) sends just what DefMap adds.
						param.put("moduleId", bbsModuleVo.getModuleId());
						param.put("content", et_content.getText());
						param.put("title", et_title.getText());
						param.put("uid", BaseApplication.getUid());
					}
					HttpDataTask httpPostTask = new HttpDataTask(
							BaseApplication.context, asyncTaskId, param, url,
							this);
					httpPostTask.execute();

				} else {
					// An empty URL only writes a log line; no task starts, so no completion
					// callback follows.
					LogUtil.i(TAG, "url  is null ");
				}
			}

			public void onTaskComplete(int asyncTaskId,
					Map<String, Object> param, String str) {

				// An empty reply skips parsing for both task IDs, but closeDialog below still
				// runs.
				if (!TextUtils.isEmpty(str)) {
					Gson gson = new Gson();

					if (asyncTaskId == 2000) {// 发表帖子
						try {
							JSONObject json = new JSONObject(str);
							// A reply with no result key, or any result other than 1, shows the
							// server's errMsg text. optString gives an empty string when errMsg is
							// missing.
							if (json != null && !json.isNull("result")
									&& json.optInt("result") == 1) {
								AndroidUtil.toastShowNew("发布成功");
								finish();
							} else {
								AndroidUtil.toastShowNew(json
										.optString("errMsg"));
							}

						} catch (Exception ex) {
							ex.printStackTrace();
						}

					} else if (asyncTaskId == 2001) {// 加载类型
						try {
							JSONObject obj = new JSONObject(str);
							JSONArray jsonArr = obj.optJSONArray("bbsModule");
							if (jsonArr != null
									&& !TextUtils.isEmpty(jsonArr.toString())) {

								// Replaces tlist with a new list parsed from the bbsModule array.
								// A missing array leaves the old list and the spinner unchanged.
								tlist = gson
										.fromJson(
												jsonArr.toString(),
												new TypeToken<List<BbsModuleVo>>() {
												}.getType());

								loadModules(tlist);
							}

						} catch (Exception ex) {
							ex.printStackTrace();
						}

					}

				}

				closeDialog();

			}

			@Override
			public void onSinException(int asyncTaskId, SinException e) {

				Bundle data = new Bundle();
				data.putSerializable("errinfo", e.getMessage());
				Message msg = new Message();
				msg.setData(data);
				msg.what = 1000001;
				// handleMessage is called directly on the current thread rather than posted
				// through the message queue.
				handler.handleMessage(msg);
				LogUtil.d(TAG, "SinExce " + e.getMessage());

			}
		};

		// The board list is requested once, when the activity is created.
		asyncTaskCompleteListener.lauchNewHttpTask(
				2001,
				"http://203.0.113.10/app_get_bbsmodules.jsp", null);

	}

	/**
	 * 弹出提示框
	 */
	private void alertDialog() {

		// Builds a dialog that cannot be cancelled. Its only button opens UpdatenickActivity.
		AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
		dialogbuilder.setTitle("提示");
		dialogbuilder.setMessage("亲，你还没有昵称，请先设置！");
		dialogbuilder.setCancelable(false);
		dialogbuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent intent = new Intent(PostingNewActivity.this,
								UpdatenickActivity.class);

						startActivity(intent);
					}

				});

		// 创建对话框.
		dialogbuilder.show();

	}

	private void showSetNicknameAlert() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The dialog is shown before the layout is set, because an AlertDialog installs its own
		// content view when it is shown.
		dlg.show();
		dlg.setCanceledOnTouchOutside(false);
		Window window = dlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setContentView(R.layout.postingnew_dialog);
		window.setGravity(Gravity.CENTER);
		// For example, a 1080×1920 screen gives a width of 864 and a height of 768.
		lp.width = (int) (SConstants.screenW * 0.8);
		lp.height = (int) (0.4 * SConstants.screenH); // (0.4)

		// 确定
		Button index_quding = (Button) window
				.findViewById(R.id.postingnew_index_quding);
		index_quding.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(PostingNewActivity.this,
						SettingNickName.class);
				startActivity(intent);
				// The dialog is dismissed after the nickname screen starts. When the user comes
				// back, onResume checks the saved nickname again.
				dlg.dismiss();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the nickname on each resume, so a name set on the nickname screen appears as soon
		// as the user returns.
		nickName = PreferencesUtil.getString(this, "nickName", null);

		if (TextUtils.isEmpty(nickName)) {
			showSetNicknameAlert();
		}
		nickNameTxt.setText(nickName);

		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:// 返回键
			finish();
			break;
		case R.id.but_postings:// 发表按钮

			// The checks run in order (board, title, body) and stop at the first failure, so only
			// one prompt shows at a time.
			if (bbsModuleVo == null) {
				AndroidUtil.toastShowNew("请选择版块！");
				return;
			}
			if (TextUtils.isEmpty(et_title.getText())) {
				AndroidUtil.toastShowNew("请填写标题！");
				return;
			}
			if (TextUtils.isEmpty(et_content.getText())) {
				AndroidUtil.toastShowNew("请填写内容！");
				return;
			}

			// The progress dialog opened here is closed in onTaskComplete when the reply arrives.
			showDialog("正在发布中...");

			asyncTaskCompleteListener.lauchNewHttpTask(
					2000,
					"http://203.0.113.10/app_set_tip.jsp", null);

		}
	}

}
