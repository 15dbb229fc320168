/*
 * Switches the input bar between the more button and the send button as the text changes. Only
 * onTextChanged acts; the other two callbacks do nothing.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 文字变化监聽
 *
 */
class ConsultTextWatcher implements TextWatcher {

    final ConsultActivity activity;

    ConsultTextWatcher(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any character, even a single space, counts as non-empty and shows the send button, while
        // clearing the field brings back the more button.
        if (!TextUtils.isEmpty(s)) {
            activity.moreButton.setVisibility(View.GONE);
            activity.sendButton.setVisibility(View.VISIBLE);
        } else {
            activity.moreButton.setVisibility(View.VISIBLE);
            activity.sendButton.setVisibility(View.GONE);
        }
    }
}
