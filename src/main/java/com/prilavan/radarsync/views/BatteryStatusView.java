/*
 * Draws a battery icon that fills in proportion to the charge, with a bolt while charging and the
 * percentage to its left, or only an input-voltage label when the battery status is unknown.
 * Battery status updates arrive through onBatteryStatusUpdate, which clamps and stores them in
 * fields and requests a redraw. onDraw reads those fields. The shapes are fixed polygons in a
 * 130-unit viewport. init turns them into Paths once, and each draw scales them to the view and
 * shifts them against its right edge.
 */
package com.prilavan.radarsync.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.controllers.BatteryStatusTask;

import java.util.Locale;

/**
 * Displays the battery status for a radar.
 */
public class BatteryStatusView extends View implements BatteryStatusTask.BatteryStatusListener
{
    private boolean mIsVisible;
    private boolean mStatusKnown = false;
    private boolean mIsCharging;
    private float mPercentCharged; //0..100
    private boolean mVoltageInKnown = false;
    private String mVoltageIn;

    private Paint mChargingPaint;
    private Paint mOutlinePaint;
    private Paint mPowerPaint;
    private Paint mTextPaint;
    private int mTextColor;


    private static final float POLY_SIZE = 130; //our viewport size
    /**
     * Width of the outline polygon in viewport units, matching its largest x. onDraw uses it to
     * right-align the icon.
     */
    private static final float POLY_WIDTH = 80;

    /**
     * Vertical range of the fill polygon. The charge level is mapped between these two y values,
     * inset 5 units inside the outline.
     */
    private static final float CHARGE_FILL_TOP_Y = 5;
    private static final float CHARGE_FILL_BOTTOM_Y = 125;

    /**
     * Battery outline: a terminal nub spanning x 20..60 over y 0..15, on a body spanning x 0..80
     * down to y 130.
     */
    private static final PointF[] sBatteryPoly = new PointF[] {
            new PointF(20f, 0f)
            , new PointF(60f, 0f)
            , new PointF(60f, 15f)
            , new PointF(80f, 15f)
            , new PointF(80f, 130f)
            , new PointF(0f, 130f)
            , new PointF(0f, 15f)
            , new PointF(20f, 15f)
    };

    /**
     * Same shape as the outline, inset by 5 units on every side, so a rim of the outline shows
     * around the fill.
     */
    private static final PointF[] sBatteryFillPoly = new PointF[] {
            new PointF(25f, CHARGE_FILL_TOP_Y)
            , new PointF(55f, CHARGE_FILL_TOP_Y)
            , new PointF(55f, 20f)
            , new PointF(75f, 20f)
            , new PointF(75f, CHARGE_FILL_BOTTOM_Y)
            , new PointF(5f, CHARGE_FILL_BOTTOM_Y)
            , new PointF(5f, 20f)
            , new PointF(25f, 20f)
    };

    /**
     * Lightning-bolt outline drawn over the fill only while charging.
     */
    private static final PointF[] sChargingPoly = new PointF[] {
            new PointF(30f, 35f)
            , new PointF(63f, 35f)
            , new PointF(43f, 65f)
            , new PointF(63f, 65f)
            , new PointF(23f, 115f)
            , new PointF(33f, 75f)
            , new PointF(18f, 75f)
    };

    /**
     * Built once in init and reused by every draw. mMatrix is reset before each use in drawPoly.
     */
    private Path  mBatteryPolyPath     = new Path();
    private Path  mBatteryFillPolyPath = new Path();
    private Path  mChargingPolyPath    = new Path();
    private Matrix mMatrix             = new Matrix();

    public BatteryStatusView(Context context) {
        super(context);
        init();
    }

