/*
 * Changes the user's password from three fields: the old password and the new one entered twice.
 * Submitting goes through the title listener, and responses from the password URL show a toast,
 * with success also closing the screen. The back key asks for confirmation through a TipsDialog
 * whenever any field holds text, and otherwise leaves directly.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.dialogs.TipsDialog;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

public class EditPasswordActivity extends BaseHttpTaskActivity {

	@D3View
	protected D3TitleView titleView;
	@D3View
	protected EditText oldPwd;
	@D3View
	protected EditText newPwd1;
	@D3View
	protected EditText newPwd2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_password);
		titleView.setTitleBgRes(R.drawable.title_bg_img);
		titleView.initTitle("修改密码", "提交", new EditPasswordTitleListener(this));
	}

	@Override
	public void onResult(String loggingUrl, String result, String logTag) {
		super.onResult(loggingUrl, result, logTag);
		if (loggingUrl.equals("http://www.service.example/OldAPI/app_change_user_psw.jsp")) {
			D3Toast.makeText(getApplicationContext(), "修改密码失败");
		}
	}

	@Override
	public void onResult(String loggingUrl, Object json, String logTag) {
		super.onResult(loggingUrl, json, logTag);
		if (loggingUrl.equals("http://www.service.example/OldAPI/app_change_user_psw.jsp")) {
			D3Toast.makeText(getApplicationContext(), "修改密码成功");
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
		// Text in any one of the three fields counts as unsaved input; only when all are empty
		// does back close the screen without asking.
		if (!TextUtils.isEmpty(oldPwd.getText().toString())
				|| !TextUtils.isEmpty(newPwd1.getText().toString())
				|| !TextUtils.isEmpty(newPwd2.getText().toString())) {
			new TipsDialog(EditPasswordActivity.this, "信息已修改，确定不保存退出？", new EditPasswordDialogListener(this));
		} else {
			finish();
		}
		return true;
		}
		// Only back is consumed here; other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
