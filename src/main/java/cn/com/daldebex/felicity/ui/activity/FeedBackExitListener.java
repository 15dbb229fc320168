/*
 * Dialog button handler for FeedBackActivity. Pressing OK finishes the activity; every other
 * button is ignored and the screen stays open.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class FeedBackExitListener implements TipsDialog.OnBtnClickListener {

    FeedBackExitListener(FeedBackActivity activity) {

        this.activity = activity;
    }

    final FeedBackActivity activity;

    @Override
    public void onBtnClick(TipsDialog.BtnWitch witch) {

        switch (witch) {
        case okBtn:
            activity.finish();
            break;

        default:
            break;
        }

    }

}
