/*
 * RoundImageView subclass with the XML-inflation constructor; it adds no behaviour of its own.
 */
package cn.com.solmetra.android.widget;

import org.lorvovan.d3utils.widget.RoundImageView;

import android.content.Context;
import android.util.AttributeSet;

public class ttesmRoundImageView extends RoundImageView {

	public ttesmRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
