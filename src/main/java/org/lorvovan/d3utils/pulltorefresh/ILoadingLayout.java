/*
 * Sets the last-updated text that is appended to the refreshing status line.
 */
package org.lorvovan.d3utils.pulltorefresh;

public interface ILoadingLayout {
	void setLastUpdatedLabel(CharSequence label);
}
