/*
 * Handles the user info title bar. Back hands off to confirmExit, the right button saves the
 * profile after two checks, and the gif view shows a fixed toast.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

/**
 * 顶部标题按钮监听器
 *
 */
class UserInfoTitleClickListener implements D3TitleView.TitleImgClick {

    final UserInfoActivity activity;

    UserInfoTitleClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnTitleImgClick(D3TitleView.Method method) {
        switch (method) {
            case left:
                activity.confirmExit();
                break;
            case right:
                // A save runs only when every field is filled and something has changed. Filled
                // but unchanged data only gets a toast saying it is already saved, and missing
                // data gets a prompt to complete it.
                if (activity.isAllFilled()) {
                    if (activity.isChanged()) {
                        activity.saveProfile();
                    }
                    else
                        D3Toast.makeText(activity, "信息已保存");
                } else {
                    D3Toast.makeText(activity, "请完善信息");
                }
                break;
            case gifView:
                D3Toast.makeText(activity, "music");
                break;
        }
    }
}
