// Stand-in for AChartEngine (not on Maven Central): a named series of (x, y) points.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
	private final List<double[]> points = new ArrayList<double[]>();

	// the title names the series in a legend, which GraphicalView does not draw
	public XYSeries(String title) {
	}

	public synchronized void add(double x, double y) {
		// Points stay in the order added; AChartEngine keeps them sorted by x.
		points.add(new double[] { x, y });
	}

	public synchronized int getItemCount() {
		return points.size();
	}

	public synchronized double getX(int index) {
		return points.get(index)[0];
	}

	public synchronized double getY(int index) {
		return points.get(index)[1];
	}
}
