/*
 * Routes the evaluating screen's left title button to confirmExit, leaving the exit decision to
 * the activity; any other button is ignored.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.widget.D3TitleView;

class EvaluatingTitleListener  implements D3TitleView.TitleImgClick {
    final EvaluatingActivity activity;

    EvaluatingTitleListener(EvaluatingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnTitleImgClick(D3TitleView.Method method) {
        switch (method) {
            case left:
                activity.confirmExit();
                break;
            default:
                break;
        }
    }
}
