package cn.com.daldebex.felicity.player;

import android.os.Message;

import cn.com.daldebex.felicity.app.DaldebexApp;

/**
 * Posts the current position as message 111 about once per second while DaldebexApp.isPlaying is
 * true. Interrupts do not end the loop.
 */
class PlayerProgressThread extends Thread {
	final MusicPlayer player;

	PlayerProgressThread(MusicPlayer player) {
		super();
		this.player = player;
	}

	@Override
	public void run() {
		while (DaldebexApp.isPlaying) {
			Message msg = new Message();
			msg.what = 111;
			msg.arg1 = player.getCurrentPosition();
			player.handler.sendMessage(msg);
			try {
				sleep(1000);
			} catch (InterruptedException e) {
			}
		}
	}
}
