/*
 * A bound service that hands each client a binder whose createPlayer(Handler) builds a MusicPlayer
 * for the URL read from the binding intent and publishes this service through a static instance.
 * After that, the public methods pass playback commands (play, seek, duration, position, switching
 * tracks) straight to that player, so each of them needs createPlayer to have run first. The
 * static instance is cleared by stopAndRelease, or in onDestroy when DaldebexApp.isPlaying is
 * false.
 */
package cn.com.daldebex.felicity.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.player.MusicPlayer;
import cn.com.daldebex.felicity.utils.Logger;

/**
 * 播放音乐服务
 */
public class MusicPlayService extends Service {

	/**
	 * Intent extra key that onBind reads to get the first track's URL.
	 */
	public static String EXTRA_MUSIC_URL = "Extra_MusicUrl";
	private String musicUrl;
	private MusicPlayer player;
	private static MusicPlayService instance;

	@Override
	public IBinder onBind(Intent intent) {
		// Read on every bind; createPlayer uses whichever value was stored last.
		musicUrl = intent.getStringExtra(EXTRA_MUSIC_URL);
		return new PlayerBinder();
	}

	public class PlayerBinder extends Binder {
		public MusicPlayService createPlayer(Handler handler) {
			player = new MusicPlayer(MusicPlayService.this, musicUrl, handler);
			// getInstance returns null until this runs.
			instance = MusicPlayService.this;
			return instance;
		}
	}

	// 获得Service的实例
	public static MusicPlayService getInstance() {
		return instance;
	}

	public MusicPlayer getPlayer() {
		return player;
	}

	public String getMusicUrl() {
		return musicUrl;
	}

	// 绑定handler
	public void attachHandler(Handler handler) {
		player.setHandler(handler);
	}

	// 继续播放
	public void start() {
		player.play();
	}

	// 滑动进度
	public void seekPosition(int position) {
		player.seekTo(position);
	}

	// 当前音乐时间
	public int getDuration() {
		return player.getDuration();
	}

	// 进度
	public int getCurrentPosition() {
		return player.getCurrentPosition();
	}

	// 播放
	public void playUrl(String musicUrl, int musicId) {
		// Kept in step with the player so getMusicUrl reports the track now handed to it.
		this.musicUrl = musicUrl;
		player.playUrl(musicUrl, musicId);
	}

	/**
	 * 停止并释放资源
	 */
	public void stopAndRelease() throws Exception {

		// Stop and release happen whether the player is playing or paused.
		if (null != instance) {
			if (null != player) {
				player.stop();
				player.release();
				// The instance is cleared only when a player exists; with a null player it stays
				// set.
				instance = null;
			}
		}

	}

	@Override
	public void onDestroy() {
		// The player is released and the static instance cleared only when DaldebexApp.isPlaying is
		// false; otherwise instance keeps pointing at this service.
		if (DaldebexApp.isPlaying == false) {
			Logger.logVerbose("MusicPlayService", "onDestroy:release");
			player.release();
			instance = null;
		}
		super.onDestroy();
	}

}
