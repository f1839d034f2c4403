package org.achartengine.chart;

/** Stand-in for achartengine's PointStyle (achartengine is not served): the point shapes a series can draw. */
public enum PointStyle {
	CIRCLE
}
