package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for achartengine's XYMultipleSeriesRenderer (achartengine is not served): chart-wide
 * settings and the series renderers. The stand-in draws no axis labels or legend and neither pans
 * nor zooms, so the settings for those are taken and not kept.
 */
public class XYMultipleSeriesRenderer {
	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	private String chartTitle = "";
	private String xTitle = "";
	private String yTitle = "";
	private float chartTitleTextSize = 15;
	private float axisTitleTextSize = 12;
	private float pointSize = 3;
	private int[] margins = { 20, 30, 10, 20 };
	private int marginsColor = Color.TRANSPARENT;
	private int backgroundColor = Color.BLACK;
	private boolean applyBackgroundColor;
	private int axesColor = Color.LTGRAY;
	// Axis ranges per scale; a missing range means "fit the data".
	private final Map<Integer, Double> xAxisMin = new HashMap<Integer, Double>();
	private final Map<Integer, Double> xAxisMax = new HashMap<Integer, Double>();
	private final Map<Integer, Double> yAxisMin = new HashMap<Integer, Double>();
	private final Map<Integer, Double> yAxisMax = new HashMap<Integer, Double>();

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setChartTitle(String chartTitle) {
		this.chartTitle = chartTitle;
	}

	public String getXTitle() {
		return xTitle;
	}

	public void setXTitle(String xTitle) {
		this.xTitle = xTitle;
	}

	public String getYTitle() {
		return yTitle;
	}

	public void setYTitle(String yTitle) {
		this.yTitle = yTitle;
	}

	public float getChartTitleTextSize() {
		return chartTitleTextSize;
	}

	public void setChartTitleTextSize(float chartTitleTextSize) {
		this.chartTitleTextSize = chartTitleTextSize;
	}

	public float getAxisTitleTextSize() {
		return axisTitleTextSize;
	}

	public void setAxisTitleTextSize(float axisTitleTextSize) {
		this.axisTitleTextSize = axisTitleTextSize;
	}

	public void setLabelsTextSize(float labelsTextSize) {
	}

	public void setLegendTextSize(float legendTextSize) {
	}

	public void setLegendHeight(int legendHeight) {
	}

	public float getPointSize() {
		return pointSize;
	}

	public void setPointSize(float pointSize) {
		this.pointSize = pointSize;
	}

	/** Margins in pixels as { top, left, bottom, right }. */
	public int[] getMargins() {
		return margins;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public int getMarginsColor() {
		return marginsColor;
	}

	public void setMarginsColor(int marginsColor) {
		this.marginsColor = marginsColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public void setApplyBackgroundColor(boolean applyBackgroundColor) {
		this.applyBackgroundColor = applyBackgroundColor;
	}

	public int getAxesColor() {
		return axesColor;
	}

	public void setAxesColor(int axesColor) {
		this.axesColor = axesColor;
	}

	public void setZoomLimits(double[] zoomLimits) {
	}

	public void setPanEnabled(boolean enabledX, boolean enabledY) {
	}

	public void setYLabelsAlign(Paint.Align align, int scale) {
	}

	/** Returns the set minimum of the x axis of that scale, or null if none was set. */
	public Double getXAxisMin(int scale) {
		// achartengine returns a primitive double here, with a marker value for a bound not set,
		// where this stub returns null.
		return xAxisMin.get(scale);
	}

	public void setXAxisMin(double min, int scale) {
		xAxisMin.put(scale, min);
	}

	public Double getXAxisMax(int scale) {
		return xAxisMax.get(scale);
	}

	public void setXAxisMax(double max, int scale) {
		xAxisMax.put(scale, max);
	}

	public Double getYAxisMin(int scale) {
		return yAxisMin.get(scale);
	}

	public void setYAxisMin(double min, int scale) {
		yAxisMin.put(scale, min);
	}

	public Double getYAxisMax(int scale) {
		return yAxisMax.get(scale);
	}

	public void setYAxisMax(double max, int scale) {
		yAxisMax.put(scale, max);
	}
}
