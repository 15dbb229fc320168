/*
 * Turns touch gestures on a WheelView into scrolling: a drag scrolls by the finger's distance, a
 * fling starts the wheel's scroller and its handler messages, and a touch down stops any scroll in
 * progress.
 */
package cn.com.daldebex.felicity.picker;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

	final WheelView wheelView;

	WheelGestureListener(WheelView view) {
		this.wheelView = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (wheelView.scrolling) {
			wheelView.scroller.forceFinished(true);
			wheelView.stopScrolling();
			return true;
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		wheelView.startScrolling();
		WheelView.doScroll(wheelView, (int) -distanceY);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The fling starts from the absolute position, which is the item index times the item
		// height plus the partial offset.
		wheelView.lastScrollY = wheelView.currentItem * wheelView.getItemHeight()
				+ wheelView.itemOffset;

		// A cyclic wheel gets the bounds plus and minus Integer.MAX_VALUE; otherwise the range
		// runs from 0 to the height of all items.
		int maxY = wheelView.isCyclic ? 0x7FFFFFFF : wheelView.adapter.getItemsCount()
				* wheelView.getItemHeight();
		int minY = wheelView.isCyclic ? -maxY : 0;

		wheelView.scroller.fling(0, wheelView.lastScrollY, 0, (int) -velocityY / 2, 0, 0,
				minY, maxY);
		wheelView.setNextMessage(0);
		return true;
	}
}
