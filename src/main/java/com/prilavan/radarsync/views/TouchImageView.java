/*
 * Pinch gestures feed a ScaleGestureDetector whose scale factor multiplies the current zoom.
 * setZoom clamps the result to the range 1 to 5 and applies it as the view's own scaleX and
 * scaleY, so the whole view is scaled about its pivot.
 */
package com.prilavan.radarsync.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView the user can zoom with a pinch; setZoom sets the zoom, 1 showing the whole image.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 5f;

    private final ScaleGestureDetector mScaleDetector;
    private float mZoom = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // E.g. zoom 2 with a factor of 1.1 gives 2.2; a product above 5 or below 1 is
                // clamped.
                setZoom(mZoom * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setZoom(float zoom) {
        mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        setScaleX(mZoom);
        setScaleY(mZoom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Returning true keeps the gesture's later events coming; super.onTouchEvent is never
        // called.
        return true;
    }
}
