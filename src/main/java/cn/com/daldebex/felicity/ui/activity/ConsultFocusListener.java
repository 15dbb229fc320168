/*
 * Restyles the chat input bar as the text field gains or loses focus. On gaining focus it also
 * hides the more, face and button panels and opens the soft keyboard.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.view.View;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.utils.KeyboardUtils;

/**
 * 焦点监听
 *
 */
class ConsultFocusListener implements View.OnFocusChangeListener {

    final ConsultActivity activity;

    ConsultFocusListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.editTextLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
            activity.moreContainer.setVisibility(View.GONE);
            // Shows the normal emoticon icon and hides the checked one, to match the face panel
            // being hidden below.
            activity.emoticonsNormal.setVisibility(View.VISIBLE);
            activity.emoticonsChecked.setVisibility(View.INVISIBLE);
            activity.faceContainer.setVisibility(View.GONE);
            activity.btnContainer.setVisibility(View.GONE);
            KeyboardUtils.ShowKeyboard(v);
        } else {
            // Losing focus only swaps the background; the panel visibility is left as it was.
            activity.editTextLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);
        }
    }

}
