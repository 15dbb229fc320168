/*
 * Registers a new account in one of two modes: a phone number with an SMS code, or a user name
 * with a password. signByOther toggles between the modes, and etUserName's visibility tells
 * btnSign which one is active. A code request goes out on the background HTTP task, and its reply
 * stores eccCode, which the phone path requires. Both sign-up replies go through
 * handleLoginResult, which persists the user, starts a chat login and moves to the next screen.
 * Losing focus on the user name field triggers a CHECK_USER_NAME request, and the server's message
 * is shown as a toast.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.constant.ActionTypes;
import cn.com.daldebex.felicity.config.AppConstants;
import cn.com.daldebex.felicity.service.OrderService;
import cn.com.daldebex.felicity.model.CheckCodeResult;
import cn.com.daldebex.felicity.model.LoginResult;
import cn.com.daldebex.felicity.model.User;
import cn.com.daldebex.felicity.model.base.BaseResult;
import cn.com.daldebex.felicity.ui.BaseHttpTaskActivity;
import cn.com.daldebex.felicity.utils.ConfigUtils;
import cn.com.daldebex.felicity.utils.LogUtils;
import cn.com.daldebex.felicity.utils.NameLengthUtils;
import cn.com.daldebex.felicity.utils.StringUtils;
import cn.com.daldebex.felicity.utils.PrefUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import org.lorvovan.d3utils.d3view.D3View;
import org.lorvovan.d3utils.utils.TimeCount;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

/**
 * 注册页面
 */
public class SignActivity extends BaseHttpTaskActivity implements View.OnFocusChangeListener {

    @D3View
    protected D3TitleView titleView;
    @D3View(click = "onClick")
    protected TextView getCode, btnSign, toLogin, userAgreement, signByOther;
    @D3View
    protected EditText etPhone, etPwd1, etPwd2, etCode, etUserName;
    @D3View
    protected LinearLayout signByPhone;

    private boolean istTrue = false;
    /**
     * Token from the last successful CHECK_CODE reply. A phone sign-up is refused while it is
     * empty.
     */
    private String eccCode;
    private TimeCount timeCount;
    /**
     * The identifier the user signed up with, set just before each sign-up request. saveUser
     * persists it.
     */
    private String account;
    /**
     * Becomes true the first time etUserName gains focus. This keeps a focus-loss event before any
     * real focus from triggering a name check.
     */
    private boolean hasFocused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        initView();
        timeCount = new TimeCount(getCode, 60 * 1000, 1000,
                "重新获取", getResources().getColor(R.color.color_ee), getResources().getColor(R.color.text_dark));

        etUserName.setOnFocusChangeListener(this);

