/*
 * Scrolling list view that draws adapter text as rows centred on a selected item. currentItem is
 * the selected index and itemOffset is the pixel shift of the drawn rows. doScroll adds to that
 * shift and turns each full item height of it into a change of currentItem. Touches go through a
 * GestureDetector with a WheelGestureListener. An up event the detector leaves unhandled triggers
 * onScrollFinished, which snaps to the nearest row, starts a Scroller animation and posts message
 * 1 to the WheelScrollHandler. finishScrolling then clears the offset and tells the scroll
 * listeners.
 */
package cn.com.daldebex.felicity.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	WheelAdapter adapter;
	/**
	 * Index of the centred row; setCurrentItem keeps it within 0 to count-1.
	 */
	int currentItem;
	/**
	 * A positive value moves the drawn rows down, because onDraw adds it to each row's y.
	 */
	int itemOffset;
	boolean isCyclic;
	boolean scrolling;
	int lastScrollY;
	/**
	 * Text size in pixels; 0 or less selects 18sp scaled by the display's scaledDensity.
	 */
	public int textSize;
	private String label;
	Scroller scroller;
	private GestureDetector gestureDetector;
	WheelScrollHandler handler = new WheelScrollHandler(this);
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Long press is disabled so that holding a finger still does not cut off the scroll events
		// that follow.
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		gestureDetector.setIsLongpressEnabled(false);
		// The decelerating interpolator slows the settle animation as it reaches its row.
		scroller = new Scroller(context, new DecelerateInterpolator());
	}

	public void setAdapter(WheelAdapter adapter) {
		// currentItem is left unchanged when the adapter is swapped.
		this.adapter = adapter;
		itemOffset = 0;
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An empty or missing adapter makes this a no-op. Out-of-range indices are ignored when not
	 * cyclic and wrapped when cyclic: with 12 items, -1 becomes (-1 % 12 + 12) % 12 = 11 and 13
	 * becomes 1. Listeners fire only on a real change.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0)
			return;
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic)
				return;
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners)
				listener.onChanged(this, old, index);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getTextSizePx() {
		// Example: at scaledDensity 2.0 the default is 36 px, so items are 72 px tall and the view
		// is 360 px high.
		return textSize > 0 ? textSize : (int) (18 * getResources().getDisplayMetrics().scaledDensity);
	}

	int getItemHeight() {
		return getTextSizePx() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An UNSPECIFIED width becomes four text sizes; otherwise the offered size is used. The
		// height always fits five items and ignores heightMeasureSpec.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? getTextSizePx() * 4
				: MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, getItemHeight() * VISIBLE_ITEMS);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0)
			return;
		int itemHeight = getItemHeight();
		int center = getHeight() / 2;
		paint.setTextSize(getTextSizePx());
		paint.setTextAlign(Paint.Align.CENTER);
		int count = adapter.getItemsCount();
		// i runs from -3 to 3: the five visible rows plus one extra row on each side, so rows
		// sliding in during a drag are already drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (isCyclic)
				index = (index % count + count) % count;
			// In non-cyclic mode the adapter must return null for out-of-range indices; null rows
			// are skipped.
			String text = adapter.getItem(index);
			if (text == null)
				continue;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			if (i == 0 && label != null)
				text = text + label;
			// Subtracting half of descent plus ascent centres the glyphs vertically on the row's
			// midline.
			float y = center + i * itemHeight + itemOffset - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text, getWidth() / 2, y, paint);
		}
		paint.setColor(Color.LTGRAY);
		// These two lines frame the centre row at plus and minus half an item height.
		canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, paint);
		canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null)
			return true;
		// The settle runs only when the detector reports that it did not handle the up event.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP)
			onScrollFinished();
		return true;
	}

	/**
	 * Requires a non-null adapter. Example with 72 px items, currentItem 5 and delta 160: count is
	 * 2, pos is 3, and the offset ends at 160 - 144 = 16. Division truncates toward zero, so a
	 * delta of -160 gives count -2 and pos 7. When not cyclic, count is clamped to the rows
	 * actually reachable, and the rest of the shift stays in itemOffset.
	 */
	static void doScroll(WheelView wheel, int delta) {
		wheel.itemOffset += delta;
		int itemHeight = wheel.getItemHeight();
		int count = wheel.itemOffset / itemHeight;
		int pos = wheel.currentItem - count;
		int items = wheel.adapter.getItemsCount();
		if (wheel.isCyclic && items > 0) {
			pos = (pos % items + items) % items;
		} else if (pos < 0) {
			count = wheel.currentItem;
			pos = 0;
		} else if (pos >= items) {
			count = wheel.currentItem - items + 1;
			pos = items - 1;
		}
		// Copied before setCurrentItem, so any change its listeners make to itemOffset (setAdapter
		// resets it, for example) is overwritten by the remainder below.
		int offset = wheel.itemOffset;
		if (pos != wheel.currentItem)
			wheel.setCurrentItem(pos);
		else
			wheel.invalidate();
		wheel.itemOffset = offset - count * itemHeight;
	}

	void setNextMessage(int message) {
		// Clears pending messages 0 and 1 so only the new message stays queued.
		stopScrolling();
		handler.sendEmptyMessage(message);
	}

	void stopScrolling() {
		handler.removeMessages(0);
		handler.removeMessages(1);
	}

	void startScrolling() {
		// Fires scroll-started once per scroll; the flag is cleared only by finishScrolling.
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners)
				listener.onScrollingStarted(this);
		}
	}

	void onScrollFinished() {
		if (adapter == null)
			return;
		lastScrollY = 0;
		int offset = itemOffset;
		int itemHeight = getItemHeight();
		// Example with 72 px items: an offset of 50 becomes 50 - 72 = -22 if the wheel can move
		// that way or is cyclic, while 20 stays 20. Any remaining offset above 1 px animates over
		// 400 ms; otherwise scrolling finishes at once.
		boolean canMove = offset > 0 ? currentItem > 0 : currentItem < adapter.getItemsCount() - 1;
		if ((isCyclic || canMove) && Math.abs(offset) > itemHeight / 2)
			offset += offset < 0 ? itemHeight : -itemHeight;
		if (Math.abs(offset) > 1) {
			scroller.startScroll(0, 0, 0, offset, 400);
			setNextMessage(1);
		} else {
			finishScrolling();
		}
	}

	/**
	 * Notifies the scroll listeners only if a scroll was started, but always zeroes the offset and
	 * redraws.
	 */
	void finishScrolling() {
		if (scrolling) {
			for (OnWheelScrollListener listener : scrollingListeners)
				listener.onScrollingFinished(this);
			scrolling = false;
		}
		itemOffset = 0;
		invalidate();
	}
}
