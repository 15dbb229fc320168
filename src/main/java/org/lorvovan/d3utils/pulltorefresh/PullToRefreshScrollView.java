/*
 * Pull-to-refresh wrapper around a scroll view, judging its edges from the scroll offset.
 */
package org.lorvovan.d3utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View child = getRefreshableView().getChildAt(0);
		// The end is reached once the scroll passes child height minus own height: a 1500 px child
		// in an 800 px view is at the end from 700, and no child counts as ready.
		return child == null || getRefreshableView().getScrollY() >= child.getHeight() - getRefreshableView().getHeight();
	}
}
