/*
 * Handles the title bar's left button on the consult timeout screen by handing off to
 * finishWithResult, so the activity decides what result to return as it closes; other buttons do
 * nothing.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.widget.D3TitleView;

class ConsultTimeoutTitleListener  implements D3TitleView.TitleImgClick {
    final ConsultTimeoutActivity activity;

    ConsultTimeoutTitleListener(ConsultTimeoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnTitleImgClick(D3TitleView.Method method) {
        switch (method) {
            case left:
                activity.finishWithResult();
                break;
            default:
                break;
        }
    }
}
