/*
 * Runs a polling loop that reads the player's progress value and posts it to the given handler as
 * a message with what 888 and the value in arg1.
 */
package cn.com.daldebex.felicity.EmotionalTraining;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.solmetra.android.util.Player;

/**
 * 每隔半秒向Handler发送播放进度
 *
 */
public class MusicThread extends Thread {
	volatile boolean isRunning=true;
	Player play;
Handler servicehandler;

	public MusicThread(Player play,Handler servicehandler) {
		this.play=play;
		this.servicehandler=servicehandler;
	}
	public void stopThread() {
		isRunning = false;
	}
	@Override
	public void run() {
		// Only stopThread ends the loop; an interrupted sleep is just logged.
		while (isRunning) {
			int jindu = play.getjindu();
			Log.i("play.getjindu()","play.getjindu()"+jindu);
			Message msg=servicehandler.obtainMessage();
			msg.what=888;
			msg.arg1=jindu;
			servicehandler.sendMessage(msg);
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
