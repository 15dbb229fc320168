/*
 * After each setContentView, fills @D3View fields from the window's decor view and attaches their
 * listeners.
 */
package org.lorvovan.d3utils.d3view;

import android.support.v4.app.FragmentActivity;

public class D3Activity extends FragmentActivity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		EventListener.inject(this, getWindow().getDecorView());
	}
}
