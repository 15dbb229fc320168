/*
 * Changes the account password. onClick checks that the old, new and confirm fields are filled and
 * that both new entries match, then inintDate launches task 2001. lauchNewHttpTask reads uid, the
 * old password and the first new entry from the fields at that moment. A reply with result 1
 * closes the screen, an error result shows errMsg, and an empty or unparsable reply shows a
 * failure toast.
 */
package cn.com.daldebex.felicity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdatepwdActivity extends BaseActivity implements View.OnClickListener{
	private String uid = null;
	/**
	 * By their use, laomima is sent as oldPsw, newmima1 as newPsw, and newmima2 only has to match
	 * newmima1.
	 */
	private EditText laomima,newmima1,newmima2;
	private Button baocun;
	private ImageView go_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatepwd);
		
		initData();
		initView();
	}

	private void initData() {
		// Loaded once here; the launcher reads uid from this field when a request starts.
		uid = PreferencesUtil.getString(UpdatepwdActivity.this, "uid", null);
	}
	private void initView() {
		laomima=(EditText)findViewById(R.id.laomima);
		baocun=(Button)findViewById(R.id.baocun);
		baocun.setOnClickListener(this);
		newmima2=(EditText)findViewById(R.id.newmima2);
		newmima1=(EditText)findViewById(R.id.newmima1);
		go_back = (ImageView) findViewById(R.id.go_back);
		go_back.setOnClickListener(this);
	}


	private void inintDate() {
		// No map is passed; the launcher builds one and fills it from the fields because the id is
		// 2001.
		asyncTaskCompleteListerner.lauchNewHttpTask(2001, "http://203.0.113.10/app_change_user_psw.jsp", null);
	}
	
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

		// 任务执行完成时调用
		@Override
		public void onTaskComplete(int asyncTaskId,
				Map<String, Object> param, String result) {
			if (!TextUtils.isEmpty(result)) {
				try {

					JSONObject root = new JSONObject(result);

					// An absent result key reads as 0 and so counts as failure.
					int resultCode=root.optInt("result");
					if (root == null || resultCode != 1) {
						Toast.makeText(UpdatepwdActivity.this, root.optString("errMsg"), Toast.LENGTH_LONG).show();

					} else {
						Toast.makeText(UpdatepwdActivity.this, "更改成功", Toast.LENGTH_LONG).show();
				
						UpdatepwdActivity.this.finish();
				
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(UpdatepwdActivity.this, "获取失败！", Toast.LENGTH_LONG).show();
				}

			}else {
				// An empty reply also gets the failure toast, so the user always sees an outcome.
				Toast.makeText(UpdatepwdActivity.this, "获取失败！", Toast.LENGTH_LONG).show();
			}
			closeDialog();
		}

		// 请求网络前处理(比如开启一个进度条)
		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			showDialog();
		}

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {
			if (param == null) {
				param = new HashMap<String, Object>();
			}
			if (asyncTaskId == 2001) {

				param.put("uid", uid);
				param.put("oldPsw", laomima.getText().toString());
				// Only newmima1 is sent; newmima2 served only for the match check in onClick.
				param.put("newPsw", newmima1.getText().toString());
				
			}
			
			BaseNetMap.DefMap(param);
			HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url, asyncTaskId, UpdatepwdActivity.this);
			dataTask.execute();
		}

		// 请求出错处理 (比如关闭上面开启的进度条)
		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			// Shows the exception's own message rather than a fixed text.
			Toast.makeText(UpdatepwdActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
			closeDialog();
		}};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baocun:
			// Checks run in order and stop at the first failure, so each tap shows at most one
			// toast.
			if (TextUtils.isEmpty(laomima.getText().toString())) {
				Toast.makeText(UpdatepwdActivity.this, "请输入旧密码", Toast.LENGTH_LONG).show();
			} else if(TextUtils.isEmpty(newmima1.getText().toString())) {
				Toast.makeText(UpdatepwdActivity.this, "请输入新密码", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(newmima2.getText().toString())) {
				Toast.makeText(UpdatepwdActivity.this, "请输入确认新密码", Toast.LENGTH_LONG).show();
			} else if (!TextUtils.equals(newmima2.getText().toString(), newmima1.getText().toString())) {
				Log.i("--------", TextUtils.equals(newmima2.getText().toString(), newmima1.getText().toString())+"");
				Toast.makeText(UpdatepwdActivity.this, "二次输入的密码不一致", Toast.LENGTH_LONG).show();
			} else {
				
				inintDate();
			}
			break;
		case R.id.go_back:
			
			finish();
			break;
 		default:
			break;
		}
	}

}
