/* Stand-in for AChartEngine (not served by any registry): line chart settings; the setters store values, GraphicalView reads the ones it draws. */
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.TreeMap;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
	public final TreeMap<Double, String> xTextLabels = new TreeMap<Double, String>();
	/**
	 * Axis titles, pan limits and grid color are stored only; AChartEngine draws or enforces them.
	 */
	public String xTitle = "", yTitle = "";
	public double xAxisMin = 0, xAxisMax = 1, yAxisMin = 0, yAxisMax = 1;
	public double[] panLimits;
	public int xLabels = 5, yLabels = 5, gridColor = 0x66888888, xLabelsColor = 0xFF888888, yLabelsColor = 0xFF888888, marginsColor;
	public boolean zoomXEnabled = true, zoomYEnabled = true;
	public float xLabelsAngle, pointSize = 3;
	public Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.CENTER;

	public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
	public void clearXTextLabels() { xTextLabels.clear(); }
	public void setXTitle(String v) { xTitle = v; }
	public void setYTitle(String v) { yTitle = v; }
	public void setXAxisMin(double v) { xAxisMin = v; }
	public void setXAxisMax(double v) { xAxisMax = v; }
	public void setYAxisMin(double v) { yAxisMin = v; }
	public void setYAxisMax(double v) { yAxisMax = v; }
	public void setPanLimits(double[] v) { panLimits = v; }
	public void setXLabels(int v) { xLabels = v; }
	public void setYLabels(int v) { yLabels = v; }
	public void setGridColor(int v) { gridColor = v; }
	public void setXLabelsColor(int v) { xLabelsColor = v; }
	/**
	 * Ignores the scale index and keeps one color, where AChartEngine keeps one per y scale.
	 */
	public void setYLabelsColor(int scale, int v) { yLabelsColor = v; }
	public void setMarginsColor(int v) { marginsColor = v; }
	public void setZoomEnabled(boolean x, boolean y) { zoomXEnabled = x; zoomYEnabled = y; }
	public void setXLabelsAngle(float v) { xLabelsAngle = v; }
	public void setPointSize(float v) { pointSize = v; }
	public void setXLabelsAlign(Paint.Align v) { xLabelsAlign = v; }
	public void setYLabelsAlign(Paint.Align v) { yLabelsAlign = v; }
}
