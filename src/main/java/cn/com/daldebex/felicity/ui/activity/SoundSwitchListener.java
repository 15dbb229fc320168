/*
 * Saves the sound switch in DaldebexApp.soundEnabled and in the isSound preference. Turning it on
 * also posts the activity's notification under id 0 with sound defaults.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.app.Notification;
import android.widget.CompoundButton;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.utils.PrefsUtils;

class SoundSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	SoundSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		DaldebexApp.soundEnabled = isChecked;
		PrefsUtils.putBoolean("isSound", isChecked);
		if (isChecked) {
			// defaults is replaced rather than combined, so this notification carries only the
			// sound default.
			activity.notification.defaults = Notification.DEFAULT_SOUND;
			activity.notificationManager.notify(0, activity.notification);
		}
	}
}