    /**
     * The text color comes from the BatteryStatus styleable, defaulting to black. It must be read
     * before init, because init copies mTextColor into the text paint.
     */
    public BatteryStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.BatteryStatus);

        mTextColor = styledAttributes.getColor(R.styleable.BatteryStatus_textColor, Color.BLACK);

        styledAttributes.recycle();

        init();
    }

    public BatteryStatusView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.BatteryStatus);

        mTextColor = styledAttributes.getColor(R.styleable.BatteryStatus_textColor, Color.BLACK);

        styledAttributes.recycle();

        init();
    }

    public void init() {

        mIsVisible = false;

        mChargingPaint = new Paint();
        mChargingPaint.setStyle(Paint.Style.FILL);
        mChargingPaint.setAntiAlias(true);
        mChargingPaint.setColor(Color.BLACK);


        mOutlinePaint = new Paint();
        mOutlinePaint.setStyle(Paint.Style.FILL);
        mOutlinePaint.setAntiAlias(true);
        mOutlinePaint.setColor(Color.LTGRAY);

        mPowerPaint = new Paint();
        mPowerPaint.setStyle(Paint.Style.FILL);
        mPowerPaint.setAntiAlias(true);
        mPowerPaint.setColor(Color.rgb(75, 213, 82));


        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        // 13sp is converted to pixels with the display metrics, so the label follows the user's
        // font scale.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setStyle(Paint.Style.FILL);
        // Right alignment makes the x passed to drawText the right end of the text. onDraw relies
        // on this to place labels against the icon or the view edge.
        mTextPaint.setTextAlign(Paint.Align.RIGHT);

        initPolyPath(mBatteryPolyPath     , sBatteryPoly);
        initPolyPath(mBatteryFillPolyPath , sBatteryFillPoly);
        initPolyPath(mChargingPolyPath    , sChargingPoly);

        setVisible(true); // Paints were allocated with everything in memory, it's ready to go.
    }

    /**
     * The path is only ever filled, never stroked. Ending with a line back to the first point
     * closes the shape.
     */
    private void initPolyPath(Path polyPath, PointF[] pointAry)
    {
        polyPath.moveTo(pointAry[0].x, pointAry[0].y);
        for(PointF point: pointAry) {
            polyPath.lineTo(point.x, point.y);
        }
        polyPath.lineTo(pointAry[0].x, pointAry[0].y);
    }

    /**
     * Scale is applied first and the translation after it, so dX and dY are in screen pixels, not
     * viewport units. save and restore keep the transform from leaking into later draws.
     */
    private void drawPoly(Canvas aCanvas, Path aPath, float aScale, float dX, float dY, Paint aPaint)
    {
        aCanvas.save();
        mMatrix.reset();
        mMatrix.postScale(aScale, aScale);
        mMatrix.postTranslate(dX, dY);
        aCanvas.concat(mMatrix);
        aCanvas.drawPath(aPath, aPaint);
        aCanvas.restore();
    }

    @Override
    protected void onDraw(Canvas aCanvas)
    {
        if (!mIsVisible) return;


        // Only the width and height of this rect are used, so its parent-relative origin does not
        // matter.
        RectF boundingRect = new RectF(getLeft(), getTop(), getRight(), getBottom());

        // The uniform scale fits the whole 130-unit square in the smaller dimension. For example,
        // a 260x130 view gives min(2, 1) = 1, and dX = 260 - 80 = 180 puts the icon flush with the
        // right edge.
        float aScale = Math.min(
                (float)boundingRect.width()/POLY_SIZE
                , (float)boundingRect.height()/POLY_SIZE
        );

        float dX = boundingRect.width()-(POLY_WIDTH*aScale);
        float dY = 0;

        if (mStatusKnown) {
            drawPoly(aCanvas, mBatteryPolyPath, aScale, dX, dY, mOutlinePaint);

            // Maps the charge to the fill's top edge. At 75%, topY = 5 + 120 * 0.25 = 35. At 0% it
            // is 125, which leaves no visible fill.
            float topY = CHARGE_FILL_TOP_Y + (CHARGE_FILL_BOTTOM_Y - CHARGE_FILL_TOP_Y)*(1f - mPercentCharged/100f);
            if (topY < CHARGE_FILL_TOP_Y) topY = CHARGE_FILL_TOP_Y;
            if (topY > CHARGE_FILL_BOTTOM_Y) topY = CHARGE_FILL_BOTTOM_Y;

            aCanvas.save();
            // Clipping to the band from topY down to the bottom reveals only the lower part of the
            // fill polygon, which is how the charge level is shown.
            aCanvas.clipRect(dX, topY*aScale, dX+POLY_WIDTH*aScale, CHARGE_FILL_BOTTOM_Y*aScale);
            drawPoly(aCanvas, mBatteryFillPolyPath, aScale, dX, dY, mPowerPaint);
            aCanvas.restore();

            if (mIsCharging) {
                drawPoly(aCanvas, mChargingPolyPath, aScale, dX, dY, mChargingPaint);
            }

            //draw percentage/ voltage
            String pctTxt = mStatusKnown
                    ? String.format("%d%%", (int) Math.floor(mPercentCharged))
                    : "?";


            // The percentage text is right-aligned 10 px left of the icon and centred vertically
            // on the view.
            aCanvas.drawText(
                    pctTxt
                    , dX  - 10
                    , (int) ((getHeight() / 2) - ((mTextPaint.descent() + mTextPaint.ascent()) / 2) + 3)
                    , mTextPaint
            );

        }
        else if (mVoltageInKnown) {
            // Draw just the input voltage
            String vinTxt = String.format(Locale.getDefault(), "Vin: %s", mVoltageIn);
            // With right-aligned text, this puts the voltage label flush against the view's right
            // edge.
            int xPos = (int) getWidth();
            // Subtracting half of descent plus ascent centres the text's bounds on the view's
            // midline. The +3 shifts it down by 3 px.
            int yPos = (int) ((getHeight() / 2) - ((mTextPaint.descent() + mTextPaint.ascent()) / 2) + 3);

            aCanvas.drawText(vinTxt, xPos, yPos, mTextPaint);
        }
    }


    public boolean isVisible()
    {
        return mIsVisible;
    }

    public void setVisible(boolean isVisible)
    {
        mIsVisible = isVisible;
    }

    /**
     * Function called when the battery status is updated
     * @param statusKnown - If true, the device status is known
     * @param percentFull - How full the battery is
     * @param isCharging - If true, the battery is charging
     * @param voltageInKnown
     * @param voltageIn
     * @param isConnectedToUSBPort
     */
    @Override
    public void onBatteryStatusUpdate(boolean statusKnown, float percentFull, boolean isCharging,
                                      boolean voltageInKnown, String voltageIn, boolean isConnectedToUSBPort)
    {
        // Percentages outside 0..100 are clamped, so 120 is stored as 100 and -5 as 0. The fill
        // computation in onDraw therefore never leaves the polygon.
        mStatusKnown = statusKnown;
        mIsCharging = isCharging;

        if (percentFull < 0) {
            mPercentCharged = 0;
        }
        else if (percentFull > 100) {
            mPercentCharged = 100;
        }
        else {
            mPercentCharged = percentFull;
        }


        mVoltageInKnown = voltageInKnown;
        mVoltageIn = voltageIn;

        postInvalidate(); // Thread safe redraw
    }
}
