package cn.com.solmetra.android.widget;

import cn.com.daldebex.felicity.picker.WheelView;

/**
 * 
 * @Description: 主要功能,<br>
 * 			 Wheel scrolled listener interface.
 * 
 * @FileName: cn.com.solmetra.android.widget.OnWheelScrollListener.java
 */
public interface OnWheelScrollListener
{
	/**
	 * Callback method to be invoked when scrolling started.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
