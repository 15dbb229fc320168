/*
 * Maps the feedback-type radio buttons to FeedBackActivity.selectedType, which
 * FeedBackTitleListener later sends along with the feedback text.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.widget.RadioGroup;

class FeedBackRadioListener implements RadioGroup.OnCheckedChangeListener {

    FeedBackRadioListener(FeedBackActivity activity) {

        this.activity = activity;
    }

    final FeedBackActivity activity;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The numbering is crossed: radioBtn1 gives type 2 and radioBtn2 gives type 1. Any other
        // id leaves selectedType unchanged.
        if (checkedId == activity.radioBtn1.getId()) {
            activity.selectedType = 2;
        } else if (checkedId == activity.radioBtn2.getId()) {
            activity.selectedType = 1;
        }
    }

}
