/*
 * Lets a user request their account name or password by phone number. Each button checks the phone
 * field and sends the matching UserApi request with a loading indicator. A parsed result shows a
 * fixed confirmation toast, while a string result toasts the server's own text.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.api.UserApi;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.utils.StringUtils;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

public class ForgetAccountActivity extends BaseHttpTaskActivity {

	@D3View
	protected D3TitleView titleView;

	@D3View
	protected EditText etPhone;
	@D3View(click = "onClick")
	protected TextView btnGetAc;
	@D3View(click = "onClick")
	protected TextView btnGetPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_account);
		titleView.initTitle("找回账号");
		titleView.setTitleBgRes(R.drawable.title_bg_img);
	}

	/**
	 * Both branches show their toast before the result is passed to the base class.
	 */
	@Override
	public void onResult(String path, Object obj, String tag) {
		if (path.equals("http://www.server.example/OldAPI/app_get_username.jsp")) {
			D3Toast.makeText(this, "您的账号已经发送到你手机，请注意查收");
		} else if (path
				.equals("http://www.server.example/OldAPI/app_get_psw_code.jsp")) {
			D3Toast.makeText(this, "您的密码已经发送到你手机，请注意查收");
		}
		super.onResult(path, obj, tag);
	}

	@Override
	public void onResult(String path, String result, String tag) {
		if (path.equals("http://www.server.example/OldAPI/app_get_username.jsp")) {
			D3Toast.makeText(this, result);
		} else if (path
				.equals("http://www.server.example/OldAPI/app_get_psw_code.jsp")) {
			D3Toast.makeText(this, result);
		}
		super.onResult(path, result, tag);
	}

	public void onClick(View v) {

		// Both buttons apply the same checks in order: an empty field asks for a number, a number
		// failing StringUtils.isValidPhone asks for a correct one, and only a valid number sends
		// the request.
		switch (v.getId()) {
		case R.id.btnGetAc:// 获取账号
			if(TextUtils.isEmpty(etPhone.getText().toString())){
				D3Toast.makeText(this, "请输入您的手机号码");
			}else if(StringUtils.isValidPhone(etPhone.getText().toString())){
				UserApi.getInstance(getHttpHelperWithLoading()).getUsername(
						etPhone.getText().toString());
			}else{
				D3Toast.makeText(this, "请输入正确的手机号码");
			}
			break;
		case R.id.btnGetPwd:// 获取密码
			if(TextUtils.isEmpty(etPhone.getText().toString())){
				D3Toast.makeText(this, "请输入您的手机号码");
			}else if(StringUtils.isValidPhone(etPhone.getText().toString())){
				UserApi.getInstance(getHttpHelperWithLoading()).getPswCode(
						etPhone.getText().toString());
			}else{
				D3Toast.makeText(this, "请输入正确的手机号码");
			}
			break;

		default:
			break;
		}
	}
}
