/*
 * Guide-overlay button that removes the highlight overlay before handing navigation to the
 * activity's goToMain.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.view.View;

class HighlightToMainClick implements View.OnClickListener {
    final MyVipActivity activity;

    HighlightToMainClick(MyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.highLight.remove();
        activity.goToMain();
    }
}
