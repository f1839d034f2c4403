package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for achartengine's XYSeries (achartengine is not served): a list of (x, y) points kept
 * in the order of x, as achartengine keeps them; the title is not drawn.
 */
public class XYSeries {
	private final List<double[]> points = new ArrayList<double[]>();

	public XYSeries(String title) {
	}

	public void add(double x, double y) {
		int i = points.size();
		while (i > 0 && points.get(i - 1)[0] > x) {
			i--;
		}
		points.add(i, new double[] { x, y });
	}

	public int getItemCount() {
		return points.size();
	}

	public double getX(int index) {
		return points.get(index)[0];
	}

	public double getY(int index) {
		return points.get(index)[1];
	}
}
