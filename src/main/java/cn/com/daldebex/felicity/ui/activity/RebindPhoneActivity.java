/*
 * Lets a signed-in user move their account to a new phone number in two server round trips.
 * Tapping getCode sends the new number for a verification code, and a successful reply stores the
 * returned ecc token, starts a countdown and shows the target number. Tapping btnSure sends the
 * trimmed number, the typed code and that token. A successful rebind replaces
 * DaldebexApp.currentUser and swaps the form for a success message. The onSuccess and onFail
 * callbacks tell the replies apart by their requestType.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.constant.ActionTypes;
import cn.com.daldebex.felicity.service.OrderService;
import cn.com.daldebex.felicity.model.CheckCodeResult;
import cn.com.daldebex.felicity.model.LoginResult;
import cn.com.daldebex.felicity.model.User;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.utils.StringUtils;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.dialogs.EditextDialog;
import org.lorvovan.d3utils.utils.TimeCount;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

/**
 * 更换手机号码
 */
public class RebindPhoneActivity extends BaseHttpTaskActivity {

    @D3View
    protected D3TitleView titleView;
    @D3View
    protected LinearLayout llReBind, llTips;

    @D3View
    protected EditText etPhone, etCode;
    @D3View(click = "onClick")
    protected TextView btnSure;
    @D3View(click = "onClick")
    protected TextView getCode;
    @D3View
    protected TextView sucTips, currentPhone, tipsText;

    /**
     * Built in onCreate and dismissed on a VERIFY_PASSWORD success, but its button listener does
     * nothing.
     */
    private EditextDialog pwdDialog;
    /**
     * Token from the last successful CHECK_CODE reply. It stays null until then, so btnSure
     * refuses to submit before a code has been requested, and each new code request overwrites it.
     */
    private String ecc;
    private TimeCount timeCount;
    /**
     * The number captured when the code was requested, so the tip shows where the code went even
     * if etPhone is edited afterwards.
     */
    private String newPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebind_phone);
        initView();
        // The timer is bound to getCode with a 60000 ms span stepping every 1000 ms, which gives
        // 60 ticks.
        timeCount = new TimeCount(getCode, 60 * 1000, 1000,
                "重新获取", getResources().getColor(R.color.color_ee), getResources().getColor(R.color.text_dark));
        pwdDialog = new EditextDialog(this, "请输入密码", "确定", "忘记密码", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }, false);
    }

    private void initView() {
        titleView.initTitle("更换手机号");
        // DaldebexApp.currentUser must be non-null before this screen opens. It is dereferenced here without
        // a check.
        if(!TextUtils.isEmpty(DaldebexApp.currentUser.getMobile4V())){
            currentPhone.setText("当前手机号码：" + DaldebexApp.currentUser.getMobile4V());
        }else{
            currentPhone.setText("");
        }
    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSure:
                // The checks run in order and stop at the first failure: phone, then code, then
                // the presence of a token. Only the phone and code are trimmed for these checks.
                if(TextUtils.isEmpty(etPhone.getText().toString().trim())){
                    D3Toast.makeText(this,  "请输入您的电话号码");
                }else if(TextUtils.isEmpty(etCode.getText().toString().trim())){
                    D3Toast.makeText(this, "请输入验证码");
                }else if(TextUtils.isEmpty(ecc)){
                    D3Toast.makeText(this, "验证码不正确");
                }else{
                    OrderService.getInstance(getHttpTask()).rebindPhone(etPhone.getText().toString().trim(), etCode.getText().toString(), ecc);
                }
                break;
            case R.id.getCode:
                // Stored before validation, so an empty or invalid entry also overwrites newPhone.
                // onSuccess guards against the empty case.
                newPhone = etPhone.getText().toString().trim();
                if(TextUtils.isEmpty(newPhone)){
                    D3Toast.makeText(this,  "请输入新的电话号码");
                }else if(StringUtils.isValidPhone(newPhone)){
                    // The countdown is not started here. It starts in onSuccess, so a
                    // failed request leaves getCode usable.
                    OrderService.getInstance(getHttpTask()).getCheckCode(newPhone, "501");
                }else{
                    D3Toast.makeText(this, "请输入有效的电话号码");
                }
                break;
        }
    }

    @Override
    public void onFail(String requestType, String msg, String code) {
        super.onFail(requestType, msg, code);
        // The countdown is cancelled on a failed code request so that getCode becomes available
        // again. The other request types only show the server message.
        if (requestType.equals(ActionTypes.CHECK_CODE)) {
            timeCount.cancel();
            D3Toast.makeText(this,  msg);
        }else if(requestType.equals(ActionTypes.REBIND_PHONE)){
            D3Toast.makeText(this,  msg);
        }else if(requestType.equals(ActionTypes.VERIFY_PASSWORD)){
            D3Toast.makeText(this,  msg);
        }
    }

    @Override
    public void onSuccess(String requestType, Object result, String msg) {
        super.onSuccess(requestType, result, msg);
        if (requestType.equals(ActionTypes.CHECK_CODE)) {
            // The timer starts before the cast and the ecc read. The reply must be a
            // CheckCodeResult with non-null data, or this branch throws.
            timeCount.start();
            ecc = ((CheckCodeResult) result).getData().getEcc();
            if(!TextUtils.isEmpty(newPhone)){
                llTips.setVisibility(View.VISIBLE);
                tipsText.setText(newPhone);
            }
        }else if(requestType.equals(ActionTypes.REBIND_PHONE)){
            User user = ((LoginResult) result).getData();
            // A null user means the server reported success but sent no account. The form stays
            // visible so the user can retry.
            if (user != null) {
                DaldebexApp.currentUser = user;
                llReBind.setVisibility(View.GONE);
                sucTips.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(user.getMobile4V())) {
                    sucTips.setText("手机号码已更改为:" + user.getMobile4V());
                }else{
                    sucTips.setText("");
                }
            }else{
                D3Toast.makeText(this, "操作失败,请重试");
            }
        }else if(requestType.equals(ActionTypes.VERIFY_PASSWORD)){
            pwdDialog.dismiss();
        }
    }
}
