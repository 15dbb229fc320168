/*
 * Every dismissal of the tips dialog leads to the activity's goToMain, whether it was closed by a
 * button or by cancelling.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.DialogInterface;

class TipsDismissListener implements DialogInterface.OnDismissListener {
    final MyVipActivity activity;

    TipsDismissListener(MyVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.goToMain();
    }
}
