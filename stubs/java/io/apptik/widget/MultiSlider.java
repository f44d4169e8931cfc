// Stand-in for the MultiSlider widget (io.apptik.widget.MultiSlider), which no registry serves:
// only the members this app calls.
package io.apptik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal slider with two thumbs whose integer values lie in [min, max], the first never
 * above the second. Dragging moves the thumb nearest to the touch; every change of a thumb's
 * value, from the user or from code, is reported to the listener.
 */
public class MultiSlider extends View {

    public interface OnThumbValueChangeListener {
        void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value);
    }

    /** One thumb of the slider. */
    public class Thumb {
        private int value;

        public int getValue() {
            return value;
        }

        /** Moves the thumb, clamped to the slider's range and to its neighbours. */
        public Thumb setValue(int value) {
            setThumbValue(this, value);
            return this;
        }
    }

    private static final int THUMB_COUNT = 2;

    private final List<Thumb> mThumbs = new ArrayList<>();
    private int mMin = 0;
    private int mMax = 100;
    private OnThumbValueChangeListener mListener;
    private Thumb mDraggedThumb;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public MultiSlider(Context context) {
        this(context, null);
    }

    public MultiSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // XML attributes are only passed to View, never read, so a range or thumb count set in the
        // layout has no effect in this stub; the MultiSlider library reads them.
        mDensity = getResources().getDisplayMetrics().density;
        mTrackPaint.setStrokeWidth(4 * mDensity);
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mRangePaint.setStrokeWidth(4 * mDensity);
        mRangePaint.setStrokeCap(Paint.Cap.ROUND);
        mThumbPaint.setStyle(Paint.Style.FILL);
        // Thumbs start spread over the range: the first at min, the last at max.
        for (int i = 0; i < THUMB_COUNT; i++) {
            Thumb thumb = new Thumb();
            thumb.value = mMin + (mMax - mMin) * i / (THUMB_COUNT - 1);
            mThumbs.add(thumb);
        }
    }

    public void setOnThumbValueChangeListener(OnThumbValueChangeListener listener) {
        mListener = listener;
    }

    public Thumb getThumb(int index) {
        return mThumbs.get(index);
    }

    public int getMin() {
        return mMin;
    }

    public int getMax() {
        return mMax;
    }

    /** Sets the lowest value; max follows if it was lower, and thumbs below move up to it. */
    public void setMin(int min) {
        mMin = min;
        if (mMax < min) mMax = min;
        reclampThumbs();
    }

    /** Sets the highest value; min follows if it was higher, and thumbs above move down to it. */
    public void setMax(int max) {
        mMax = max;
        if (mMin > max) mMin = max;
        reclampThumbs();
    }

    private void reclampThumbs() {
        for (Thumb thumb : mThumbs) {
            setThumbValue(thumb, thumb.value);
        }
        invalidate();
    }

    private void setThumbValue(Thumb thumb, int value) {
        int index = mThumbs.indexOf(thumb);
        int low = index > 0 ? Math.max(mMin, mThumbs.get(index - 1).value) : mMin;
        int high = index < mThumbs.size() - 1 ? Math.min(mMax, mThumbs.get(index + 1).value) : mMax;
        // A neighbour outside the range (after a range change) must not invert the bounds.
        if (high < low) high = low;
        int clamped = Math.max(low, Math.min(high, value));
        if (clamped == thumb.value) return;
        thumb.value = clamped;
        invalidate();
        if (mListener != null) {
            mListener.onValueChanged(this, thumb, index, clamped);
        }
    }

    private float thumbRadius() {
        return 10 * mDensity;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float valueToX(int value) {
        float left = trackLeft();
        float width = trackRight() - left;
        if (mMax == mMin || width <= 0) return left;
        return left + width * (value - mMin) / (float) (mMax - mMin);
    }

    private int xToValue(float x) {
        float left = trackLeft();
        float width = trackRight() - left;
        if (width <= 0) return mMin;
        float fraction = Math.max(0f, Math.min(1f, (x - left) / width));
        return mMin + Math.round(fraction * (mMax - mMin));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = (int) (2 * thumbRadius() + 8 * mDensity) + getPaddingTop() + getPaddingBottom();
        int desiredWidth = (int) (200 * mDensity) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean enabled = isEnabled();
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mTrackPaint.setColor(Color.LTGRAY);
        canvas.drawLine(trackLeft(), cy, trackRight(), cy, mTrackPaint);

        int accent = enabled ? Color.rgb(0, 121, 107) : Color.GRAY;
        mRangePaint.setColor(accent);
        float first = valueToX(mThumbs.get(0).value);
        float last = valueToX(mThumbs.get(mThumbs.size() - 1).value);
        canvas.drawLine(first, cy, last, cy, mRangePaint);

        for (Thumb thumb : mThumbs) {
            // The thumb being dragged is drawn darker.
            mThumbPaint.setColor(thumb == mDraggedThumb ? Color.rgb(0, 77, 64) : accent);
            canvas.drawCircle(valueToX(thumb.value), cy, thumbRadius(), mThumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDraggedThumb = nearestThumb(event.getX());
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                setThumbValue(mDraggedThumb, xToValue(event.getX()));
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDraggedThumb != null) setThumbValue(mDraggedThumb, xToValue(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDraggedThumb != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    setThumbValue(mDraggedThumb, xToValue(event.getX()));
                    performClick();
                }
                mDraggedThumb = null;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The thumb closest to x; on a tie (thumbs on one spot) the one the touch can move. */
    private Thumb nearestThumb(float x) {
        Thumb best = null;
        float bestDistance = Float.MAX_VALUE;
        for (Thumb thumb : mThumbs) {
            float distance = Math.abs(valueToX(thumb.value) - x);
            boolean tie = distance == bestDistance;
            // With stacked thumbs, a touch right of them takes the upper one, left the lower one.
            if (distance < bestDistance || (tie && x > valueToX(thumb.value))) {
                best = thumb;
                bestDistance = distance;
            }
        }
        return best;
    }
}
