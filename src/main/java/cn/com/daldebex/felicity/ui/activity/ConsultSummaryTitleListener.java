/*
 * Handles the title bar's left button on the consult summary screen. It saves the summary first
 * when there is content, then closes the activity in either case, and ignores every other button.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.widget.D3TitleView;

class ConsultSummaryTitleListener implements D3TitleView.TitleImgClick {
    final ConsultSummaryActivity activity;

    ConsultSummaryTitleListener(ConsultSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnTitleImgClick(D3TitleView.Method method) {
        switch (method) {
            case left:
                if (!activity.isContentEmpty()) {
                    activity.saveSummary();
                }
                activity.finish();
                break;
            default:
                break;
        }
    }
}
