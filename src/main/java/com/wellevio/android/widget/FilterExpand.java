/*
 * Slides this layout's content sideways with a Scroller, leaving a strip of offset times the
 * screen width in view. The open and hide methods start two-second scrolls and call
 * postInvalidate, and computeScroll then applies the scroller's position on each frame until it
 * finishes. isOpen records the last requested state, not whether the scroll has ended.
 */
package com.wellevio.android.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class FilterExpand extends FrameLayout {

	protected Scroller mScroller;
	protected boolean isOpen;
	private int width;
	/**
	 * Static, so it is shared by all instances; it is read only when an instance is constructed.
	 */
	public static double offset = 0.20f;

	public FilterExpand(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViewPosition(context);
		setFocusable(true);
		setClickable(true);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes no touch events, so they return to the parent even though the view is
		// clickable.
		return false;
	}

	/**
	 * The context must be an Activity, or the cast throws.
	 */
	private void initViewPosition(Context context) {
		this.mScroller = new Scroller(context);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		width = (int) (dm.widthPixels * offset);
		isOpen = false;
	}

	protected void openRightMoreList() {
		// With dx 0 the scroll jumps to getWidth() - width: for a 1080 px screen, width is 216,
		// giving scroll x 864 and leaving 216 px of content at the left edge.
		this.mScroller.startScroll(getWidth() - width, 0, 0, 0, 2000);
		postInvalidate();
		isOpen = true;
	}

	public void openRightMoreListView() {
		openRightMoreList();
	}

	protected void hideRightMoreList() {
		// Animates from getWidth() - width back to scroll x 0.
		this.mScroller.startScroll(getWidth() - width, 0,
				-(getWidth() - width), 0, 2000);
		postInvalidate();
		isOpen = false;
	}

	public void hideRightMoreListView() {
		hideRightMoreList();
	}

	protected void openLeftMoreList() {
		// A negative scroll x moves the content right, toward the opposite side from
		// openRightMoreList.
		this.mScroller.startScroll(0, 0, -(getWidth() - width), 0, 2000);
		postInvalidate();
		isOpen = true;
	}

	public void openLeftMoreListView() {
		openLeftMoreList();
	}

	protected void hideLeftMoreList() {
		this.mScroller.startScroll(-(getWidth() - width), 0, getWidth()
				- width, 0, 2000);
		postInvalidate();
		isOpen = false;
	}

	public void hideLeftMoreListView() {
		hideLeftMoreList();
	}

	@Override
	public void computeScroll() {

		if (mScroller.computeScrollOffset()) {
			// Applies the interpolated position and requests another frame while the scroll is
			// running.
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	public boolean isOpen() {
		return isOpen;
	}
}
