/*
 * Makes every click on the input area refocus the text field.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.view.View;

/**
 * 输入框监听
 *
 */
class ConsultInputClickListener implements View.OnClickListener {

    final ConsultActivity activity;

    ConsultInputClickListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clearing focus first makes requestFocus fire a fresh focus change, so
        // ConsultFocusListener hides its panels and shows the keyboard again even when the field
        // already had focus.
        activity.inputEditText.clearFocus();
        activity.inputEditText.requestFocus();
    }
}
