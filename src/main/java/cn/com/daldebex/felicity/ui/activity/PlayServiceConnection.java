/*
 * When the music play service connects, builds a player from its PlayerBinder that reports to the
 * activity's handler. It sets both total-time labels to zero and starts playback if shouldAutoPlay
 * is set.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.com.daldebex.felicity.service.MusicPlayService;
import cn.com.daldebex.felicity.utils.DateUtils2;

class PlayServiceConnection implements ServiceConnection {
	final RegulateInfoActivity activity;

	PlayServiceConnection(RegulateInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The null check stops a repeated connection from replacing a player that already exists.
		// A disconnect does nothing, so the player field keeps its last value.
		if (activity.player == null) {
			activity.player = ((MusicPlayService.PlayerBinder) service).createPlayer(activity.handler);
			activity.timeSum.setText(DateUtils2.formatDuration(0));
			activity.timeSumTop.setText(DateUtils2.formatDuration(0));
			if (activity.shouldAutoPlay) {
				activity.startPlayback();
			}
		}
	}
}
