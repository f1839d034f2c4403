/*
 * Maps every series onto the plot area inside the margins and draws the axes, lines, circle points
 * and titles; unlike achartengine's view, it draws no axis labels, grid or legend and does not pan
 * or zoom on touch.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/** Stand-in for achartengine's GraphicalView (achartengine is not served): a view that draws a line chart of a dataset. */
public class GraphicalView extends View {
	// achartengine's default colour for titles and labels.
	private static final int TITLE_COLOR = Color.LTGRAY;

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/** Redraws the chart; safe to call from any thread. */
	public void repaint() {
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int[] margins = renderer.getMargins();
		if (margins == null) {
			margins = new int[] { 0, 0, 0, 0 };
		}
		float left = margins[1];
		float top = margins[0];
		float right = width - margins[3];
		float bottom = height - margins[2];

		paint.setStyle(Paint.Style.FILL);
		if (renderer.isApplyBackgroundColor()) {
			paint.setColor(renderer.getBackgroundColor());
			canvas.drawRect(0, 0, width, height, paint);
		}
		paint.setColor(renderer.getMarginsColor());
		canvas.drawRect(0, 0, width, top, paint);
		canvas.drawRect(0, bottom, width, height, paint);
		canvas.drawRect(0, top, left, bottom, paint);
		canvas.drawRect(right, top, width, bottom, paint);

		paint.setColor(renderer.getAxesColor());
		paint.setStrokeWidth(1);
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);

		int count = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
		double[] range = getRange(count);
		double xSpan = range[1] - range[0] == 0 ? 1 : range[1] - range[0];
		double ySpan = range[3] - range[2] == 0 ? 1 : range[3] - range[2];
		for (int i = 0; i < count; i++) {
			XYSeries series = dataset.getSeriesAt(i);
			XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(i);
			int n = series.getItemCount();
			float[] xs = new float[n];
			float[] ys = new float[n];
			for (int k = 0; k < n; k++) {
				// All series share the range of scale 0 here, whereas achartengine places each
				// series by its own scale.
				xs[k] = (float) (left + (series.getX(k) - range[0]) * (right - left) / xSpan);
				ys[k] = (float) (bottom - (series.getY(k) - range[2]) * (bottom - top) / ySpan);
			}
			paint.setColor(seriesRenderer.getColor());
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(seriesRenderer.getLineWidth());
			for (int k = 1; k < n; k++) {
				canvas.drawLine(xs[k - 1], ys[k - 1], xs[k], ys[k], paint);
			}
			if (seriesRenderer.getPointStyle() == PointStyle.CIRCLE) {
				paint.setStyle(seriesRenderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
				paint.setStrokeWidth(1);
				for (int k = 0; k < n; k++) {
					canvas.drawCircle(xs[k], ys[k], renderer.getPointSize(), paint);
				}
			}
		}

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(TITLE_COLOR);
		paint.setTextAlign(Paint.Align.CENTER);
		float centerX = left + (right - left) / 2;
		float centerY = top + (bottom - top) / 2;
		if (!isEmpty(renderer.getChartTitle())) {
			paint.setTextSize(renderer.getChartTitleTextSize());
			canvas.drawText(renderer.getChartTitle(), centerX, renderer.getChartTitleTextSize(), paint);
		}
		paint.setTextSize(renderer.getAxisTitleTextSize());
		if (!isEmpty(renderer.getXTitle())) {
			canvas.drawText(renderer.getXTitle(), centerX, height - paint.descent(), paint);
		}
		if (!isEmpty(renderer.getYTitle())) {
			float x = renderer.getAxisTitleTextSize();
			canvas.save();
			canvas.rotate(-90, x, centerY);
			canvas.drawText(renderer.getYTitle(), x, centerY, paint);
			canvas.restore();
		}
	}

	/** Returns { xMin, xMax, yMin, yMax } of scale 0, taking any bound not set from the drawn series. */
	private double[] getRange(int count) {
		double[] data = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
		for (int i = 0; i < count; i++) {
			XYSeries series = dataset.getSeriesAt(i);
			for (int k = 0; k < series.getItemCount(); k++) {
				data[0] = Math.min(data[0], series.getX(k));
				data[1] = Math.max(data[1], series.getX(k));
				data[2] = Math.min(data[2], series.getY(k));
				data[3] = Math.max(data[3], series.getY(k));
			}
		}
		if (data[0] > data[1]) {
			data = new double[] { 0, 1, 0, 1 };
		}
		return new double[] {
				orDefault(renderer.getXAxisMin(0), data[0]),
				orDefault(renderer.getXAxisMax(0), data[1]),
				orDefault(renderer.getYAxisMin(0), data[2]),
				orDefault(renderer.getYAxisMax(0), data[3]) };
	}

	private static double orDefault(Double value, double fallback) {
		return value == null ? fallback : value;
	}

	private static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
