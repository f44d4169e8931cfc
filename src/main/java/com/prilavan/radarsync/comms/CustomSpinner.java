/*
 * Sets a spinner's width from the display width instead of from what its parent offers, and leaves
 * the height to the parent's measure spec.
 */
package com.prilavan.radarsync.comms;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner whose width is fixed to 70% of the screen width minus its padding.
 */
public class CustomSpinner extends AppCompatSpinner {

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getResources().getDisplayMetrics().widthPixels;
        // For example, a 1080-pixel display with 16 pixels of padding on each side gives (1080 -
        // 32) * 0.7 = 733.6, truncated to 733.
        int adjustedWidth = (int) ((width - (getPaddingLeft() + getPaddingRight())) * 0.7);
        // EXACTLY makes the superclass use this width whatever the parent's constraint or the
        // declared layout width.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(adjustedWidth, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
