/*
 * Shows the cancel button only while the watched view has focus. GONE rather than INVISIBLE lets
 * the layout reclaim its space when focus leaves.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.view.View;

class NickNameFocusListener implements View.OnFocusChangeListener {
    final BeVipActivity activity;

    NickNameFocusListener(BeVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.btnCancel.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }
}
