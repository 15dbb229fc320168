/*
 * Routes title-bar image taps for AppriseActivity. The left image saves a draft and then closes
 * the screen, the gif view shows a toast, and any other tap does nothing.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.widget.D3TitleView;
import org.lorvovan.d3utils.widget.D3Toast;

class AppriseTitleListener implements D3TitleView.TitleImgClick {
    AppriseTitleListener(AppriseActivity activity) {
        this.activity = activity;
    }

    final AppriseActivity activity;

    @Override
    public void OnTitleImgClick(D3TitleView.Method method) {
        switch (method) {
        case left:
            activity.saveDraft();
            activity.finish();
            break;
        case gifView:
            D3Toast.makeText(activity, "music");
            break;

        default:
            break;
        }
    }
}
