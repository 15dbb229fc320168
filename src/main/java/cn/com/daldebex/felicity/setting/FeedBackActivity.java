/*
 * Feedback form: on creation it loads the feedback types from the server into a spinner.
 * Submitting with a chosen type and non-empty content posts the uid, content and type id, and a
 * successful reply closes the screen. Both requests go through asyncTaskCompleteListerner, which
 * builds the parameters, runs HttpDataNewTask and dispatches the reply by task id. Id 2000 marks
 * the type list and the submit button's view id marks the submission. The progress dialog opened
 * in onPreExecute is closed on completion and on exception.
 */
package cn.com.daldebex.felicity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.setting.entity.FreeBackTypeVo;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.AndroidUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import cn.com.solmetra.android.net.BaseNetMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 建议反馈
 */
@SuppressWarnings("all")
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	private Spinner spinner;// 下拉框
	/**
	 * Kept in the same order as the spinner entries, so position i in the spinner is element i
	 * here.
	 */
	private List<FreeBackTypeVo> backTypeVos;// 获取的类型链表
	private ArrayAdapter<String> adapter;// 设置适配器
	/**
	 * Set only by a spinner selection. It stays null until a type is chosen, and submit refuses to
	 * send while it is null.
	 */
	private FreeBackTypeVo backTypeVo;// 用于保存选中的类型对象
	/**
	 * Read from preferences in initData; the submit request takes its uid from
	 * BaseApplication.getUid() instead.
	 */
	private String uid;// 用户ID
	private EditText contentview;// 反馈内容
	private TextView nickNameTxt;// 用户名称
	private Button btn;// 提交按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initView();
		initData();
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
			// Releases the type list and adapter references when the screen is destroyed.
			backTypeVos = null;
			adapter = null;
			System.gc();
		} catch (Exception e) {
		}
	}

	private void initData() {
		uid = PreferencesUtil.getString(this, "uid", null);
		String nickName = PreferencesUtil.getString(this, "nickName", null);
		nickNameTxt.setText(nickName);
		// 2000 is the id onTaskComplete uses to recognise the type-list reply. With a null map,
		// the request carries only what DefMap adds.
		asyncTaskCompleteListerner.lauchNewHttpTask(2000, "http://203.0.113.10/app_get_feedbacktypes.jsp", null);
	}

	private void initView() {
		findViewById(R.id.go_back).setOnClickListener(this);
		spinner = (Spinner) findViewById(R.id.feedback_spinner);
		contentview = (EditText) findViewById(R.id.feedback_content);
		nickNameTxt = (TextView) findViewById(R.id.nick_name);
		btn = (Button) findViewById(R.id.feedback_subtn);
		btn.setOnClickListener(FeedBackActivity.this);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes backTypeVos directly, because the adapter's array was built
				// from it in the same order.
				backTypeVo = backTypeVos.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;

		case R.id.feedback_subtn:
			// Type is checked before content, so an empty form reports the missing type first.
			if (backTypeVo == null) {
				AndroidUtil.toastShowNew("请选择反馈类型！");
				return;
			} else if (TextUtils.isEmpty(contentview.getText())) {
				AndroidUtil.toastShowNew("请填写反馈内容！");
				return;
			}
			// The button's view id doubles as the task id, which makes lauchNewHttpTask add the
			// submission fields.
			asyncTaskCompleteListerner.lauchNewHttpTask(v.getId(), "http://203.0.113.10/app_set_feedback.jsp", null);
			break;
		}
	}

	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {
			// A null map is replaced so the puts below and DefMap always have a map to fill.
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			if (asyncTaskId == R.id.feedback_subtn) {
				param.put("uid", BaseApplication.getUid());
				param.put("content", contentview.getText().toString());
				param.put("feedBackTypeId", backTypeVo.getFeedBackTypeId());
			}
			// Applied to every request from this screen, both the type load and the submission.
			BaseNetMap.DefMap(param);
			HttpDataNewTask dataNewTask = new HttpDataNewTask(this, param, url, asyncTaskId, FeedBackActivity.this);
			dataNewTask.execute();
		}

		@Override
		public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {
			if (!TextUtils.isEmpty(result)) {
				try {
					Gson gson = new Gson();
					JSONObject json = new JSONObject(result);
					// A result of 1 means success; for example {"result":1,"feedBackType":[...]}
					// under id 2000 fills the spinner. Any other value shows the server's errMsg.
					if (null != json && json.optInt("result") == 1) {
						if (asyncTaskId == 2000) {
							backTypeVos = gson.fromJson(json.optString("feedBackType"),
									new TypeToken<List<FreeBackTypeVo>>() {
									}.getType());
							// arr[i] holds the name of backTypeVos[i], keeping spinner positions
							// aligned with the list. An empty list gives a spinner with no
							// entries.
							String[] arr = new String[backTypeVos.size()];
							for (int i = 0; i < backTypeVos.size(); i++) {
								arr[i] = backTypeVos.get(i).getFeedBackTypeName();
							}
							adapter = new ArrayAdapter(FeedBackActivity.this, android.R.layout.simple_spinner_item, arr);
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spinner.setAdapter(adapter);
						}
						if (asyncTaskId == R.id.feedback_subtn) {
							AndroidUtil.toastShowNew("反馈成功！");
							finish();
						}
					} else {
						AndroidUtil.toastShowNew(json.optString("errMsg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					AndroidUtil.toastShowNew("操作失败！");
				}
			} else {
				AndroidUtil.toastShowNew("操作失败！");
			}
			// Runs after every branch above, so the dialog opened in onPreExecute is always
			// closed.
			closeDialog();
		}

		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			// The exception path shows no toast; it only logs and closes the dialog.
			e.printStackTrace();
			closeDialog();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url, Map<String, Object> param) {
			showDialog();
		}
	};
}
