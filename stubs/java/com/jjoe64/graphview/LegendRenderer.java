// Stand-in for the GraphView library (com.jjoe64.graphview), which no registry serves: only the
// members this app calls.
package com.jjoe64.graphview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import com.jjoe64.graphview.series.Series;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a box in the top right corner of the content listing each titled series with a swatch
 * of its colour. Hidden until setVisible(true).
 */
public class LegendRenderer {

    private final GraphView mGraphView;
    private boolean mVisible;
    private final Paint mPaint;

    LegendRenderer(GraphView graphView) {
        mGraphView = graphView;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                graphView.getResources().getDisplayMetrics()));
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void draw(Canvas canvas) {
        if (!mVisible) return;
        List<Series> titled = new ArrayList<>();
        for (Series s : mGraphView.getSeries()) {
            if (s.getTitle() != null && !s.getTitle().isEmpty()) titled.add(s);
        }
        if (titled.isEmpty()) return;

        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float swatch = lineHeight * 0.6f;
        float gap = 8;
        float textWidth = 0;
        for (Series s : titled) textWidth = Math.max(textWidth, mPaint.measureText(s.getTitle()));
        float boxWidth = gap * 3 + swatch + textWidth;
        float boxHeight = gap * 2 + lineHeight * titled.size();
        float right = mGraphView.getGraphContentLeft() + mGraphView.getGraphContentWidth() - gap;
        float top = mGraphView.getGraphContentTop() + gap;
        float left = right - boxWidth;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.argb(180, 100, 100, 100));
        canvas.drawRect(left, top, right, top + boxHeight, mPaint);
        float y = top + gap;
        for (Series s : titled) {
            mPaint.setColor(s.getColor());
            float cy = y + lineHeight / 2;
            canvas.drawRect(left + gap, cy - swatch / 2, left + gap + swatch, cy + swatch / 2, mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawText(s.getTitle(), left + gap * 2 + swatch, y - fm.ascent, mPaint);
            y += lineHeight;
        }
    }
}
