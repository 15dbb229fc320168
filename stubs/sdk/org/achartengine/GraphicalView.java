/* Stand-in for AChartEngine (not served by any registry): a plain view of the given series: a polyline for x/y data, coloured wedges for a pie. */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final CategorySeries pie;
	private final DefaultRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float touchX = -1, touchY = -1;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, CategorySeries pie, DefaultRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.pie = pie;
		this.renderer = renderer;
	}

	public void repaint() {
		postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only records the touch point for later hit testing; AChartEngine also pans and zooms
		// here when the renderer enables it.
		touchX = event.getX();
		touchY = event.getY();
		return super.onTouchEvent(event);
	}

	/**
	 * Only pie slices are hit-tested, so a line chart always gives null here, whereas AChartEngine
	 * also finds the touched point of an XY series.
	 */
	public SeriesSelection getCurrentSeriesAndPoint() {
		if (pie == null || touchX < 0 || oval.isEmpty()) return null;
		double dx = touchX - oval.centerX(), dy = touchY - oval.centerY();
		if (Math.hypot(dx, dy) > oval.width() / 2) return null;
		double angle = ((Math.toDegrees(Math.atan2(dy, dx)) - renderer.startAngle) % 360 + 360) % 360, total = total();
		for (int i = 0; i < pie.getItemCount(); i++) {
			angle -= pie.getValue(i) / total * 360;
			if (angle < 0) return new SeriesSelection(i);
		}
		return null;
	}

	private double total() {
		double total = 0;
		for (int i = 0; i < pie.getItemCount(); i++) total += pie.getValue(i);
		return total;
	}

	private SimpleSeriesRenderer rendererAt(int i) {
		int n = renderer.getSeriesRendererCount();
		return n == 0 ? new SimpleSeriesRenderer() : renderer.getSeriesRendererAt(Math.min(i, n - 1));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (renderer.applyBackgroundColor) canvas.drawColor(renderer.backgroundColor);
		if (dataset != null) drawLines(canvas, (XYMultipleSeriesRenderer) renderer);
		else drawPie(canvas);
	}

	/**
	 * Draws no slice labels or chart title, both of which AChartEngine's pie chart draws when they
	 * are enabled.
	 */
	private void drawPie(Canvas canvas) {
		int w = getWidth(), h = getHeight(), n = pie.getItemCount();
		float legend = renderer.showLegend ? n * (renderer.legendTextSize + 4) : 0, r = Math.min(w, h - legend) * 0.4f * Math.min(renderer.scale, 1.2f);
		oval.set(w / 2f - r, (h - legend) / 2f - r, w / 2f + r, (h - legend) / 2f + r);
		double total = total();
		float start = renderer.startAngle;
		paint.setTextSize(renderer.legendTextSize);
		for (int i = 0; i < n && total > 0; i++) {
			float sweep = (float) (pie.getValue(i) / total * 360);
			SimpleSeriesRenderer sr = rendererAt(i);
			paint.setColor(sr.color);
			paint.setStyle(Paint.Style.FILL);
			RectF o = new RectF(oval);
			if (sr.highlighted) o.inset(-8, -8);
			canvas.drawArc(o, start, sweep, true, paint);
			start += sweep;
			if (renderer.showLegend) {
				float y = h - legend + i * (renderer.legendTextSize + 4) + renderer.legendTextSize;
				canvas.drawRect(10, y - renderer.legendTextSize + 2, 10 + renderer.legendTextSize - 2, y, paint);
				canvas.drawText(pie.getCategory(i), 16 + renderer.legendTextSize, y, paint);
			}
		}
	}

	/**
	 * Draws no grid, chart title, y labels or legend, unlike AChartEngine's line chart, and marks
	 * every point as a circle whatever the point style.
	 */
	private void drawLines(Canvas canvas, XYMultipleSeriesRenderer r) {
		int[] m = r.margins;
		float left = m[1], top = m[0], right = getWidth() - m[3], bottom = getHeight() - m[2];
		double sx = (right - left) / (r.xAxisMax - r.xAxisMin == 0 ? 1 : r.xAxisMax - r.xAxisMin);
		double sy = (bottom - top) / (r.yAxisMax - r.yAxisMin == 0 ? 1 : r.yAxisMax - r.yAxisMin);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(r.axesColor);
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(r.xLabelsColor);
		paint.setTextSize(r.labelsTextSize);
		paint.setTextAlign(r.xLabelsAlign);
		for (Map.Entry<Double, String> e : r.xTextLabels.entrySet()) {
			float x = (float) (left + (e.getKey() - r.xAxisMin) * sx), y = bottom + r.labelsTextSize;
			canvas.save();
			canvas.rotate(r.xLabelsAngle, x, y);
			canvas.drawText(e.getValue(), x, y, paint);
			canvas.restore();
		}
		paint.setTextAlign(Paint.Align.LEFT);
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			SimpleSeriesRenderer sr = rendererAt(s);
			Path path = new Path();
			paint.setColor(sr.color);
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = (float) (left + (series.getX(i) - r.xAxisMin) * sx), y = (float) (bottom - (series.getY(i) - r.yAxisMin) * sy);
				if (i == 0) path.moveTo(x, y);
				else path.lineTo(x, y);
				canvas.drawCircle(x, y, r.pointSize / 2, paint);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(sr instanceof XYSeriesRenderer ? ((XYSeriesRenderer) sr).lineWidth : 1);
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.FILL);
		}
	}
}
