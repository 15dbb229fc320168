/*
 * ViewPager for use inside a scrolling parent. On each single-pointer touch it decides whether the
 * parent may intercept the gesture, and it reports short, nearly stationary taps to an
 * OnSingleTouchListener. startAutoScroll sets isAutoScrolling and starts an AutoScrollThread given
 * this pager, while stopAutoScroll only clears that flag. autoScrollHandler is a ScrollHandler
 * built for the same pager.
 */
package cn.com.daldebex.felicity.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

@SuppressLint("ClickableViewAccessibility")
public class InsideViewPager extends ViewPager {

	public InsideViewPager(Context context) {
		super(context);
	}

	public InsideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	float currentX = 0;
	float downX = 0;
	int pageIndex;
	OnSingleTouchListener singleTouchListener;
	long lastDownTime;// 最后按下时间
	int delayCount;
	
	/**设置单击监听*/
	public interface OnSingleTouchListener{
		void onSingleTouch();
	}

	/** 自动播放 */
	public void startAutoScroll() {
		isAutoScrolling = true;// 记录自动播放状态
		new AutoScrollThread(this).start();
	}

	/** 控制自动播放的标识符，是否true + 根据它的结果判断是否要继续播放 */
	boolean isAutoScrolling;

	public void stopAutoScroll() {
		isAutoScrolling = false;
	}
	
	@SuppressLint("HandlerLeak")
	Handler autoScrollHandler = new ScrollHandler(this);

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(ev.getPointerCount() == 1){
			currentX = ev.getX();
			// lastDownTime is refreshed from every event, so at ACTION_UP it still holds the
			// gesture's down time.
			lastDownTime = ev.getDownTime();
			
			// Action 0 is ACTION_DOWN and 1 is ACTION_UP. A tap lasts under 80 ms and moves under
			// 20 px horizontally, so a touch down at x=100 and up at x=110 after 50 ms counts as a
			// tap.
			if (ev.getAction()==0) {
				downX = currentX;
			} 
			if(ev.getAction()==1){
				//判断点击间隔时间是否小于80ms，并且点下去的位置和抬起时的位置X差距小于20，那么我们认为它是一次点击事件
				if(ev.getEventTime() - lastDownTime < 80 && Math.abs(downX - currentX) < 20){
					onSingleTap();
				}
			}

			// On the first page, a drag that has not moved left lets the parent take the gesture;
			// on the last page, a drag that has not moved right does the same. Every other case
			// keeps the gesture in the pager. With a single page, only the first-page rule
			// applies.
			int index = getCurrentItem();
			if (index == 0) {
				if (downX <= currentX) {
					getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			} else if (index == getAdapter().getCount() - 1) {
				if (downX >= currentX) {
					getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			} else {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return super.onTouchEvent(ev);
		}

		// Events with more than one pointer are consumed without reaching ViewPager.
		return true;
	}
	
	/**
	 * 触发单击的方法
	 */
	public void onSingleTap(){
		if(singleTouchListener != null){
			singleTouchListener.onSingleTouch();
		}
	}
	
	/**设置监听*/
	public void setOnSingleTouchListner(OnSingleTouchListener ls){
		singleTouchListener = ls;
	}
	
}
