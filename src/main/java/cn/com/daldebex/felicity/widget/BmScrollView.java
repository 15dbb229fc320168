/*
 * Pull-to-refresh ScrollView that allows pulling from both the top and the bottom. Each
 * constructor calls initView, which also sets scrolling-while-refreshing to the opposite of the
 * value it had at construction.
 */
package cn.com.daldebex.felicity.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;
import org.lorvovan.d3utils.pulltorefresh.PullToRefreshScrollView;

public class BmScrollView extends PullToRefreshScrollView {

	public BmScrollView(Context context) {
		super(context);
		initView(context);
	}

	public BmScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setMode(PullToRefreshBase.Mode.BOTH);
		setScrollingWhileRefreshingEnabled(!isScrollingWhileRefreshingEnabled());
	}
	
}
