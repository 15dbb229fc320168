/*
 * Handles user drags on the lower seek bar. A downloaded sound can seek to any point. A sound that
 * is not downloaded can seek only inside its buffered part. Any other drag shows a buffering toast
 * and snaps the bar back.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.widget.SeekBar;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.utils.DateUtils2;

import org.lorvovan.d3utils.widget.D3Toast;

class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final RegulateInfoActivity activity;

	PlayerSeekBarListener(RegulateInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Calls to setProgress from code also come through here with fromUser false, so they are
		// ignored.
		if (fromUser) {
			if (activity.isDownloaded) {
				activity.player.seekPosition(progress);
				if (!DaldebexApp.isPlaying) {
					activity.btnPlay.setImageResource(R.drawable.player_state_stop_small);
					activity.btnPlayTop.setImageResource(R.drawable.player_state_stop_small);
				}
			} else if (activity.bufferedPosition > progress) {
				activity.player.seekPosition(progress);
				activity.timeCount.setText(DateUtils2.formatDuration(progress));
				activity.timeCountTop.setText(DateUtils2.formatDuration(progress));
			} else {
				D3Toast.makeText(activity.getApplicationContext(), "正在缓冲，请稍后");
				// Both bars are reset to the player's position so the lower bar and the top bar
				// stay in step.
				activity.seekBar.setProgress(activity.player.getCurrentPosition());
				activity.seekBarTop.setProgress(activity.player.getCurrentPosition());
			}
		}
	}
}
