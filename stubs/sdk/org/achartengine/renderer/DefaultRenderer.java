/* Stand-in for AChartEngine (not served by any registry): chart settings; the setters store values, GraphicalView reads the ones it draws. */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	public float startAngle, legendTextSize = 12, scale = 1, chartTitleTextSize = 15, labelsTextSize = 10;
	/**
	 * Only showLegend and applyBackgroundColor change the drawing here; the pan, zoom, grid, label
	 * and click settings are kept but ignored, unlike AChartEngine, which acts on them.
	 */
	public boolean clickEnabled, displayValues, showLabels = true, panEnabled = true, externalZoomEnabled, zoomEnabled = true,
			zoomButtonsVisible, showLegend = true, showGrid, applyBackgroundColor;
	public int axesColor = 0xFF888888, labelsColor = 0xFF888888, backgroundColor = 0xFF000000;
	public int[] margins = { 20, 30, 10, 20 };
	public String chartTitle = "";

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) { renderers.add(renderer); }
	public SimpleSeriesRenderer getSeriesRendererAt(int index) { return renderers.get(index); }
	public int getSeriesRendererCount() { return renderers.size(); }
	public void setStartAngle(float v) { startAngle = v; }
	public void setLegendTextSize(float v) { legendTextSize = v; }
	public void setScale(float v) { scale = v; }
	public void setChartTitleTextSize(float v) { chartTitleTextSize = v; }
	public void setLabelsTextSize(float v) { labelsTextSize = v; }
	public void setClickEnabled(boolean v) { clickEnabled = v; }
	public void setDisplayValues(boolean v) { displayValues = v; }
	public void setShowLabels(boolean v) { showLabels = v; }
	public void setPanEnabled(boolean v) { panEnabled = v; }
	public void setExternalZoomEnabled(boolean v) { externalZoomEnabled = v; }
	public void setZoomEnabled(boolean v) { zoomEnabled = v; }
	public void setZoomButtonsVisible(boolean v) { zoomButtonsVisible = v; }
	public void setShowLegend(boolean v) { showLegend = v; }
	public void setShowGrid(boolean v) { showGrid = v; }
	public void setApplyBackgroundColor(boolean v) { applyBackgroundColor = v; }
	public void setAxesColor(int v) { axesColor = v; }
	public void setLabelsColor(int v) { labelsColor = v; }
	public void setBackgroundColor(int v) { backgroundColor = v; }
	public void setMargins(int[] v) { margins = v; }
	public void setChartTitle(String v) { chartTitle = v; }
}
