/*
 * Turns a TextView into a countdown button on top of CountDownTimer. Each tick disables the view
 * and shows finishText with the whole seconds left, and finishing restores finishText and
 * re-enables it. The six-argument constructor also switches the text colour between a ticking
 * colour and a finished colour.
 */
package org.lorvovan.d3utils.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {

	private TextView textView;
	private String finishText;// 结束不可点击后的按钮文案
	private boolean hasColors;
	private int tickColor, finishColor;
	
	public TimeCount(TextView textView, long millisInFuture, long countDownInterval , String finishText) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		this.textView = textView;
		this.finishText = finishText;
	}

	public TimeCount(TextView textView, long millisInFuture, long countDownInterval, String finishText, int tickColor, int finishColor) {
		this(textView, millisInFuture, countDownInterval, finishText);
		// hasColors is set only here, so with the four-argument constructor the text colour is
		// never changed.
		this.hasColors = true;
		this.tickColor = tickColor;
		this.finishColor = finishColor;
	}

	@Override
	public void onFinish() {// 计时完毕时触发
		textView.setText(finishText);
		if (hasColors) textView.setTextColor(finishColor);
		textView.setClickable(true);
		textView.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		textView.setClickable(false);
		textView.setEnabled(false);
		if (hasColors) textView.setTextColor(tickColor);
		// Integer division truncates the seconds, so 59999 ms left shows as 59.
		textView.setText(finishText + "(" +millisUntilFinished / 1000 + "秒)");
	}
}
