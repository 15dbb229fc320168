/*
 * Keeps the notification switch in two places: the static DaldebexApp.notificationEnabled flag
 * that the running app reads, and the isNoti entry written through PrefsUtils.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.widget.CompoundButton;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.utils.PrefsUtils;

class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	NotificationSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		DaldebexApp.notificationEnabled = isChecked;
		// The pref key isNoti holds the same value as DaldebexApp.notificationEnabled.
		PrefsUtils.putBoolean("isNoti", isChecked);
	}
}
