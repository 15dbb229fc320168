/*
 * Handles the edit-password screen's title buttons. The left button leaves at once when all three
 * password fields are empty and otherwise asks through a dialog backed by
 * EditPasswordExitDialogListener. The right button runs a chain of checks that stops at the first
 * failure with a toast, and only when every check passes sends the old and new password through
 * UserApi using a loading helper.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.text.TextUtils;

import cn.com.daldebex.felicity.api.UserApi;
import cn.com.daldebex.felicity.utils.Logger;
import cn.com.daldebex.felicity.utils.StringUtils;

import org.lorvovan.d3utils.dialogs.TipsDialog;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

class EditPasswordTitleListener  implements D3TitleView.TitleImgClick {
    final EditPasswordActivity activity;

    EditPasswordTitleListener(EditPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnTitleImgClick(D3TitleView.Method method) {
        switch (method) {
            case left:
                if (TextUtils.isEmpty(activity.oldPwd.getText().toString())
                        && TextUtils.isEmpty(activity.newPwd1.getText().toString())
                        && TextUtils.isEmpty(activity.newPwd2.getText().toString())) {
                    activity.finish();
                } else {
                    new TipsDialog(activity, "信息已修改，确定不保存退出？", new EditPasswordExitDialogListener(EditPasswordTitleListener.this));
                }
                break;
            case right:
                // Order matters: the old password is checked first, then that a new password is
                // present, then its length of 6 to 20 after trimming, and last that both new
                // entries match exactly.
                if (TextUtils.isEmpty(activity.oldPwd.getText().toString())) {
                    D3Toast.makeText(activity.getApplicationContext(), "请输入原始密码");
                } else if (TextUtils.isEmpty(activity.newPwd1.getText().toString())) {
                    D3Toast.makeText(activity.getApplicationContext(), "请输入新密码");
                } else if (activity.newPwd1.getText().toString().trim().length() < 6) {
                    D3Toast.makeText(activity.getApplicationContext(), "密码必须由6-20位数字或字母组成");
                } else if (activity.newPwd1.getText().toString().trim().length() > 20) {
                    D3Toast.makeText(activity.getApplicationContext(), "密码必须由6-20位数字或字母组成");
                } else if (!activity.newPwd1.getText().toString().equals(activity.newPwd2.getText().toString())) {
                    D3Toast.makeText(activity.getApplicationContext(), "密码不一致");
                } else {
                    // The untrimmed text of both fields is what gets sent.
                    UserApi.getInstance(activity.getHttpHelperWithLoading()).changePassword(activity.oldPwd.getText().toString(), activity.newPwd1.getText().toString());
                }
                // This debug log runs after every branch of the chain, whether or not the request
                // was sent.
                Logger.logDebug("Daldebex", StringUtils.getCharLength(activity.newPwd1.getText().toString()) + "");
                break;
            default:
                break;
        }
    }
}
