/*
 * Pull-to-refresh ExpandableListView that loads more from the bottom and shows an EmptyView when
 * the list has no items. Both constructors run initView, so emptyView exists before setEmptyText
 * or setEmptyDrawable forwards to it.
 */
package cn.com.daldebex.felicity.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;
import org.lorvovan.d3utils.pulltorefresh.PullToRefreshExpandableListView;

/**
 * 	封装的上拉加载ExpandableListView，带空视图
 */
public class BmExpandableListview extends PullToRefreshExpandableListView{
	private EmptyView emptyView;

	public BmExpandableListview(Context context) {
		super(context);
		initView(context);
	}
	public BmExpandableListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		// PULL_FROM_END allows pulling only at the end of the list. The scrolling-while-refreshing
		// flag is then set to the opposite of its current value.
		setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		setScrollingWhileRefreshingEnabled(!isScrollingWhileRefreshingEnabled());
		setShowIndicator(false);
		
		emptyView = new EmptyView(context, "正在加载");
		setEmptyView(emptyView);
	}
	
	/**
	 * 当没有内容的时候，设置提示文本内容
	 * @param text
	 */
	public void setEmptyText(String text){
		emptyView.setTipsText(text);
	}
	
	/**
	 * 当没有内容的时候，设置提示文本图片
	 * @param resId
	 */
	public void setEmptyDrawable(int resId){
		// Only the drawable is replaced; the current tip text stays.
		emptyView.setTipsText(resId);
	}

}
