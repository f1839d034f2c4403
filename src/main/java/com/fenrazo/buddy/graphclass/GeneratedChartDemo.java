/*
 * Builds and shows a line chart of two fixed four-point series, "WEEK " and "WEIGHT", plus five
 * unlabelled extra series. The extra series are two-point line segments or empty. getDemoDataset
 * must run before getDemoRenderer, because the renderer method appends its extra series to
 * whatever dataset the field holds at that moment. onCreate and onResume both rebuild the dataset
 * and renderer fields. Only the first onResume creates a GraphicalView from them and attaches it
 * to the layout; later resumes repaint that existing view.
 */
package com.fenrazo.buddy.graphclass;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenrazo.buddy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GeneratedChartDemo extends Activity {

	/**
	 * Replaced on every getDemoRenderer call. AChartEngine pairs series renderers with dataset
	 * series by index, so the renderer and dataset counts must stay equal (seven each here).
	 */
	XYMultipleSeriesRenderer renderer;
	private GraphicalView graphicalView;

	/**
	 * Reassigned by getDemoDataset, so the object built in onCreate is discarded on the very next
	 * line.
	 */
	XYMultipleSeriesDataset dataset;
	/**
	 * The loop in getDemoDataset runs for i = 0 and i = 1, and each of those values has its own
	 * branch of points.
	 */
	private static final int SERIES_NR = 2;

	private String[] mMenuText;

	private String[] mMenuSummary;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reports_activity);

		dataset = new XYMultipleSeriesDataset();

		getDemoDataset();
		getDemoRenderer();

	}

	@Override
	protected void onResume() {

		super.onResume();

		getDemoDataset();
		getDemoRenderer();

		// Only this branch assigns graphicalView, so it is null only on the first resume of this
		// activity instance.
		if (graphicalView == null) {

			Log.e("############", "in the loop");
			LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout1);
			graphicalView = ChartFactory.getLineChartView(this, dataset,
					renderer);

			// The chart fills the whole linearLayout1 container in both directions.
			layout.addView(graphicalView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		} else {

			graphicalView.repaint();

		}

	}

	private List<Map<String, String>> getListValues() {

		List<Map<String, String>> values = new ArrayList<Map<String, String>>();

		int length = mMenuText.length;

		for (int i = 0; i < length; i++) {

			Map<String, String> v = new HashMap<String, String>();

			v.put(IDemoChart.NAME, mMenuText[i]);
			v.put(IDemoChart.DESC, mMenuSummary[i]);
			values.add(v);
		}
		return values;
	}

	// Builds the "WEEK " and "WEIGHT" series
	private XYMultipleSeriesDataset getDemoDataset() {

		XYSeries series = null;
		// A fresh dataset drops every series from earlier calls, so repeated calls from onCreate
		// and onResume do not pile up duplicate series.
		dataset = new XYMultipleSeriesDataset();

		for (int i = 0; i < SERIES_NR; i++) {

			// For i = 1 this "WEEK " series is replaced by the "WEIGHT" series below before being
			// added, so only two series come out of the loop.
			series = new XYSeries("WEEK ");

			if (i == 0) {

				series.add(0, 10);
				series.add(1, 20);
				series.add(2, 50);
				series.add(3, 30);

			}

			if (i == 1) {
				series = new XYSeries("WEIGHT");
				series.add(0, 50);
				series.add(1, 30);
				series.add(2, 40);
				series.add(3, 10);
			}
			dataset.addSeries(series);

		}
		return dataset;
	}

	// Builds the renderer and adds the extra line segments to the dataset
	private XYMultipleSeriesRenderer getDemoRenderer() {

		// Each call starts from a new renderer, which keeps the renderer count in step with the
		// freshly rebuilt dataset.
		renderer = new XYMultipleSeriesRenderer();
		setChartSettings(renderer);
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setPointSize(5f);

		// AChartEngine reads the margins as top, left, bottom, right, so only the left (4) and
		// right (40) sides get space.
		renderer.setMargins(new int[] { 0, 4, 0, 40 });

		XYSeriesRenderer r = new XYSeriesRenderer();

		// sets color of the first series
		r.setColor(Color.YELLOW);

		// sets linewidth of the first series
		r.setLineWidth(3f);

		r.setGradientEnabled(true);

		renderer.addSeriesRenderer(r);

		// Adds the third series, a blue-styled segment from (1,30) to (2,40), with its renderer
		// added at the same position.
		XYSeriesRenderer newXYSeriesRenderer = new XYSeriesRenderer();
		XYSeries newXYSeries = new XYSeries("");
		newXYSeriesRenderer.setColor(Color.BLUE);
		newXYSeriesRenderer.setLineWidth(3.0f);
		renderer.addSeriesRenderer(newXYSeriesRenderer);

		dataset.addSeries(newXYSeries);
		newXYSeries.add(1, 30);
		newXYSeries.add(2, 40);

		XYSeriesRenderer newXYSeriesRenderer1 = new XYSeriesRenderer();
		XYSeries newXYSeries1 = new XYSeries("");
		newXYSeriesRenderer1.setColor(Color.RED);
		newXYSeriesRenderer1.setLineWidth(3.0f);
		renderer.addSeriesRenderer(newXYSeriesRenderer1);

		// This series gets no points, but it still takes a slot so that the series and renderer
		// counts stay equal.
		dataset.addSeries(newXYSeries1);

		XYSeriesRenderer newXYSeriesRenderer2 = new XYSeriesRenderer();
		XYSeries newXYSeries2 = new XYSeries("");

		newXYSeriesRenderer2.setColor(Color.BLACK);
		newXYSeriesRenderer2.setLineWidth(3.0f);

		renderer.addSeriesRenderer(newXYSeriesRenderer2);

		dataset.addSeries(newXYSeries2);

		// The segment runs from (1.5,35) to (2,40).
		newXYSeries2.add(1.5, 35);
		newXYSeries2.add(2, 40);

		XYSeriesRenderer newXYSeriesRenderer3 = new XYSeriesRenderer();
		XYSeries newXYSeries3 = new XYSeries("");

		newXYSeriesRenderer3.setColor(Color.GREEN);
		newXYSeriesRenderer3.setLineWidth(3.0f);

		renderer.addSeriesRenderer(newXYSeriesRenderer3);

		dataset.addSeries(newXYSeries3);

		// The segment runs from (2,40) to (2.67,20).
		newXYSeries3.add(2, 40);
		newXYSeries3.add(2.67, 20);

		XYSeriesRenderer newXYSeriesRenderer4 = new XYSeriesRenderer();
		XYSeries newXYSeries4 = new XYSeries("");

		newXYSeriesRenderer4.setColor(Color.BLACK);
		newXYSeriesRenderer4.setLineWidth(3.0f);

		renderer.addSeriesRenderer(newXYSeriesRenderer4);

		// The seventh series is also empty; its renderer slot is filled by the r added below.
		dataset.addSeries(newXYSeries4);

		r.setFillPoints(true);
		// the first renderer is reused for the second base series
		renderer.addSeriesRenderer(r);
		renderer.setAxesColor(Color.MAGENTA);

		return renderer;
	}

	/**
	 * The axis ranges frame the data. X spans 0 to 3, the x range of both base series. Y spans 5
	 * to 80, which covers every point value, from 10 up to 50. All settings apply to scale 0, the
	 * only scale used.
	 */
	private void setChartSettings(XYMultipleSeriesRenderer renderer) {
		// chart name
		renderer.setChartTitle("GRAPH");
		// X-axis name
		renderer.setXTitle("Weight");
		// Yaxis name
		renderer.setYTitle("Weeks");

		renderer.setMarginsColor(Color.parseColor("#000000"));

		renderer.setXAxisMin(0, 0);
		renderer.setXAxisMax(3, 0);

		renderer.setYLabelsAlign(Paint.Align.RIGHT, 0);
		renderer.setYAxisMin(5, 0);
		renderer.setYAxisMax(80, 0);

		renderer.setBackgroundColor(Color.WHITE);

		renderer.setApplyBackgroundColor(true);
		renderer.setZoomLimits(null);
		// With panning off in both directions, the fixed 0–3 by 5–80 window stays in place.
		renderer.setPanEnabled(false, false);
	}

}
