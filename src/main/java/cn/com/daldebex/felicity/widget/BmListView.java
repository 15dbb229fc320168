/*
 * Pull-to-refresh ListView that refreshes when pulled down from the top and shows an EmptyView
 * reading "正在加载" until other text is set. Both constructors call initView, which creates the
 * EmptyView that the two setters forward to.
 */
package cn.com.daldebex.felicity.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.lorvovan.d3utils.pulltorefresh.PullToRefreshBase;
import org.lorvovan.d3utils.pulltorefresh.PullToRefreshListView;

/**
 * 封装的下拉刷新ListView，带空视图
 */
public class BmListView extends PullToRefreshListView{
	private EmptyView emptyView;
	
	public BmListView(Context context) {
		super(context);
		initView(context);
	}
	public BmListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// List scrolling is blocked while a refresh runs, and the pull indicator is hidden.
		setScrollingWhileRefreshingEnabled(false);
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
		// Forwards to EmptyView.setTipsText(int), which swaps the top drawable and leaves the text
		// unchanged.
		emptyView.setTipsText(resId);
	}

}
