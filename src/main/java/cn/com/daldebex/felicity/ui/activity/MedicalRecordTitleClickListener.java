/*
 * Handles taps on the medical-record title bar images. The left image closes the activity, and
 * every other image is ignored.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.widget.D3TitleView;

class MedicalRecordTitleClickListener implements D3TitleView.TitleImgClick {
    final MedicalRecordActivity activity;

    MedicalRecordTitleClickListener(MedicalRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void OnTitleImgClick(D3TitleView.Method arg) {
        switch (arg) {
        case left:
            activity.finish();
            break;
        default:
            break;
        }

    }
}
