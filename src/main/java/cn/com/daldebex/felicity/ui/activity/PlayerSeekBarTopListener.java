/*
 * Handles user drags on the top seek bar in the same way as the lower one. A downloaded sound
 * seeks freely. An undownloaded sound seeks only below bufferedPosition. Any other drag shows a
 * buffering toast.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.widget.SeekBar;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.utils.DateUtils2;

import org.lorvovan.d3utils.widget.D3Toast;

class PlayerSeekBarTopListener implements SeekBar.OnSeekBarChangeListener {
	final RegulateInfoActivity activity;

	PlayerSeekBarTopListener(RegulateInfoActivity activity) {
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
		// Only user drags act here; progress set from code arrives with fromUser false.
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
				// Resetting both bars to getCurrentPosition undoes the refused drag on this bar
				// and keeps the lower bar matched to it.
				activity.seekBar.setProgress(activity.player.getCurrentPosition());
				activity.seekBarTop.setProgress(activity.player.getCurrentPosition());
			}
		}
	}
}
