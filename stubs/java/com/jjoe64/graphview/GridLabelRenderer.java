// Stand-in for the GraphView library (com.jjoe64.graphview), which no registry serves: only the
// members this app calls.
package com.jjoe64.graphview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * Draws the grid lines and the axis labels of a graph. Labels are spread evenly over the visible
 * span: numVerticalLabels on the Y axis (left of the content), numHorizontalLabels on the X axis
 * (below the content). Grid lines run through the label positions.
 */
public class GridLabelRenderer {

    public enum GridStyle {
        BOTH, VERTICAL, HORIZONTAL, NONE;

        public boolean drawVertical() {
            return this == BOTH || this == VERTICAL;
        }

        public boolean drawHorizontal() {
            return this == BOTH || this == HORIZONTAL;
        }
    }

    /** Gap between a label and the content area, in pixels. */
    private static final int LABEL_SPACE = 5;

    private final GraphView mGraphView;
    private LabelFormatter mLabelFormatter;

    private GridStyle mGridStyle = GridStyle.BOTH;
    private int mPadding = 20;
    private int mNumVerticalLabels = 5;
    private int mNumHorizontalLabels = 5;
    /** Fixed width of the vertical label column, or -1 to measure the labels. */
    private int mLabelVerticalWidth = -1;
    private boolean mHorizontalLabelsVisible = true;
    private boolean mVerticalLabelsVisible = true;
    private boolean mHighlightZeroLines = true;
    private int mHorizontalLabelsColor = Color.DKGRAY;
    private int mVerticalLabelsColor = Color.DKGRAY;
    private int mGridColor = Color.LTGRAY;

    private final Paint mGridPaint;
    private final Paint mZeroPaint;
    private final Paint mLabelPaint;

    GridLabelRenderer(GraphView graphView) {
        mGraphView = graphView;
        mLabelFormatter = new DefaultLabelFormatter();
        mLabelFormatter.setViewport(graphView.getViewport());

        mGridPaint = new Paint();
        mGridPaint.setStrokeWidth(1f);
        mZeroPaint = new Paint();
        mZeroPaint.setStrokeWidth(3f);
        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                graphView.getResources().getDisplayMetrics()));
    }

    public void setLabelFormatter(LabelFormatter labelFormatter) {
        mLabelFormatter = labelFormatter;
        labelFormatter.setViewport(mGraphView.getViewport());
    }

    public LabelFormatter getLabelFormatter() {
        return mLabelFormatter;
    }

    public void setGridStyle(GridStyle gridStyle) {
        mGridStyle = gridStyle;
    }

    public void setPadding(int padding) {
        mPadding = padding;
    }

    public int getPadding() {
        return mPadding;
    }

    public void setNumVerticalLabels(int num) {
        mNumVerticalLabels = num;
    }

    public void setHorizontalLabelsVisible(boolean visible) {
        mHorizontalLabelsVisible = visible;
    }

    public void setHorizontalLabelsColor(int color) {
        mHorizontalLabelsColor = color;
    }

    public void setHighlightZeroLines(boolean highlight) {
        mHighlightZeroLines = highlight;
    }

    /** Fixes the width of the vertical label column. */
    public void setLabelVerticalWidth(int width) {
        mLabelVerticalWidth = width;
    }

    /** Width of the vertical label column: the fixed width if set, else the widest label. */
    public int getLabelVerticalWidth() {
        if (mLabelVerticalWidth >= 0) return mLabelVerticalWidth;
        if (!mVerticalLabelsVisible) return 0;
        Viewport vp = mGraphView.getViewport();
        float widest = 0;
        int n = Math.max(mNumVerticalLabels, 2);
        for (int i = 0; i < n; i++) {
            double value = vp.getMinY(false) + (vp.getMaxY(false) - vp.getMinY(false)) * i / (n - 1);
            widest = Math.max(widest, mLabelPaint.measureText(mLabelFormatter.formatLabel(value, false)));
        }
        return (int) Math.ceil(widest) + LABEL_SPACE;
    }

    /** Height of the horizontal label row, 0 while those labels are hidden. */
    public int getLabelHorizontalHeight() {
        if (!mHorizontalLabelsVisible) return 0;
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent) + LABEL_SPACE;
    }

    public void draw(Canvas canvas) {
        Viewport vp = mGraphView.getViewport();
        float left = mGraphView.getGraphContentLeft();
        float top = mGraphView.getGraphContentTop();
        float width = mGraphView.getGraphContentWidth();
        float height = mGraphView.getGraphContentHeight();
        if (width <= 0 || height <= 0) return;

        double minY = vp.getMinY(false), maxY = vp.getMaxY(false);
        double minX = vp.getMinX(false), maxX = vp.getMaxX(false);
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        mGridPaint.setColor(mGridColor);

        // Y axis: horizontal lines and the labels left of the content.
        int ny = mNumVerticalLabels;
        if (ny >= 2) {
            mLabelPaint.setTextAlign(Paint.Align.RIGHT);
            mLabelPaint.setColor(mVerticalLabelsColor);
            // Labels sit at evenly split points of the exact visible span, unlike GraphView, whose
            // renderer by default moves them to rounded values.
            for (int i = 0; i < ny; i++) {
                float py = top + height - height * i / (ny - 1);
                double value = minY + (maxY - minY) * i / (ny - 1);
                if (mGridStyle.drawHorizontal()) {
                    canvas.drawLine(left, py, left + width, py, mGridPaint);
                }
                if (mVerticalLabelsVisible) {
                    float baseline = py - (fm.ascent + fm.descent) / 2;
                    canvas.drawText(mLabelFormatter.formatLabel(value, false), left - LABEL_SPACE, baseline, mLabelPaint);
                }
            }
        }

        // X axis: vertical lines and the labels below the content.
        int nx = mNumHorizontalLabels;
        if (nx >= 2) {
            mLabelPaint.setTextAlign(Paint.Align.CENTER);
            mLabelPaint.setColor(mHorizontalLabelsColor);
            for (int i = 0; i < nx; i++) {
                float px = left + width * i / (nx - 1);
                double value = minX + (maxX - minX) * i / (nx - 1);
                if (mGridStyle.drawVertical()) {
                    canvas.drawLine(px, top, px, top + height, mGridPaint);
                }
                if (mHorizontalLabelsVisible) {
                    canvas.drawText(mLabelFormatter.formatLabel(value, true), px,
                            top + height + LABEL_SPACE - fm.ascent, mLabelPaint);
                }
            }
        }

        // Zero lines, where zero lies inside the visible span.
        if (mHighlightZeroLines) {
            mZeroPaint.setColor(mGridColor);
            if (minY < 0 && maxY > 0) {
                float py = (float) (top + height - (0 - minY) / (maxY - minY) * height);
                canvas.drawLine(left, py, left + width, py, mZeroPaint);
            }
            if (minX < 0 && maxX > 0) {
                float px = (float) (left + (0 - minX) / (maxX - minX) * width);
                canvas.drawLine(px, top, px, top + height, mZeroPaint);
            }
        }
    }
}
