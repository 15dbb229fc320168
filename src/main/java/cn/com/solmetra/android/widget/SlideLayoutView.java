/*
 * Horizontal row whose first child fills the full width, while the second child sits past the
 * right edge and shows on a left swipe. The row scrolls its own content between 0 and the second
 * child's width. On release it snaps open or shut and reports each status change to the listener.
 */
package cn.com.solmetra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class SlideLayoutView extends LinearLayout {
	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	private OnSlideListener listener;
	private float downX, downY;
	private boolean dragging;

	public SlideLayoutView(Context context) {
		this(context, null);
	}

	public SlideLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setOnSlideListener(OnSlideListener l) {
		listener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sets the first child's width to the full measured width before measuring, which pushes
		// the second child off-screen.
		if (getChildCount() > 0)
			getChildAt(0).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Open scroll distance; it is 0 without a second child, so such a row cannot slide.
	 */
	private int maxScroll() {
		return getChildCount() > 1 ? getChildAt(1).getWidth() : 0;
	}

	public void shrink() {
		if (getScrollX() != 0) {
			scrollTo(0, 0);
			if (listener != null)
				listener.onSlide(this, SLIDE_STATUS_OFF);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 20
				&& Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
			// Reached once horizontal travel exceeds 20 pixels and also exceeds vertical travel,
			// so taps and vertical scrolls still reach the children. The parent is then told not
			// to intercept, so a scrolling list cannot take over the swipe.
			dragging = true;
			getParent().requestDisallowInterceptTouchEvent(true);
			if (listener != null)
				listener.onSlide(this, SLIDE_STATUS_START_SCROLL);
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int start = getScrollX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left raises the scroll, clamped to 0..maxScroll. A scroll of 30,
			// downX 200 and x 180 give 50. downX is then updated, so each move applies only its
			// new delta.
			int x = (int) Math.max(0, Math.min(maxScroll(), start + downX - ev.getX()));
			downX = ev.getX();
			scrollTo(x, 0);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			// Snaps using the scroll from before this event: past half the open width it opens,
			// otherwise it closes. With width 160, a scroll of 90 opens.
			boolean open = start > maxScroll() / 2;
			scrollTo(open ? maxScroll() : 0, 0);
			if (listener != null)
				listener.onSlide(this, open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
			dragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
