/*
 * Drives one step of a scroll animation per message: it advances the scroller, scrolls the wheel
 * by the change since the last step, and sends itself again until the scroller finishes. When it
 * finishes, a message whose what is 0 calls onScrollFinished and any other what calls
 * finishScrolling.
 */
package cn.com.daldebex.felicity.picker;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {

	final WheelView wheelView;

	WheelScrollHandler(WheelView view) {
		this.wheelView = view;
	}

	@Override
	public void handleMessage(Message message) {
		wheelView.scroller.computeScrollOffset();
		int currY = wheelView.scroller.getCurrY();
		int delta = wheelView.lastScrollY - currY;
		wheelView.lastScrollY = currY;
		if (delta != 0) {
			WheelView.doScroll(wheelView, delta);
		}

		if (Math.abs(currY - wheelView.scroller.getFinalY()) < 1) {
			currY = wheelView.scroller.getFinalY();
			wheelView.scroller.forceFinished(true);
		}
		if (!wheelView.scroller.isFinished()) {
			wheelView.handler.sendEmptyMessage(message.what);
		} else if (message.what == 0) {
			wheelView.onScrollFinished();
		} else {
			wheelView.finishScrolling();
		}
	}
};
