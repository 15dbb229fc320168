/*
 * A vertical layout that stacks a hidden header text, a scrolling view made by a subclass and a
 * hidden footer text. It turns an over-scroll drag at either edge into a refresh request. The
 * gesture is taken once the finger passes the touch slop in a direction the mode allows, with the
 * inner view at that edge. On release past four times the slop, setRefreshing shows the indicator
 * and calls the registered listener. onRefreshComplete ends the refresh.
 */
package org.lorvovan.d3utils.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private T refreshableView;
	private TextView headerView, footerView;
	/**
	 * mode is the set of pulls that are allowed; currentMode is the direction of the latest or
	 * next refresh and picks the header or the footer.
	 */
	private Mode mode = Mode.PULL_FROM_START, currentMode = Mode.PULL_FROM_START;
	private boolean refreshing, pulling, showIndicator = true, scrollingWhileRefreshingEnabled;
	private CharSequence lastUpdatedLabel;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private float downY;
	private int touchSlop;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = createLoadingView(context);
		footerView = createLoadingView(context);
		refreshableView = createRefreshableView(context, attrs);
		// The same attrs build both this layout and the inner view, so clearing the inner id keeps
		// a layout id from naming two views.
		refreshableView.setId(View.NO_ID);
		refreshableView.setVisibility(View.VISIBLE);
		// super.addView bypasses the override below, which would send these children into the
		// inner view.
		super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		super.addView(footerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	private TextView createLoadingView(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 20, 0, 20);
		view.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Children added from outside, including those inflated from XML, go into the inner view,
		// which must be a ViewGroup.
		if (refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	protected void addEmptyView(View emptyView) {
		if (emptyView.getParent() instanceof ViewGroup) {
			((ViewGroup) emptyView.getParent()).removeView(emptyView);
		}
		// Inserted right after the inner view with the same weight, after being detached from any
		// previous parent.
		super.addView(emptyView, indexOfChild(refreshableView) + 1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				// The label is only stored; it appears the next time setRefreshing writes the
				// indicator text.
				lastUpdatedLabel = label;
			}
		};
	}

	public Mode getMode() {
		return mode;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
		// BOTH starts as PULL_FROM_START, so a programmatic setRefreshing uses the header.
		currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
	}

	public Mode getCurrentMode() {
		return currentMode;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public boolean isScrollingWhileRefreshingEnabled() {
		return scrollingWhileRefreshingEnabled;
	}

	public void setScrollingWhileRefreshingEnabled(boolean enabled) {
		scrollingWhileRefreshingEnabled = enabled;
	}

	public void setShowIndicator(boolean showIndicator) {
		this.showIndicator = showIndicator;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		// Registering either listener type clears the other, so at most one is ever called.
		onRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	public void setRefreshing() {
		// A repeat call while refreshing neither rewrites the text nor calls the listener again.
		if (refreshing) {
			return;
		}
		refreshing = true;
		TextView view = currentMode == Mode.PULL_FROM_END ? footerView : headerView;
		String text = currentMode == Mode.PULL_FROM_END ? "正在加载..." : "正在刷新...";
		view.setText(TextUtils.isEmpty(lastUpdatedLabel) ? text : text + "\n" + lastUpdatedLabel);
		view.setVisibility(View.VISIBLE);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (currentMode == Mode.PULL_FROM_END) {
				onRefreshListener2.onPullUpToRefresh(this);
			} else {
				onRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		headerView.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
	}

	private void showPullHint(float dy) {
		boolean start = dy > 0;
		TextView view = start ? headerView : footerView;
		// Crossing four times the slop, e.g. 32 px with a slop of 8, switches to the release hint;
		// the same threshold decides the refresh on release.
		boolean release = Math.abs(dy) > touchSlop * 4;
		view.setText(start ? (release ? "松开刷新" : "下拉刷新") : (release ? "松开加载" : "上拉加载更多"));
		view.setVisibility(showIndicator ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing) {
			// While refreshing, every gesture is swallowed unless scrolling during refresh is
			// enabled.
			return !scrollingWhileRefreshingEnabled;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				pulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = event.getY() - downY;
				// A downward pull needs the start to be permitted and the inner view at its top;
				// an upward pull needs the end to be permitted and the view at its bottom.
				pulling = dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()
						|| -dy > touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd();
				break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing || !pulling) {
			// When not pulling, or while refreshing, touches are consumed only if they are being
			// blocked during a refresh.
			return refreshing && !scrollingWhileRefreshingEnabled;
		}
		float dy = event.getY() - downY;
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				showPullHint(dy);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				pulling = false;
				// Hiding the indicators first clears the refreshing flag, so setRefreshing below
				// is not skipped.
				onRefreshComplete();
				if (Math.abs(dy) > touchSlop * 4) {
					currentMode = dy > 0 ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
					setRefreshing();
				}
				break;
		}
		return true;
	}
}
