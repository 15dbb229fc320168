/*
 * Grid that measures its full content height so every row is shown, for use inside a scrolling
 * parent.
 */
package com.wellevio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SinGridView extends GridView {

	public SinGridView(Context context) {
		super(context);

	}

	public SinGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public SinGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// AT_MOST with a very large size lets every row be measured; the shift keeps the size
		// clear of the two high bits that MeasureSpec uses for the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}

}
