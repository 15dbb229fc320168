package cn.com.solmetra.android.widget;

import cn.com.daldebex.felicity.picker.WheelView;

/**
 * 
 * @Description: 主要功能,<br>Wheel changed listener interface.
 * 
 * @FileName: cn.com.solmetra.android.widget.OnWheelChangedListener.java
 */

public interface OnWheelChangedListener
{
	/**
	 * Callback method to be invoked when current item changed
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 * @param oldValue
	 *            the old value of current item
	 * @param newValue
	 *            the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
