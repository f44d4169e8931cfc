// Stand-in for the GraphView library (com.jjoe64.graphview), which no registry serves: only the
// members this app calls.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.jjoe64.graphview.series.Series;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A view that plots its series inside a content area framed by the grid labels and the title.
 * The viewport maps data values to that area; the grid renderer draws the lines and labels.
 */
public class GraphView extends View {

    private List<Series> mSeries;
    private Viewport mViewport;
    private GridLabelRenderer mGridLabelRenderer;
    private LegendRenderer mLegendRenderer;

    /** Series on a second Y scale; null until getSecondScale() is first called. */
    protected SecondScale mSecondScale;

    private String mTitle;
    private int mTitleColor;
    private float mTitleTextSize;
    private Paint mTitlePaint;

    public GraphView(Context context) {
        super(context);
        init();
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Builds the renderers and the viewport; runs from every constructor. */
    protected void init() {
        mSeries = new CopyOnWriteArrayList<>();
        mViewport = new Viewport(this);
        mGridLabelRenderer = new GridLabelRenderer(this);
        mLegendRenderer = new LegendRenderer(this);
        mTitleColor = Color.BLACK;
        mTitleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void addSeries(Series series) {
        series.onGraphViewAttached(this);
        mSeries.add(series);
        onDataChanged();
    }

    public void removeSeries(Series series) {
        mSeries.remove(series);
        onDataChanged();
    }

    public List<Series> getSeries() {
        return mSeries;
    }

    /** Creates the second scale on first use. */
    public SecondScale getSecondScale() {
        if (mSecondScale == null) {
            mSecondScale = new SecondScale(this);
        }
        return mSecondScale;
    }

    public Viewport getViewport() {
        return mViewport;
    }

    public GridLabelRenderer getGridLabelRenderer() {
        return mGridLabelRenderer;
    }

    public LegendRenderer getLegendRenderer() {
        return mLegendRenderer;
    }

    /** Called by the series when their points change: recomputes the auto bounds and redraws. */
    public void onDataChanged() {
        mViewport.calcCompleteRange();
        postInvalidate();
    }

    public void setTitle(String title) {
        mTitle = title;
        postInvalidate();
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitleColor(int color) {
        mTitleColor = color;
        postInvalidate();
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    protected int getTitleHeight() {
        if (mTitle == null || mTitle.isEmpty()) {
            return 0;
        }
        mTitlePaint.setTextSize(mTitleTextSize);
        Paint.FontMetrics fm = mTitlePaint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    protected void drawTitle(Canvas canvas) {
        if (mTitle == null || mTitle.isEmpty()) {
            return;
        }
        mTitlePaint.setColor(mTitleColor);
        mTitlePaint.setTextSize(mTitleTextSize);
        float baseline = -mTitlePaint.getFontMetrics().ascent;
        canvas.drawText(mTitle, getWidth() / 2f, baseline, mTitlePaint);
    }

    /** Left edge of the plotting area, right of the vertical labels. */
    public int getGraphContentLeft() {
        return mGridLabelRenderer.getPadding() + mGridLabelRenderer.getLabelVerticalWidth();
    }

    /** Top edge of the plotting area, below the title. */
    public int getGraphContentTop() {
        return mGridLabelRenderer.getPadding() + getTitleHeight();
    }

    public int getGraphContentWidth() {
        // Leaves no room for second-scale labels, unlike GraphView, which narrows the content by
        // their width once a second scale exists.
        int width = getWidth() - 2 * mGridLabelRenderer.getPadding()
                - mGridLabelRenderer.getLabelVerticalWidth();
        return Math.max(width, 0);
    }

    public int getGraphContentHeight() {
        int height = getHeight() - 2 * mGridLabelRenderer.getPadding()
                - mGridLabelRenderer.getLabelHorizontalHeight() - getTitleHeight();
        return Math.max(height, 0);
    }

    /** Distance from the view's bottom edge up to the bottom of the plotting area. */
    public int getGraphContentBottom() {
        return Math.max(getHeight() - getGraphContentTop() - getGraphContentHeight(), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawTitle(canvas);
        mViewport.drawFirst(canvas);
        mGridLabelRenderer.draw(canvas);
        for (Series s : mSeries) {
            if (!s.isEmpty()) {
                s.draw(this, canvas, false);
            }
        }
        if (mSecondScale != null) {
            for (Series s : mSecondScale.getSeries()) {
                s.draw(this, canvas, true);
            }
        }
        mViewport.draw(canvas);
        mLegendRenderer.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mViewport.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }
}
