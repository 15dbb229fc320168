/*
 * Handles a button press on a tips dialog from the bind-phone screen. On OK it opens MainActivity
 * with the activities above it cleared, then closes this screen. Any other button does nothing.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.Intent;

import org.lorvovan.d3utils.dialogs.TipsDialog;

import cn.com.daldebex.felicity.utils.Logger;

class BindPhoneBtnListener implements TipsDialog.OnBtnClickListener {
    final BindPhoneActivity activity;

    BindPhoneBtnListener(BindPhoneActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onBtnClick(TipsDialog.BtnWitch witch) {
        switch (witch) {
        case okBtn:
            Logger.logVerbose("Daldebex", "登录界面2 :" + "MainActivity.ctx!=null" + (MainActivity.ctx != null));

            Intent intent = new Intent(activity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The boolean extra is added only when MainActivity.ctx is non-null at this moment;
            // otherwise the intent carries no such extra.
            if(MainActivity.ctx != null)
                intent.putExtra("extra_is_remove", true);

            activity.startActivity(intent);
            activity.finish();
            break;

        default:
            break;
        }
    }
}
