/*
 * Binds a phone number to the current user in two steps: a validated number requests a code
 * through UserApi, then the entered code is sent to complete the binding. The two onResult
 * callbacks tell the replies apart by comparing the request URL with the code and bind endpoints.
 * A successful code request fixes phoneNumber and starts codeTimer. A successful bind stores that
 * number on DaldebexApp.currentUser and opens MainActivity. Skipping asks for confirmation in a
 * TipsDialog.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.api.UserApi;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.utils.Logger;
import cn.com.daldebex.felicity.utils.StringUtils;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.dialogs.TipsDialog;
import org.lorvovan.d3utils.utils.TimeCount;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

public class BindPhoneActivity extends BaseHttpTaskActivity {

    @D3View
    protected D3TitleView titleView;
    @D3View(click = "onClick")
    protected TextView getCode, btnBind, btnSkip;
    @D3View
    protected EditText etPhone, etCode;
    private TimeCount codeTimer;
    private String phoneNumber;  // 目前正在使用的手机号码
    /**
     * Number from the most recent code request. It is copied to phoneNumber only when that request
     * succeeds.
     */
    private String requestedPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        titleView.initTitle("绑定手机号");
        titleView.setTitleBgRes(R.drawable.title_bg_img);

        // Created once and bound to the get-code button. It starts only after a code request
        // succeeds and is canceled when one fails.
        codeTimer = new TimeCount(getCode, 60000, 1000, "重新获取");

    }
    @Override
    public void onResult(String url, String json,
            String reason) {
        super.onResult(url, json, reason);
        // Error replies: a failed code request stops the timer and shows a toast, and a failed
        // bind shows the server's json text.
        if(url.equals("http://www.server.example/OldAPI/app_get_tel_code.jsp")){
            codeTimer.cancel();
            D3Toast.makeText(this, "获取验证码失败");
        }else if(url.equals("http://www.server.example/OldAPI/app_set_tel.jsp")){
            D3Toast.makeText(this, json);
        }
    }
    @Override
    public void onResult(String url, Object data, String extraKey) {
        super.onResult(url, data, extraKey);
        if(url.equals("http://www.server.example/OldAPI/app_get_tel_code.jsp")){
            phoneNumber = requestedPhone;
            codeTimer.start();
        }else if(url.equals("http://www.server.example/OldAPI/app_set_tel.jsp")){
            // Records the number of the last successful code request, not the current
            // field text. Later edits to the field are not recorded.
            DaldebexApp.currentUser.setTel(phoneNumber);  //记录电话号码
            Logger.logVerbose("Daldebex", "登录界面2 :MainActivity.ctx!=null"+(MainActivity.ctx!=null));
            Intent intent  = new Intent(BindPhoneActivity.this,MainActivity.class);
            if (MainActivity.ctx != null) {
                intent.putExtra("extra_is_remove", true);
            }
            // MainActivity is opened, and this screen closes, only after a successful bind.
            startActivity(intent);
            finish();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.getCode:
            // Empty input and invalid numbers get separate toasts; StringUtils.isValidPhone
            // decides which numbers are valid.
            if(TextUtils.isEmpty(etPhone.getText().toString())){
                D3Toast.makeText(this, "请输入您的电话号码");
            }else if(StringUtils.isValidPhone(etPhone.getText().toString())){
                // The number is kept only after its code request succeeds.
                requestedPhone = etPhone.getText().toString();
                UserApi.getInstance(getHttpHelperWithLoading()).getTelCode(etPhone.getText().toString());
            }else{
                D3Toast.makeText(this, "请输入有效的电话号码");
            }
            break;
        case R.id.btnBind:
            if(TextUtils.isEmpty(etCode.getText().toString())){
                D3Toast.makeText(this, "请输入验证码");
            }else{
                // Only the code is passed to setTel; the number is not sent with it here.
                UserApi.getInstance(getHttpHelperWithLoading()).setTel(etCode.getText().toString());
            }
            break;
        case R.id.btnSkip:
            // The dialog's choices are handled by BindPhoneBtnListener.
            new TipsDialog(this, "确定不绑定手机号码吗？", new BindPhoneBtnListener(this));
            break;
        }
    }
}
