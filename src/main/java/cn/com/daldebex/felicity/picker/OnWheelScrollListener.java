/*
 * Callbacks marking the points where a wheel's scrolling starts and where it finishes.
 */
package cn.com.daldebex.felicity.picker;

public interface OnWheelScrollListener {

	public abstract void onScrollingStarted(final WheelView wheel);

	public abstract void onScrollingFinished(final WheelView wheel);
}
