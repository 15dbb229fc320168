/*
 * Callback fired when a wheel's selected index moves from oldValue to newValue.
 */
package cn.com.daldebex.felicity.picker;

public interface OnWheelChangedListener {

	public abstract void onChanged(final WheelView wheal,
			final int oldValue, final int newValue);
}
