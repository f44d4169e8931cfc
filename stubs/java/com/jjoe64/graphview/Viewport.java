// Stand-in for the GraphView library (com.jjoe64.graphview), which no registry serves: only the
// members this app calls.
package com.jjoe64.graphview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.jjoe64.graphview.series.Series;

/**
 * The visible X/Y window of a graph. An axis follows the data (the complete range) until its
 * bounds are set manually, by setXAxisBoundsManual/setYAxisBoundsManual, by setting one of its
 * bounds, or by the user scrolling or scaling it. Scrolling and scaling on the Y axis stay within
 * the Y axis limits, and scaling never shows less than the minimum Y axis length.
 */
public class Viewport {

    private final GraphView mGraphView;

    private double mCurMinX, mCurMaxX, mCurMinY, mCurMaxY;
    private double mFullMinX, mFullMaxX, mFullMinY, mFullMaxY;

    private boolean mXAxisBoundsManual;
    private boolean mYAxisBoundsManual;

    private boolean mScrollableX;
    private boolean mScrollableY;
    private boolean mScalableY;

    private boolean mDrawBorder;
    private final Paint mBorderPaint;
    private final Paint mIndicatorPaint;

    private double mMinYAxisLength;
    private double mMinYAxisLimit = Double.NEGATIVE_INFINITY;
    private double mMaxYAxisLimit = Double.POSITIVE_INFINITY;

    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    Viewport(GraphView graphView) {
        mGraphView = graphView;
        mBorderPaint = new Paint();
        mBorderPaint.setColor(Color.DKGRAY);
        mBorderPaint.setStrokeWidth(2f);
        mIndicatorPaint = new Paint();
        mIndicatorPaint.setColor(Color.argb(120, 80, 80, 80));
        mIndicatorPaint.setStyle(Paint.Style.FILL);

        mGestureDetector = new GestureDetector(graphView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return isInteractive();
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        return scrollBy(distanceX, distanceY);
                    }
                });
        mScaleDetector = new ScaleGestureDetector(graphView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        return scaleY(detector);
                    }
                });
    }

    /** Recomputes the data bounds of the main-scale series and applies them to automatic axes. */
    void calcCompleteRange() {
        boolean any = false;
        double minX = 0, maxX = 0, minY = 0, maxY = 0;
        for (Series s : mGraphView.getSeries()) {
            if (s.isEmpty()) continue;
            if (!any) {
                minX = s.getLowestValueX();
                maxX = s.getHighestValueX();
                minY = s.getLowestValueY();
                maxY = s.getHighestValueY();
                any = true;
            } else {
                minX = Math.min(minX, s.getLowestValueX());
                maxX = Math.max(maxX, s.getHighestValueX());
                minY = Math.min(minY, s.getLowestValueY());
                maxY = Math.max(maxY, s.getHighestValueY());
            }
        }
        mFullMinX = minX;
        mFullMaxX = maxX;
        mFullMinY = minY;
        mFullMaxY = maxY;
        if (!mXAxisBoundsManual) {
            mCurMinX = minX;
            mCurMaxX = maxX;
        }
        if (!mYAxisBoundsManual) {
            mCurMinY = minY;
            mCurMaxY = maxY;
        }
    }

    public double getMinX(boolean completeRange) {
        return completeRange ? mFullMinX : mCurMinX;
    }

    public double getMaxX(boolean completeRange) {
        return completeRange ? mFullMaxX : mCurMaxX;
    }

    public double getMinY(boolean completeRange) {
        return completeRange ? mFullMinY : mCurMinY;
    }

    public double getMaxY(boolean completeRange) {
        return completeRange ? mFullMaxY : mCurMaxY;
    }

    public void setMinX(double minX) {
        // Setting a bound here also makes the axis manual, unlike GraphView, where the axis keeps
        // following the data until setXAxisBoundsManual(true).
        mXAxisBoundsManual = true;
        mCurMinX = minX;
        mGraphView.postInvalidate();
    }

    public void setMaxX(double maxX) {
        mXAxisBoundsManual = true;
        mCurMaxX = maxX;
        mGraphView.postInvalidate();
    }

    public void setMinY(double minY) {
        // Setting a bound here also makes the axis manual, unlike GraphView, where the axis keeps
        // following the data until setYAxisBoundsManual(true).
        mYAxisBoundsManual = true;
        mCurMinY = minY;
        mGraphView.postInvalidate();
    }

    public void setMaxY(double maxY) {
        mYAxisBoundsManual = true;
        mCurMaxY = maxY;
        mGraphView.postInvalidate();
    }

    public void setXAxisBoundsManual(boolean manual) {
        mXAxisBoundsManual = manual;
        if (!manual) calcCompleteRange();
    }

    public void setYAxisBoundsManual(boolean manual) {
        mYAxisBoundsManual = manual;
        if (!manual) calcCompleteRange();
    }

    public void setScrollableX(boolean scrollable) {
        mScrollableX = scrollable;
    }

    public void setScrollableY(boolean scrollable) {
        mScrollableY = scrollable;
    }

    /** Pinch-zooms the Y axis; a scalable axis is scrollable too. */
    public void setScalableY(boolean scalable) {
        mScalableY = scalable;
        if (scalable) mScrollableY = true;
    }

    public void setDrawBorder(boolean drawBorder) {
        mDrawBorder = drawBorder;
    }

    /** The smallest Y span that scaling may show. */
    public void setMinYAxisLength(double length) {
        mMinYAxisLength = length;
    }

    public double getMinYAxisLength() {
        return mMinYAxisLength;
    }

    /** The lowest Y value that scrolling and scaling may show. */
    public void setMinYAxisLimit(double limit) {
        mMinYAxisLimit = limit;
    }

    public double getMinYAxisLimit() {
        return mMinYAxisLimit;
    }

    /** The highest Y value that scrolling and scaling may show. */
    public void setMaxYAxisLimit(double limit) {
        mMaxYAxisLimit = limit;
    }

    public double getMaxYAxisLimit() {
        return mMaxYAxisLimit;
    }

    /** Drawn under the grid: the border on the left and bottom of the content area. */
    public void drawFirst(Canvas canvas) {
        if (!mDrawBorder) return;
        float left = mGraphView.getGraphContentLeft();
        float top = mGraphView.getGraphContentTop();
        float bottom = top + mGraphView.getGraphContentHeight();
        float right = left + mGraphView.getGraphContentWidth();
        canvas.drawLine(left, top, left, bottom, mBorderPaint);
        canvas.drawLine(left, bottom, right, bottom, mBorderPaint);
    }

    /**
     * Drawn over the data: when Y scrolls between finite limits, a thin bar at the right edge of
     * the content shows where the visible span sits within them.
     */
    public void draw(Canvas canvas) {
        if (!mScrollableY || Double.isInfinite(mMinYAxisLimit) || Double.isInfinite(mMaxYAxisLimit)) return;
        double full = mMaxYAxisLimit - mMinYAxisLimit;
        if (full <= 0) return;
        float h = mGraphView.getGraphContentHeight();
        float top = mGraphView.getGraphContentTop();
        float right = mGraphView.getGraphContentLeft() + mGraphView.getGraphContentWidth();
        double lo = Math.max(mCurMinY, mMinYAxisLimit);
        double hi = Math.min(mCurMaxY, mMaxYAxisLimit);
        if (hi <= lo || (lo == mMinYAxisLimit && hi == mMaxYAxisLimit)) return;
        float barTop = (float) (top + h * (1 - (hi - mMinYAxisLimit) / full));
        float barBottom = (float) (top + h * (1 - (lo - mMinYAxisLimit) / full));
        canvas.drawRect(right - 6, barTop, right - 2, barBottom, mIndicatorPaint);
    }

    boolean onTouchEvent(MotionEvent event) {
        if (!isInteractive()) return false;
        boolean handled = mScalableY && mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            handled |= mGestureDetector.onTouchEvent(event);
        }
        return handled;
    }

    private boolean isInteractive() {
        return mScrollableX || mScrollableY || mScalableY;
    }

    private boolean scrollBy(float distanceX, float distanceY) {
        float w = mGraphView.getGraphContentWidth();
        float h = mGraphView.getGraphContentHeight();
        boolean moved = false;
        if (mScrollableX && w > 0) {
            double dx = distanceX * (mCurMaxX - mCurMinX) / w;
            mCurMinX += dx;
            mCurMaxX += dx;
            mXAxisBoundsManual = true;
            moved = true;
        }
        if (mScrollableY && h > 0) {
            // Dragging down shows higher values: the content follows the finger.
            double dy = -distanceY * (mCurMaxY - mCurMinY) / h;
            setYWithinLimits(mCurMinY + dy, mCurMaxY + dy);
            moved = true;
        }
        if (moved) mGraphView.invalidate();
        return moved;
    }

    private boolean scaleY(ScaleGestureDetector detector) {
        float h = mGraphView.getGraphContentHeight();
        double span = mCurMaxY - mCurMinY;
        if (!mScalableY || h <= 0 || span <= 0) return false;
        float factor = detector.getPreviousSpanY() > 0
                ? detector.getCurrentSpanY() / detector.getPreviousSpanY()
                : detector.getScaleFactor();
        if (factor <= 0 || Float.isNaN(factor) || Float.isInfinite(factor)) return false;
        double newSpan = span / factor;
        if (mMinYAxisLength > 0) newSpan = Math.max(newSpan, mMinYAxisLength);
        newSpan = Math.min(newSpan, mMaxYAxisLimit - mMinYAxisLimit);
        // Keep the value under the fingers where it is.
        double ratio = 1.0 - (detector.getFocusY() - mGraphView.getGraphContentTop()) / h;
        ratio = Math.max(0, Math.min(1, ratio));
        double focusValue = mCurMinY + ratio * span;
        double newMin = focusValue - ratio * newSpan;
        setYWithinLimits(newMin, newMin + newSpan);
        mGraphView.invalidate();
        return true;
    }

    /** Sets the Y window, shifting it back inside the limits where it crosses one. */
    private void setYWithinLimits(double minY, double maxY) {
        if (minY < mMinYAxisLimit) {
            maxY += mMinYAxisLimit - minY;
            minY = mMinYAxisLimit;
        }
        if (maxY > mMaxYAxisLimit) {
            minY -= maxY - mMaxYAxisLimit;
            maxY = mMaxYAxisLimit;
            minY = Math.max(minY, mMinYAxisLimit);
        }
        mCurMinY = minY;
        mCurMaxY = maxY;
        mYAxisBoundsManual = true;
    }
}
