/*
 * Button listener for the no-network tips dialog: the OK button starts the system wireless
 * settings screen from the owning activity, and every other button does nothing.
 */
package cn.com.daldebex.felicity.ui;

import android.content.Intent;
import android.provider.Settings;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class WirelessSettingsListener implements TipsDialog.OnBtnClickListener
{

    /**
     * The activity that starts the settings intent.
     */
    final BaseActivity activity;

    WirelessSettingsListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onBtnClick(TipsDialog.BtnWitch btn)
    {
        switch (btn)
        {
            case okBtn:
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                activity.startActivity(intent);
                break;

            default:
                break;
        }

    }

}
