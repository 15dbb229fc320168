/*
 * Single-method callback taking one int argument named view.
 */
package com.daldebex.leadpage;

public interface OnViewChangeListener {
	public void onViewChange(int view);
}
