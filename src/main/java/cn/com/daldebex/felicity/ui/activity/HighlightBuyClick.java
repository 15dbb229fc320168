/*
 * Guide-overlay button that removes the highlight overlay and then starts BuyVipActivity on top.
 * The MyVipActivity is not finished, so it stays in the back stack.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.Intent;
import android.view.View;

class HighlightBuyClick implements View.OnClickListener {
    final MyVipActivity activity;

    HighlightBuyClick(MyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.highLight.remove();
        activity.startActivity(new Intent(activity, BuyVipActivity.class));
    }
}
