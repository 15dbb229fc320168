/*
 * Handles the discard-confirmation dialog that FeedBackTitleListener opens. Only the OK button
 * closes the feedback screen, which it reaches through the title listener's activity field; any
 * other button leaves the screen open.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class FeedBackDiscardListener implements TipsDialog.OnBtnClickListener {

    FeedBackDiscardListener(FeedBackTitleListener activity) {
        this.activity = activity;
    }

    final FeedBackTitleListener activity;

    @Override
    public void onBtnClick(TipsDialog.BtnWitch witch) {
        switch (witch) {
        case okBtn:
            activity.activity.finish();
            break;

        default:
            break;
        }
    }

}
