/*
 * Resets the reply box to a plain comment whenever the keyboard appears: the hint returns to the
 * default text and replyPosition is cleared to 0, while hiding the keyboard changes nothing.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.widget.SizeChangeRelativeLayout;

class EvaluateResultKeyboardListener implements SizeChangeRelativeLayout.OnSizeChangeListener {
    final EvaluateResultActivity activity;

    EvaluateResultKeyboardListener(EvaluateResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardStateChanged(boolean isShow) {
        if (isShow) {
            activity.etReplay.setHint("我也评论几句");
            activity.replyPosition = 0;
        }
    }
}