        // The alternative sign-up toggle stays hidden unless the config flag is exactly "1".
        if ("1".equals(ConfigUtils.getSignByOtherFlag())) {
            // 配置开启时显示其它注册方式
            signByOther.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        titleView.initTitle("注册");
        titleView.setTitleImgClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getCode:
                //获取验证码
                if (!StringUtils.isValidPhone(etPhone.getText().toString())) {
                    D3Toast.makeText(this, "请输入有效的电话号码");
                } else {
                    if (TextUtils.isEmpty(etPhone.getText().toString())) {
                        D3Toast.makeText(this, "请输入手机号码");
                    } else {
                        requestCode(etPhone.getText().toString());
                    }
                }
                break;
            case R.id.btnSign:
                //点击后注册
                LogUtils.debug("SignActivity", "length " + etPwd1.getText().toString().trim().length());
                // The mode is decided by etUserName's visibility, which only the signByOther
                // toggle changes.
                if (etUserName.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(etUserName.getText().toString().trim())) {
                        D3Toast.makeText(this, "请输入用户名");
                    } else if (etUserName.getText().toString().trim().length() < 6) {
                        D3Toast.makeText(getApplicationContext(), "用户名必须是6-16位字母或字母数字组合");
                    } else if(NameLengthUtils.isAllDigits(etUserName.getText().toString().trim())){
                        D3Toast.makeText(getApplicationContext(), "不能只用数字哦~！");
                    }else {
                        if (checkPasswords()) {
                            account = etUserName.getText().toString().trim();
                            OrderService.getInstance(getHttpTask()).signByUserName(etUserName.getText().toString().trim(), etPwd1.getText().toString().trim(), this);
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(etPhone.getText().toString()) && (signByPhone.getVisibility() == View.VISIBLE)) {
                        D3Toast.makeText(this, "手机号码不能为空");
                    } else if (!StringUtils.isValidPhone(etPhone.getText().toString())) {
                        D3Toast.makeText(this, "请输入有效的电话号码");
                    }  else {
                        if (TextUtils.isEmpty(etCode.getText().toString()) && (signByPhone.getVisibility() == View.VISIBLE)) {
                            D3Toast.makeText(this, "请输入验证码");
                        } else if (checkPasswords()) {
                            // This is checked after the passwords, so the user sees any password
                            // error before being told the code was never validated.
                            if (TextUtils.isEmpty(eccCode)) {
                                D3Toast.makeText(getApplicationContext(), "验证码不正确");
                            } else {
                                account = etPhone.getText().toString().trim();
                                // The phone and the code are sent untrimmed, and only the password
                                // is trimmed.
                                OrderService.getInstance(getHttpTask()).signByPhone(etPhone.getText().toString(), etPwd1.getText().toString().trim(), etCode.getText().toString(), eccCode, this);
                            }
                        }

                    }
                }


                break;
            case R.id.userAgreement:
                LogUtils.debug("SignActivity", "  --------      " + AppConstants.AGREEMENT_URL);
                // 用户协议
                if (!TextUtils.isEmpty(ConfigUtils.getUserAgreementUrl())) {
                    startActivity(new Intent(ctx, WebViewActivity.class)
                            .putExtra("extra_title", "“心灵e站”APP用户协议")
                            .putExtra("extra_url", ConfigUtils.getUserAgreementUrl()));
                }
                break;
            case R.id.toLogin:
                finish();
                break;
            case R.id.signByOther:
                // If the string lookup throws, `one` falls back to a literal and `three` keeps its
                // initial literal. The toggle then depends on the button text matching `one`.
                String three = "返回手机注册";
                String one;
                try {
                    one = getResources().getString(R.string.signByOthers);
                    three = getResources().getString(R.string.signByPhone);
                } catch (Resources.NotFoundException e) {
                    one = "其它方式注册";
                }

                // When the button reads `one`, the user name mode is shown. Any other text
                // switches back to the phone mode.
                if (signByOther.getText().toString().equals(one)) {
                    signByPhone.setVisibility(View.GONE);
                    etUserName.setVisibility(View.VISIBLE);
                    signByOther.setText(three);
                } else {
                    signByPhone.setVisibility(View.VISIBLE);
                    etUserName.setVisibility(View.GONE);
                    signByOther.setText(one);
                }

                // The password fields are cleared on every toggle, so a password typed for one
                // mode is never submitted in the other.
                etPwd1.setText("");
                etPwd2.setText("");
                break;
        }
    }

    /**
     * Checks the trimmed etPwd1 for a length of 6 to 20 and an exact match with the trimmed
     * etPwd2, toasting the first failure. For example, "abc12" (5 characters) and any 21-character
     * entry fail, and "abcdef" against "abcdeg" fails on the match. Only a pass returns true.
     */
    private boolean checkPasswords() {
        if (etPwd1.getText().toString().trim().length() < 6) {
            D3Toast.makeText(getApplicationContext(), "密码必须由6-20位数字或字母组成");
        } else if (etPwd1.getText().toString().trim().length() > 20) {
            D3Toast.makeText(getApplicationContext(), "密码必须由6-20位数字或字母组成");
        } else if (!etPwd1.getText().toString().trim().equals(etPwd2.getText().toString().trim())) {
            D3Toast.makeText(getApplicationContext(), "密码不一致");
        } else {
            return true;
        }
        return false;
    }


    /**
     * 获取验证码
     */
    private void requestCode(String phone) {
        // The fixed type code differs from the one RebindPhoneActivity sends for its own code
        // request.
        OrderService.getInstance(getBackgroundHttpTask()).getCheckCode(phone, "101");
    }

    /**
     * 检查用户是否已注册
     */
    private void checkUsername(String invite) {
        OrderService.getInstance(getBackgroundHttpTask()).checkUserName(invite);
    }

    @Override
    public void onSuccess(String requestType, Object result, String msg) {
        super.onSuccess(requestType, result, msg);
        LogUtils.info("SignActivity", " " + requestType.equals(ActionTypes.CHECK_CODE));
        if (requestType.equals(ActionTypes.CHECK_CODE)) {
            try {
                // The countdown starts before the reply is parsed, and exceptions from parsing are
                // only logged. eccCode keeps its old value if the reply has no data.
                timeCount.start();
                CheckCodeResult codeResult = (CheckCodeResult) result;
                if (codeResult.getData() != null) {
                    eccCode = codeResult.getData().getEcc();
                }
                LogUtils.info("SignActivity", "" + codeResult.getMsg());
            } catch (Exception e) {
                LogUtils.debug("SignActivity", " " + e.toString());
            }
        } else if (requestType.equals(ActionTypes.SIGN_BY_PHONE)) {
            //注册完成后直接跳转页面
            handleLoginResult((LoginResult) result, true);
        } else if (requestType.equals(ActionTypes.SIGN_BY_USER_NAME)) {
            //用户名注册完成后跳转
            handleLoginResult((LoginResult) result, false);
        } else if (requestType.equals(ActionTypes.CHECK_USER_NAME)) {
            // The server message is shown whenever it is non-empty, including on success.
            if (!TextUtils.isEmpty(((BaseResult) result).getMsg())) {
                D3Toast.makeText(this, ((BaseResult) result).getMsg());
            }
        }
    }

    /**
     * Persists the user as soon as data is present. Navigation and finish happen only when both
     * chat credentials are non-null, so otherwise the user is saved but stays on this screen. A
     * phone sign-up goes to BeVipActivity, and a user name sign-up goes to BindPhoneActivity with
     * status 2.
     */
    private void handleLoginResult(final LoginResult result, boolean isPhoneSign) {
        if (result.getData() != null) {
            User user = result.getData();
            saveUser(user);
            if (user != null && user.getEmuserName() != null && user.getEmpassword() != null) {
                loginChat(user.getEmuserName(), user.getEmpassword());
                LogUtils.debug("SignActivity", " " + user.getNickName() + " " + user.getUserPicPath());

                if (isPhoneSign) {
                    startActivity(new Intent(this, BeVipActivity.class));
                } else {
                    startActivity(new Intent(this, BindPhoneActivity.class)
                            .putExtra("status", 2));
                }
                finish();
            }
        }
    }

    @Override
    public void onFail(String requestType, String msg, String code) {
        super.onFail(requestType, msg, code);
        // A failed code request cancels the countdown so the button works again. Every failure
        // type with a non-empty message shows it.
        if (requestType.equals(ActionTypes.CHECK_CODE)) {
            timeCount.cancel();
        }
        if (!TextUtils.isEmpty(msg)) {
            D3Toast.makeText(this, msg);
            LogUtils.info("SignActivity", " errMsg:" + msg);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtils.debug("SignActivity", "hasFocus:" + hasFocus);
        //		账号输入框失去焦点时发起请求，验证账号是否已存在
        if (hasFocus) {
            hasFocused = true;
        } else {
            if (!TextUtils.isEmpty(etUserName.getText().toString()) && hasFocused) {
                checkUsername(etUserName.getText().toString());
            }

        }
    }


    private void loginChat(String userName, String userPassword) {
        // Both callbacks only log, so the move to the next screen does not depend on whether the
        // chat login succeeds.
        EMChatManager.getInstance().login(userName, userPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                LogUtils.info("SignActivity", "环信 登录 成功");
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, final String message) {
                LogUtils.info("SignActivity", "环信 登录 失败" + message);
            }
        });
    }


    /**
     * 保存用户信息
     */
    private void saveUser(User user) {
        // Sets the global user and id, then writes the uid, the account and the whole user to
        // preferences. The account entry is skipped when account is empty.
        DaldebexApp.currentUserId = user.getUid();
        DaldebexApp.currentUser = user;
        PrefUtils.save("uid", DaldebexApp.currentUserId);
        if (!TextUtils.isEmpty(account)) {
            PrefUtils.save("ewqwsqwsf", account);
        }
        PrefUtils.save("user_info", user);
    }
}
