/*
 * Polls a Player's position every half second on its own thread and posts each reading to a
 * Handler as message 888, with the position in arg1, until stopThread clears the flag.
 */
package cn.com.daldebex.felicity.confide;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.solmetra.android.util.Player;

public class MusicThread extends Thread {
	
	/**
	 * volatile so that the loop sees a stopThread call made from another thread.
	 */
	volatile boolean isRunning = true;
	Player play;
	Handler servicehandler;

	public MusicThread(Player play, Handler servicehandler) {
		this.play = play;
		this.servicehandler = servicehandler;
	}

	public void stopThread() {
		isRunning = false;
	}

	@Override
	public void run() {
		while (isRunning) { 
			int now = play.getjindu();
			Log.i("play.getjindu()", "play.getjindu()" + now);

			 Message msg = servicehandler.obtainMessage();  
             msg.what =888;  
             msg.arg1=now;  
             servicehandler.sendMessage(msg);  
			try {
				// 500ms
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
