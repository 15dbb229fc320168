/*
 * ListView with a pull-down refresh header and a load-more footer, both driven by one listener. A
 * downward drag of over 120 pixels that starts at the top resets page to firstPage and calls
 * onRefresh. A footer click, or scrolling that stops on the last row, calls onLoadMore. The
 * refreshing and loading flags keep these calls from overlapping. The caller must clear them
 * through onRefreshComplete or setLoadingGone once its data arrives. showFooter tells whether more
 * data can be loaded.
 */
package cn.com.solmetra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SinPullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	private OnRefreshListener listener;
	private TextView tvHead;
	private LinearLayout foot;
	private ProgressBar pbFoot;
	private TextView tvFoot;
	/**
	 * page is only stored and reset here; the caller advances it.
	 */
	private int page, firstPage;
	private boolean refreshing, loading, showFooter = true, footAdded;
	/**
	 * -1 marks a gesture that did not start with the first row in view.
	 */
	private float downY = -1;

	public SinPullToRefreshListView(Context context) {
		this(context, null);
	}

	public SinPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tvHead = new TextView(context);
		tvHead.setGravity(Gravity.CENTER);
		tvHead.setPadding(0, 20, 0, 20);
		tvHead.setText("正在刷新...");
		tvHead.setVisibility(View.GONE);
		LinearLayout head = new LinearLayout(context);
		head.addView(tvHead, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// tvHead sits inside a LinearLayout added as an unselectable header, so hiding tvHead
		// collapses the header to zero height.
		addHeaderView(head, null, false);
		foot = new LinearLayout(context);
		foot.setGravity(Gravity.CENTER);
		foot.setPadding(0, 20, 0, 20);
		pbFoot = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		pbFoot.setVisibility(View.GONE);
		tvFoot = new TextView(context);
		tvFoot.setText("查看更多");
		foot.addView(pbFoot);
		foot.addView(tvFoot);
		foot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(foot, null, false);
		footAdded = true;
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		listener = l;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setFirstpage(int firstPage) {
		this.firstPage = firstPage;
	}

	public ProgressBar getPbFoot() {
		return pbFoot;
	}

	public TextView getTvFoot() {
		return tvFoot;
	}

	public void removeFoot() {
		if (footAdded)
			removeFooterView(foot);
		footAdded = false;
	}

	/**
	 * While loading is set, loadMore ignores every call until setLoadingGone.
	 */
	public void setLoading() {
		loading = true;
		pbFoot.setVisibility(View.VISIBLE);
		tvFoot.setText("加载中...");
	}

	public void setLoadingGone() {
		loading = false;
		pbFoot.setVisibility(View.GONE);
		tvFoot.setText(showFooter ? "查看更多" : "没有更多了");
	}

	/**
	 * The footer stays visible either way; only its text reflects show.
	 */
	public void setShowFooter(boolean show) {
		showFooter = show;
		setLoadingGone();
		foot.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike setShowFooter, this hides the footer entirely when show is false.
	 */
	public void setShowFooter1(boolean show) {
		showFooter = show;
		setLoadingGone();
		foot.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void onRefreshComplete() {
		refreshing = false;
		tvHead.setVisibility(View.GONE);
		setLoadingGone();
	}

	/**
	 * Does nothing during a refresh or a load, when no more data is flagged, or without a
	 * listener.
	 */
	private void loadMore() {
		if (showFooter && !loading && !refreshing && listener != null) {
			setLoading();
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Position 0 is the header, so only a gesture that starts with the header in view can
			// trigger a refresh.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// Distance runs from down to up only. Down at y 100 and up at 250 gives 150 and
			// refreshes; up at 200 gives 100 and does not.
			if (downY >= 0 && ev.getY() - downY > 120 && !refreshing && listener != null) {
				refreshing = true;
				tvHead.setVisibility(View.VISIBLE);
				page = firstPage;
				listener.onRefresh();
			}
			downY = -1;
			break;
		}
		// The event always passes on, so normal scrolling still works.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The last visible position equals the count minus one only when the footer is showing.
		// Requiring more rows than header plus footer stops an empty list from loading when
		// scrolling stops.
		if (scrollState == SCROLL_STATE_IDLE && footAdded && getLastVisiblePosition() == getCount() - 1 && getCount() > getHeaderViewsCount() + getFooterViewsCount())
			loadMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
