/*
 * An image view that starts its drawable when it is animatable and stops it when the view leaves
 * the window.
 */
package org.lorvovan.d3utils.widget.gifView;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView implements GifAction {

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(int resId) {
		setImageResource(resId);
		// Success here only means a drawable was set; the frame index is not used.
		parseOk(getDrawable() != null, 0);
	}

	@Override
	public void parseOk(boolean parseStatus, int frameIndex) {
		Drawable drawable = getDrawable();
		if (parseStatus && drawable instanceof Animatable) {
			((Animatable) drawable).start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stopping first keeps the animation from running after detachment.
		if (getDrawable() instanceof Animatable) {
			((Animatable) getDrawable()).stop();
		}
		super.onDetachedFromWindow();
	}
}
