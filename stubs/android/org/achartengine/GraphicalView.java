// Stand-in for AChartEngine (not on Maven Central): a View that draws each series as a line
// in its renderer's colour, x over the series' span, y within the renderer's Y range.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint();

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		paint.setStrokeWidth(3);
	}

	public void repaint() {
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		double yMin = renderer.getYAxisMin(), ySpan = renderer.getYAxisMax() - yMin;
		int width = getWidth(), height = getHeight();
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			int count = series.getItemCount();
			if (count < 2 || ySpan <= 0)
				continue;
			paint.setColor(renderer.getSeriesRendererAt(s).getColor());
			double xMin = series.getX(0), xSpan = Math.max(series.getX(count - 1) - xMin, 1);
			float lastX = 0, lastY = 0;
			for (int i = 0; i < count; i++) {
				float x = (float) ((series.getX(i) - xMin) / xSpan * width);
				double y = Math.min(Math.max(series.getY(i), yMin), yMin + ySpan);
				float py = (float) (height - (y - yMin) / ySpan * height);
				if (i > 0)
					canvas.drawLine(lastX, lastY, x, py, paint);
				lastX = x;
				lastY = py;
			}
		}
	}
}
