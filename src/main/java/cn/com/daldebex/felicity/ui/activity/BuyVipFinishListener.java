/*
 * Title-bar back handler for the buy-VIP screen. Any click on the back control simply finishes the
 * activity, with no confirmation step.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.Context;
import android.view.View;

import org.lorvovan.d3utils.widget.D3TitleView;

class BuyVipFinishListener implements D3TitleView.TitleBackListener {
    final BuyVipActivity activity;

    BuyVipFinishListener(BuyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(Context context, View v) {
        activity.finish();
    }
}
