/*
 * Wraps one MediaPlayer around a single URL and loads it lazily on the first play or seek. The
 * prepared flag records whether a source is loaded. stop, a URL change and the end of playback all
 * clear it, so the next play reloads the source from the start. The getters return 0 while nothing
 * is prepared.
 */
package cn.com.solmetra.android.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

public class Player {
	public MediaPlayer mediaPlayer = new MediaPlayer();
	private Context context;
	private String url;
	private boolean prepared;

	public Player(String url) {
		this(null, url);
	}

	public Player(Context context, String url) {
		this.context = context;
		this.url = url;
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stop();
			}
		});
	}

	/**
	 * Reset comes before setDataSource because MediaPlayer takes a source only in its idle state.
	 * A failure is logged and leaves prepared false, so callers skip playback.
	 */
	private boolean prepare() {
		if (!prepared) {
			try {
				mediaPlayer.reset();
				if (context != null)
					mediaPlayer.setDataSource(context, Uri.parse(url));
				else
					mediaPlayer.setDataSource(url);
				mediaPlayer.prepare();
				prepared = true;
			} catch (Exception e) {
				Log.e("Player", "prepare " + url + ": " + e);
			}
		}
		return prepared;
	}

	public void setMediaUrl(String url) {
		stop();
		this.url = url;
	}

	/**
	 * progress is a millisecond position handed to seekTo after the new source is loaded.
	 */
	public void setMediaUrl(String url, boolean play, int progress) {
		setMediaUrl(url);
		if (prepare()) {
			mediaPlayer.seekTo(progress);
			if (play)
				mediaPlayer.start();
		}
	}

	public void play() {
		if (prepare())
			mediaPlayer.start();
	}

	/**
	 * Toggles between paused and playing rather than only pausing.
	 */
	public void pause() {
		if (!prepared)
			return;
		if (mediaPlayer.isPlaying())
			mediaPlayer.pause();
		else
			mediaPlayer.start();
	}

	public void stop() {
		if (prepared)
			mediaPlayer.stop();
		prepared = false;
	}

	public boolean isPalying() {
		return prepared && mediaPlayer.isPlaying();
	}

	public int getplayLong() {
		return prepared ? mediaPlayer.getDuration() : 0;
	}

	public int getjindu() {
		return prepared ? mediaPlayer.getCurrentPosition() : 0;
	}
}
