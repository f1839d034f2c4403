/*
 * Renders the chart demo activity into a bitmap under native graphics. It then checks pixel
 * colours at points along each fixed series, in the background and in the right margin.
 */
package com.fenrazo.buddy.graphclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;

import com.fenrazo.buddy.R;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GeneratedChartDemoTest {
	/** Draws a view at that size, as the screen would show it. */
	public static Bitmap draw(View view, int width, int height) {
		// Exact measure specs force the given size whatever the view's layout parameters, and
		// layout places it at the origin, so drawing fills the whole bitmap.
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void drawsItsFixedSeries() {
		GeneratedChartDemo demo = Robolectric.buildActivity(GeneratedChartDemo.class).setup().get();
		LinearLayout layout = demo.findViewById(R.id.linearLayout1);
		// The chart is the layout's last child.
		View chart = layout.getChildAt(layout.getChildCount() - 1);
		assertTrue(chart instanceof GraphicalView);

		// 400 x 300 with margins left 4, right 40: x 0..3 over 356 px, y 5..80 over 300 px.
		Bitmap bitmap = draw(chart, 400, 300);
		float[][] expected = {
				{ 0.5f, 15, Color.YELLOW }, // WEEK: (0, 10) to (1, 20)
				{ 0.5f, 40, Color.BLUE }, // WEIGHT: (0, 50) to (1, 30)
				{ 1.25f, 32.5f, Color.RED }, // third series with the third renderer: (1, 30) to (2, 40)
				{ 1.75f, 37.5f, Color.GREEN }, // (1.5, 35) to (2, 40)
				{ 2.335f, 30, Color.BLACK }, // (2, 40) to (2.67, 20)
				{ 0.25f, 75, Color.WHITE } }; // background
		for (float[] point : expected) {
			// Maps a data x onto pixels: x = 0.5 gives 4 + 0.5 * 356 / 3 = 63.3, truncated to 63.
			int x = (int) (4 + point[0] * 356 / 3);
			// Each y unit is 300 / 75 = 4 px, counted up from the bottom edge: y = 15 gives 300 -
			// 10 * 4 = 260.
			int y = (int) (300 - (point[1] - 5) * 4);
			// Colours are compared as hex strings with the data point as the message, so a failure
			// shows which point and which colours differ.
			assertEquals(point[0] + "," + point[1], Integer.toHexString((int) point[2]), Integer.toHexString(bitmap.getPixel(x, y)));
		}
		// x = 380 lies past the plot's right edge at 4 + 356 = 360.
		assertEquals(Color.BLACK, bitmap.getPixel(380, 150)); // right margin
	}
}
