/*
 * Saves the shake switch in DaldebexApp.shakeEnabled and in the isShake preference. Turning it on
 * also posts the activity's notification under id 0 with vibrate defaults.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.app.Notification;
import android.widget.CompoundButton;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.utils.PrefsUtils;

class ShakeSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	ShakeSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		DaldebexApp.shakeEnabled = isChecked;
		PrefsUtils.putBoolean("isShake", isChecked);
		if (isChecked) {
			// defaults is replaced rather than combined, so this notification carries only the
			// vibrate default.
			activity.notification.defaults = Notification.DEFAULT_VIBRATE;
			activity.notificationManager.notify(0, activity.notification);
		}
	}
}
