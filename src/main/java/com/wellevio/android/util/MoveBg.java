/*
 * Slides a view over 200 ms and keeps it drawn at the end point.
 */
package com.wellevio.android.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

public class MoveBg {
		public static void moveFrontBg(View backButton,int in_xStart,int in_xEnd,int in_yStart,int in_yEnd){
			TranslateAnimation posanima = new TranslateAnimation(in_xStart,in_xEnd,in_yStart,in_yEnd);
			posanima.setDuration(200);
			// Only the drawing stays moved; the layout position of the view is unchanged.
			posanima.setFillAfter(true);
			backButton.startAnimation(posanima);
		}
}
