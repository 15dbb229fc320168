package cn.com.solmetra.android.widget;

import android.content.Context;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * @Package cn.com.solmetra.android.widget
 * @ClassName: D3Toast
 * @Description: 一秒内只弹出一个toast，消除连续弹出多次toast
 * 
 */
public class D3Toast {

	/**
	 * Shared by both overloads. A shown toast clears it, and a shared Timer thread sets it back after
	 * 1000 ms. Calls in between are dropped, not queued.
	 */
	private static boolean canShow = true;

	private static final Timer timer = new Timer(true);

	public static void makeText(Context context, String text, int showTime) {
		if (canShow) {
			Toast.makeText(context, text, showTime).show();
			canShow = false;
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					canShow = true;
				}
			}, 1000);
		}
	}

	public static void makeText(String text) {
		if (canShow) {
			Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
			canShow = false;
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					canShow = true;
				}
			}, 1000);
		}
	}

}
