/*
 * Lays out a left menu view and a right detail view and then lays a full-size SlidingView over
 * them to hold the center view. showLeftView and showRightView pass straight to the SlidingView.
 * setCenterView passes the stored menu and detail views on to it, so they must be set first, as
 * addViews does.
 */
package com.wellevio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

	private SlidingView mSlidingView;
	private View mMenuView;
	private View mDetailView;

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Every constructor creates the SlidingView, so the setters can use it at once.
		mSlidingView = new SlidingView(this.getContext());
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSlidingView = new SlidingView(this.getContext());
	}

	public SlidingMenu(Context context) {
		super(context);
		mSlidingView = new SlidingView(this.getContext());
	}

	/**
	 * @param menu
	 *            左菜单
	 * @param center
	 *            主界面
	 * @param detail
	 *            明细
	 */
	public void addViews(View menu, View center, View detail) {
		this.setLeftView(menu);
		this.setRightView(detail);
		this.setCenterView(center);
	}

	/**
	 * @param v
	 *            设置主界面
	 */
	public void setCenterView(View v) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// Added after the side panels when called through addViews, so it is drawn above them.
		this.addView(mSlidingView, params);
		mSlidingView.setView(v);
		mSlidingView.invalidate();
		// Passes whatever menu and detail views are stored at this moment, which are null if the
		// side setters have not run yet.
		mSlidingView.setMenuView(mMenuView);
		mSlidingView.setDetailView(mDetailView);

	}

	/**
	 * 设置左菜单
	 * 
	 * @param v
	 */
	public void setLeftView(View v) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		this.addView(v, params);
		mMenuView = v;
		// Tells the sliding view that a left panel exists.
		mSlidingView.setLeft(true);
	}

	@SuppressWarnings("deprecation")
	public void setRightView(View v) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// Pinned to the right edge, while the left view has no rule and sits at the left.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.addView(v, params);
		mDetailView = v;
		mSlidingView.setRight(true);

	}

	public void showLeftView() {
		mSlidingView.showLeftView();
	}

	public void showRightView() {
		mSlidingView.showRightView();
	}
}
