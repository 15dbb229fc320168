/*
 * Reacts to the layout's keyboard callback. When the keyboard is reported as shown, it calls
 * showReplyBox(false); a hidden keyboard changes nothing.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.widget.SizeChangeRelativeLayout;

class RegulateCommentSizeChangeListener implements SizeChangeRelativeLayout.OnSizeChangeListener{
    final RegulateCommentActivity activity;

    RegulateCommentSizeChangeListener(RegulateCommentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onKeyboardStateChanged(boolean isShow) {
        if (isShow) {
            activity.showReplyBox(false);
        }
    }
}
