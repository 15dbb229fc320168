/* Stand-in for AChartEngine (not served by any registry): the touched point of a chart. */
package org.achartengine.model;

public class SeriesSelection {
	private final int pointIndex;

	public SeriesSelection(int pointIndex) {
		this.pointIndex = pointIndex;
	}

	public int getPointIndex() {
		return pointIndex;
	}
}
