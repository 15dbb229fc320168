/* Stand-in for AChartEngine (not served by any registry): point marker style. */
package org.achartengine.chart;

public enum PointStyle {
	DIAMOND
}
