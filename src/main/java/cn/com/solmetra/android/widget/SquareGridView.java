/*
 * Measures with a huge AT_MOST height, so the grid sizes itself to all its rows instead of
 * scrolling inside a bounded height; shifting right by two keeps the size clear of the two mode
 * bits.
 */
package cn.com.solmetra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SquareGridView extends GridView {
	public SquareGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
