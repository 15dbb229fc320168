/*
 * When the confirm dialog's OK button is pressed, logs out and exits through the SettingActivity.
 * Any other button changes nothing.
 */
package cn.com.daldebex.felicity.ui.activity;

import org.lorvovan.d3utils.dialogs.TipsDialog;

class ConfirmDialogListener implements TipsDialog.OnBtnClickListener {
	final SettingActivity activity;

	ConfirmDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBtnClick(TipsDialog.BtnWitch witch) {
		if (witch == TipsDialog.BtnWitch.okBtn) {
			activity.logoutAndExit();
		}
	}
}
