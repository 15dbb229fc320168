/*
 * A container whose topmost child slides right to reveal the children beneath it, following
 * horizontal drags. onInterceptTouchEvent records the down point and decides whether the gesture
 * is a drag. onTouchEvent then maps finger travel to a fraction from 0 to 1. moveTo snaps to open
 * or closed and reports state changes to the DragListener.
 */
package org.lorvovan.d3utils.dragview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class DragLayout extends FrameLayout {

	public enum Status {
		Drag, Open, Close
	}

	public interface DragListener {
		void onOpen();

		void onClose();

		void onDrag(float percent);
	}

	private DragListener dragListener;
	private Status status = Status.Close;
	private boolean openOnTouch, dragging, wasOpen;
	private float downX, downY;
	private int touchSlop;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public void setOpenOnTouch(boolean openOnTouch) {
		this.openOnTouch = openOnTouch;
	}

	public Status getStatus() {
		return status;
	}

	public void open() {
		moveTo(1);
	}

	public void close() {
		moveTo(0);
	}

	private View mainView() {
		// The last child is drawn on top, so it is the view that slides.
		return getChildAt(getChildCount() - 1);
	}

	private int range() {
		// Fully open shifts the main view by 60% of this layout's width, e.g. 600 px for a 1000 px
		// layout.
		return (int) (getWidth() * 0.6f);
	}

	private void drag(float percent) {
		percent = Math.max(0, Math.min(1, percent));
		if (mainView() != null) {
			mainView().setTranslationX(range() * percent);
		}
		if (dragListener != null) {
			dragListener.onDrag(percent);
		}
	}

	private void moveTo(float percent) {
		// While dragging, the state before the gesture comes from wasOpen, so a drag that ends
		// where it began fires no callback.
		Status old = status == Status.Drag ? (wasOpen ? Status.Open : Status.Close) : status;
		drag(percent);
		status = percent == 1 ? Status.Open : Status.Close;
		if (dragListener != null && status != old) {
			if (status == Status.Open) {
				dragListener.onOpen();
			} else {
				dragListener.onClose();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (status == Status.Open && mainView() != null) {
			// range() follows the width, so an open view is shifted again after every layout.
			mainView().setTranslationX(range());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		View main = mainView();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				dragging = false;
				wasOpen = status == Status.Open;
				// The touch is taken when the layout is open and it lands on the shifted main
				// view, so a tap there closes it.
				return status == Status.Open && openOnTouch && main != null && downX >= main.getTranslationX();
			case MotionEvent.ACTION_MOVE:
				float dx = event.getX() - downX;
				// Only mostly horizontal moves past the slop count: rightward when closed,
				// leftward when open.
				dragging = Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)
						&& (dx > 0 ? status == Status.Close : status == Status.Open);
				return dragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float base = wasOpen ? range() : 0;
		// Finger travel is added to the start offset. With range 600 and closed, moving 360 px
		// gives 0.6, which opens on release. When open, moving back 300 px gives 0.5, which
		// closes.
		float percent = range() == 0 ? 0 : (base + event.getX() - downX) / range();
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				dragging = dragging || Math.abs(event.getX() - downX) > touchSlop;
				if (dragging) {
					status = Status.Drag;
					drag(percent);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					moveTo(percent > 0.5f ? 1 : 0);
				} else if (status == Status.Open) {
					close();
				}
				dragging = false;
				break;
		}
		return true;
	}
}
