// Stand-in for AChartEngine (not on Maven Central): how one series is drawn.
package org.achartengine.renderer;

public class XYSeriesRenderer {
	/**
	 * Reads 0 until set; AChartEngine starts a series in blue.
	 */
	private int color;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
