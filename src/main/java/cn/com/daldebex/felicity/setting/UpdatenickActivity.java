/*
 * Changes the user's nickname. The current name from preferences is appended to the label, and the
 * button sends uid plus the typed text. A reply with result 1 saves the typed name locally and
 * closes the screen. Parse errors and network errors each show a failure toast.
 */
package cn.com.daldebex.felicity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdatenickActivity extends BaseActivity implements View.OnClickListener{

	private Button btn;
	private EditText text;
	private String nickName;
	private TextView tip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.update_nickname);
		initView();
	}
	 private void initView() {
		nickName=PreferencesUtil.getString(UpdatenickActivity.this, "nickName", "");
		 text=(EditText)findViewById(R.id.up_nickname_text);
		btn=(Button)findViewById(R.id.up_nickname_btn);
		btn.setOnClickListener(this);
		tip = (TextView) findViewById(R.id.nickname_txt);
		findViewById(R.id.go_back).setOnClickListener(this);
		// append keeps the layout's own label text in front of the stored name; with no stored
		// name the label is unchanged.
		tip.append(nickName);
		 
		
		 }
		
	 
	private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {

		@Override
		public void lauchNewHttpTask(int asyncTaskId, String url,
				Map<String, Object> param) {
			Log.d("letgo", "go");
			// The map comes from onClick already holding uid and NickName; the launcher adds
			// nothing and runs the task with plain execute.
			BaseNetMap.DefMap(param);
			HttpDataNewTask newTask = new HttpDataNewTask(this, param, url,
					asyncTaskId, UpdatenickActivity.this);
			newTask.execute();
		}

		@Override
		public void onTaskComplete(int asyncTaskId,
				Map<String, Object> param, String result) {
			// Cleared on every reply, so after a failure the user must type the name again.
			text.setText(null);
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject root = new JSONObject(result);
					Gson gson = new Gson();
					// A missing or non-1 result shows the server's errMsg and leaves the screen
					// open.
					if (root == null || root.optInt("result") != 1) {
						
						Toast.makeText(UpdatenickActivity.this, root.optString("errMsg"), Toast.LENGTH_LONG).show();
					} else {
						String message = "更改成功";
						// 提示显示
						Toast.makeText(UpdatenickActivity.this, message,
								Toast.LENGTH_LONG).show();
					// Saves the name captured in onClick, not a value taken from the reply.
					PreferencesUtil.setString(UpdatenickActivity.this, "nickName", nickName);
			
						UpdatenickActivity.this.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(UpdatenickActivity.this, "更改失败", Toast.LENGTH_LONG).show();
				}

			}
			closeDialog();
		}
		
		@Override
		public void onOAException(int asyncTaskId, SinException e) {
			e.printStackTrace();
			closeDialog();
			Toast.makeText(UpdatenickActivity.this, "更改失败", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onPreExecute(int asyncTaskId, String url,
				Map<String, Object> param) {
			showDialog();
		}

	};
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		case R.id.up_nickname_btn:
			// isEmpty rejects only empty text, so a name of spaces passes.
			if (TextUtils.isEmpty(text.getText())) {
				Toast.makeText(UpdatenickActivity.this, "输入不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				nickName = text.getText().toString();
				// uid is null when no value has been stored.
				String uid = PreferencesUtil.getString(UpdatenickActivity.this, "uid", null);
 				Map<String, Object> map = new HashMap<String, Object>();
 				map.put("uid", uid);
 				map.put("NickName", nickName);
 				asyncTaskCompleteListerner.lauchNewHttpTask(v.getId(), "http://203.0.113.10/app_set_user_nickname.jsp", map);
			}
			break;
		default:
			break;
		}
	}
}
