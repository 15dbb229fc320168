/*
 * A linear layout set to vertical orientation whichever constructor builds it.
 */
package org.lorvovan.d3utils.widget.kpswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PanelLayout extends LinearLayout {

	public PanelLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public PanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}
}
