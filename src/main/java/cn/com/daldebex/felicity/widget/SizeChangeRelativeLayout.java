/*
 * RelativeLayout that reports each size change to an optional listener as a boolean keyboard
 * state.
 */
package cn.com.daldebex.felicity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 会在视图发生变化的时候执行接口  但前提是视图有resize属性 android:isScrollContainer="true"
 */
public class SizeChangeRelativeLayout extends RelativeLayout {
	private OnSizeChangeListener sizeChangeListener;
	public interface OnSizeChangeListener {
		void onKeyboardStateChanged(boolean isKeyBoardShow);
	}
	
	public void setOnSizeChangeListener(OnSizeChangeListener listener){
		sizeChangeListener = listener;
	}
	
	public SizeChangeRelativeLayout(Context context) {
		super(context);
	}
	
	public SizeChangeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		boolean isKeyBoardShow = false;
		if(sizeChangeListener != null){
			// A greater height than before reports true, and a smaller or equal height reports
			// false; for example, a change from 1200 to 800 gives false. super.onSizeChanged runs
			// after the callback whether or not a listener is set.
			if (h - oldh > 0) {
				isKeyBoardShow = true;
			} else {
				isKeyBoardShow = false;
			}
			sizeChangeListener.onKeyboardStateChanged(isKeyBoardShow);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
