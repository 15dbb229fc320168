/*
 * Guide-overlay button that removes the highlight overlay and then moves focus to the
 * activation-code field, so typing can start at once.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.view.View;

class HighlightActivateClick implements View.OnClickListener {
    final MyVipActivity activity;

    HighlightActivateClick(MyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.highLight.remove();
        activity.actCode.requestFocus();
    }
}
