/*
 * Click callback for the overlay as a whole. When the highlight reports a click, it is removed and
 * nothing else happens.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.hightlight.HighLight;

class HighlightCallback implements HighLight.OnClickCallback {
    final MyVipActivity activity;

    HighlightCallback(MyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.highLight.remove();
    }
}
