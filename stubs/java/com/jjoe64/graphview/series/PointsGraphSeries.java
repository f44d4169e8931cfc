// Stand-in for the GraphView library (com.jjoe64.graphview), which no registry serves: only the
// members this app calls.
package com.jjoe64.graphview.series;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.Viewport;

/** Draws each point as a filled circle of radius size, clipped to the graph's content area. */
public class PointsGraphSeries<E extends DataPointInterface> extends BaseSeries<E> {

    private float mSize = 20f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PointsGraphSeries(E[] data) {
        super(data);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setSize(float radius) {
        mSize = radius;
    }

    public float getSize() {
        return mSize;
    }

    @Override
    public void draw(GraphView graphView, Canvas canvas, boolean isSecondScale) {
        Viewport vp = graphView.getViewport();
        double minX = vp.getMinX(false);
        double maxX = vp.getMaxX(false);
        double minY = isSecondScale ? graphView.getSecondScale().getMinY() : vp.getMinY(false);
        double maxY = isSecondScale ? graphView.getSecondScale().getMaxY() : vp.getMaxY(false);
        double spanX = maxX - minX;
        double spanY = maxY - minY;
        if (spanX <= 0 || spanY <= 0) return;

        float left = graphView.getGraphContentLeft();
        float top = graphView.getGraphContentTop();
        float width = graphView.getGraphContentWidth();
        float height = graphView.getGraphContentHeight();

        mPaint.setColor(getColor());
        canvas.save();
        canvas.clipRect(left, top, left + width, top + height);
        for (E point : getValues(minX, maxX)) {
            float px = (float) (left + (point.getX() - minX) / spanX * width);
            float py = (float) (top + height - (point.getY() - minY) / spanY * height);
            // This stub always draws a filled circle, while the library's series draws the shape
            // chosen with setShape, a circle only for its default point shape.
            canvas.drawCircle(px, py, mSize, mPaint);
        }
        canvas.restore();
    }
}
