/*
 * Draws the normal text, then a border in the current text colour, reusing one Paint.
 */
package com.prilavan.radarsync.comms;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView with a thin border in its text colour, for table cells.
 */
public class BorderedTextView extends AppCompatTextView {
    private final Paint mBorderPaint = new Paint();

    public BorderedTextView(Context context) {
        this(context, null);
    }

    public BorderedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The colour is read on every draw, so the border follows any change to the text colour.
        mBorderPaint.setColor(getCurrentTextColor());
        // The 2 px stroke is centred on the path, so a 1 px inset keeps it inside the view: at
        // width 100 the sides cover 0–2 and 98–100.
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, mBorderPaint);
    }
}
