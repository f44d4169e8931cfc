package com.prilavan.radarsync.graph;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import com.jjoe64.graphview.GraphView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatsRenderer {

    protected Styles mStyles; // the styles of the drawn items
    private final GraphView mGraphView; // graph reference
    private boolean mIsVisible; // class visibility
    // dictionary of stat items to be drawn
    private Map<Integer, StatsDefinition> mStats = new ConcurrentHashMap<>();
    // paint for drawing the statistics items
    private Paint mPaintLabel;
    // vertical center offset of the text
    private float mTextHalfHeight;

    // constructor
    public StatsRenderer(GraphView graphView) {

        this.mGraphView = graphView; // set the reference to the graph

        mIsVisible = false; // set the class visibility until manually changed

        // create the styles to be used to draw the stat items
        mStyles = new Styles();

        // create a new paint for the label paint
        mPaintLabel = new Paint();
        mPaintLabel.setAntiAlias(true);

        // reset the label styles
        resetStyles();

        // make class visibility default of OFF
        setVisible(false);

    }

    // load the label styles from the theme
    public void resetStyles() {

        // get the text appearance small str resource
        TypedValue textAppearanceSmall = new TypedValue();
        mGraphView.getContext().getTheme().resolveAttribute(android.R.attr.textAppearanceSmall, textAppearanceSmall, true);

        // create default label color and size
        int labelColor = Color.GRAY;
        int labelSize = 20;

        // set the size of the text to be consistent with native labels
        try {

            // array for the various label appearance properties
            TypedArray a = mGraphView.getContext().obtainStyledAttributes(textAppearanceSmall.data, new int[]{
                    android.R.attr.textColorPrimary,
                    android.R.attr.textColorSecondary,
                    android.R.attr.textSize,
                    android.R.attr.horizontalGap
            });

            // default stats / labels to secondary text color, NOT PRIMARY!
            int color = a.getColor(1, Color.GRAY);
            int size = a.getDimensionPixelSize(2, 20);
            a.recycle();
            labelColor = color;
            labelSize = size;

        } catch (Exception ex) {
            // keep the default color and size
        }

        // set the stats styles to the label color and size
        mStyles.colorLabel = labelColor;
        mStyles.textSize = labelSize;

        // set the font size of the stat item labels to be slightly smaller than default
        mPaintLabel.setTextSize(getTextSize() * 0.75f);

        // get the center of the text and set that to the half height property
        Rect bounds = new Rect();
        mPaintLabel.getTextBounds("0", 0, 1, bounds);
        // exactCenterY of a glyph's bounds is negative because it sits above the baseline, so
        // subtracting it in draw moves the baseline down and centers the text on posY.
        mTextHalfHeight = bounds.exactCenterY();
    }

    // getter for the text size of the style class
    public float getTextSize() {
        return mStyles.textSize;
    }

    // graphics draw operation
    public void draw(Canvas canvas) {

        // do not proceed if stats are not visible
        if (!mIsVisible) return;

        // get max and min values of graph content
        double viewportMaxY = mGraphView.getViewport().getMaxY(false);
        double viewportMinY = mGraphView.getViewport().getMinY(false);

        // get the measurements of the graph's content area
        float contentHeight = mGraphView.getGraphContentHeight();
        float contentWidth = mGraphView.getGraphContentWidth();
        float contentLeft = mGraphView.getGraphContentLeft();
        float contentTop = mGraphView.getGraphContentTop();

        // get the total values of the graph height
        final double valuesHeight = viewportMaxY - viewportMinY;

        // set the label text color
        mPaintLabel.setColor(mStyles.colorLabel);

        // iterate through through all of the stats to be drawn
        for (StatsDefinition stat : mStats.values()) {

            // vertical position of the stat label
            float posY = (float) (contentTop - (contentHeight * ((stat.getPosY() - viewportMinY) / valuesHeight))) + contentHeight;

            // horizontal position of the stat label
            float posX = (float) (contentLeft + (contentWidth * (stat.getPosXpercent() / 100.0)));

            // draw the stat label to the graph
            canvas.drawText(stat.getLabelStr(), posX, posY - mTextHalfHeight, mPaintLabel);
        }
    }

    // getter/setter for class visibility
    public boolean isVisible() {
        return mIsVisible;
    }

    public void setVisible(boolean isVisible) {
        this.mIsVisible = isVisible;
    }

    // add all the stats definitions that need to be drawn to the Stats dictionary
    public void setStats(int plotId, float posXpercent, float posY, String labelStr) {

        // get the existing stats item to be drawn
        StatsDefinition stat = mStats.get(plotId);

        // create a new item if it does not exist, else update the existing one
        if (stat == null) {
            stat = new StatsDefinition(posXpercent, posY, labelStr);
        } else {

            stat.setPosXpercent(posXpercent);
            stat.setPosY(posY);
            stat.setLabelStr(labelStr);
        }

        // add all the new/changed items to the stats dictionary
        if (mIsVisible)
            mStats.put(plotId, stat);
    }

    // clear the stats to be drawn and redraw the graph
    public void removeAllStats() {
        mStats.clear();
        // Invalidating forces a redraw so the cleared labels disappear without waiting for other
        // changes.
        mGraphView.invalidate();

    }

    // -------------------- inner classes --------------------
    /**
     * Style object that holds the text size and label color of the stat labels.
     */
    public final class Styles {

        public float textSize; // size of the label text
        private int colorLabel; // color of the text labels
    }

    // -------------------- inner classes --------------------
    public class StatsDefinition {

        private float mPosY; // y-axis content position
        private float mPosXpercent; // x-axis position as percent of the content width
        private String mLabelStr; // label of the data to be plotted

        // constructor
        public StatsDefinition(float posXpercent, float posY, String labelStr) {

            // set the backing fields to the passed params
            mPosXpercent = posXpercent;
            mPosY = posY;
            mLabelStr = labelStr;
        }

        // getter/setter methods for stat items
        public float getPosY() {
            return mPosY;
        }

        public void setPosY(float posY) {
            this.mPosY = posY;
        }

        public float getPosXpercent() {
            return mPosXpercent;
        }

        /**
         * Sets the x percent but returns the y position.
         */
        public float setPosXpercent(float posXpercent) {
            this.mPosXpercent = posXpercent;
            return mPosY;
        }

        public String getLabelStr() {
            return mLabelStr;
        }

        public void setLabelStr(String labelStr) {
            this.mLabelStr = labelStr;
        }
    }
}
