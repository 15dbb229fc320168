/* Stand-in for AChartEngine (not served by any registry): look of one series or slice. */
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
	public int color = 0xFF0000FF;
	public boolean highlighted;

	public void setColor(int color) {
		this.color = color;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
}
