/*
 * Throttles toasts through a shared volatile flag. Showing a toast clears canShow, and a one-shot
 * Timer sets it back after 1000 ms, so calls made within that second are dropped, not queued. The
 * two-argument form shows a short toast centred on screen.
 */
package org.lorvovan.d3utils.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class D3Toast {

	static volatile boolean canShow = true;
	
	/**
	 * 显示Toast，特指一秒钟只显示一个
	 * 
	 * @param context 上下文
	 * @param text 显示文案
	 * @param duration 显示时间
	 */
	public static void makeText(Context context, String text, int duration) {
		if(canShow) {
			Toast.makeText(context, text, duration).show();
			canShow = false;
			// Each shown toast starts a new Timer, and its task cancels that timer after resetting
			// the flag.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					canShow = true;
					timer.cancel();
				}
			}, 1000);
		}
	}
	
	public static void makeText(Context context, String text) {
		if(canShow) {
			Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			canShow = false;
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					canShow = true;
					timer.cancel();
				}
			}, 1000);
		}
	}
}
