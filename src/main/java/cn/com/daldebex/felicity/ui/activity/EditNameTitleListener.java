/*
 * Drives the edit-name screen's title buttons by comparing the text field with the current user's
 * nickname. The left button closes at once unless the field holds a non-empty, changed name, in
 * which case a confirm dialog backed by EditNameExitDialogListener decides. The right button
 * stores the new name on the activity and, after a length check, sends it through UserApi using a
 * loading helper.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.text.TextUtils;

import cn.com.daldebex.felicity.api.UserApi;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.utils.StringUtils;

import org.lorvovan.d3utils.dialogs.TipsDialog;
import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

class EditNameTitleListener   implements D3TitleView.TitleImgClick {
    final EditNameActivity activity;

    EditNameTitleListener(EditNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnTitleImgClick(D3TitleView.Method method) {
        switch (method) {
            case left:
                // An empty field counts as unchanged, so leaving then closes without asking.
                if (!TextUtils.isEmpty(activity.editText.getText().toString())
                        && !activity.editText.getText().toString().equals(DaldebexApp.currentUser.getNickName())) {
                    new TipsDialog(activity, "确定不保存昵称", new EditNameExitDialogListener(EditNameTitleListener.this));
                } else {
                    activity.finish();
                }
                break;
            case right:
                if (!TextUtils.isEmpty(activity.editText.getText().toString())
                        && !activity.editText.getText().toString().equals(DaldebexApp.currentUser.getNickName())) {
                    // newNickname is set before the length check, so it holds the typed text even
                    // when the toast below rejects it.
                    activity.newNickname = activity.editText.getText().toString();
                    // Names whose getCharLength exceeds 6 are rejected with a toast and never
                    // sent; a value of exactly 6 is accepted.
                    if (StringUtils.getCharLength(activity.newNickname) > 6.0) {
                        D3Toast.makeText(activity.getApplicationContext(), "名字不能太长哦~！");
                    } else {
                        UserApi.getInstance(activity.getHttpHelperWithLoading()).setNickname(activity.newNickname);
                    }
                } else {
                    D3Toast.makeText(activity.getApplicationContext(), "你还没改任何信息哦~！");
                }
                break;
            default:
                break;
        }
    }
}
