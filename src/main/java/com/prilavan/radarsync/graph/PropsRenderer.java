package com.prilavan.radarsync.graph;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.prilavan.radarsync.model.radars.BaseStreamingRadar;
import com.prilavan.radarsync.model.radars.RadarManager;
import com.prilavan.radarsync.model.targets.TargetHistory;
import com.jjoe64.graphview.GraphView;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Renderer class which draws the props labels (speed and distance of a target) on the graph
 */
public class PropsRenderer {

    // no need to make changes to these
    static final float PROPS_WIDTH = 50; // relative x-axis data point width for the props plot
    static final float PROPS_HEIGHT = 20; // relative y-axis data point height for the props plot
    static final float PROPS_DIST_MULTIPLIER = 1.3f; // increase the size of the distance granularity
    static final float PROPS_Y_OFFSET = -25; // relative y-axis offset for the props plot
    static final float PROPS_X_OFFSET = -400; // relative distance x-axis offset for the props plot

    private final GraphView mGraphView;
    private boolean mIsVisible;
    private Paint mPaintLabel; // paint for the distance and speed text
    // list of props items that will be drawn on the graph
    private Map<Object, PropsDefinition> mPropsItems = new ConcurrentHashMap<>();

    // constructor
    public PropsRenderer(GraphView graphView) {

        this.mGraphView = graphView; // set a reference to the graph

        mIsVisible = false; // set the class visibility to false until it is toggled

        mPaintLabel = new Paint(); // new paint for the text
        mPaintLabel.setAntiAlias(true); // anti-alias the text
        mPaintLabel.setTextSize(18f); // set the text size to 18px

        // The renderer ends up visible, overriding the false set above.
        setVisible(true); // make visible
    }

    // loop through and add the props items to the screen
    public void draw(Canvas canvas) {

        // do not bother if it is set to invisible
        if (!mIsVisible) return;

        // get the current min and max values of the graphs viewport (content area)
        double viewportMaxY = mGraphView.getViewport().getMaxY(false);
        double viewportMinY = mGraphView.getViewport().getMinY(false);
        double viewportMaxX = mGraphView.getViewport().getMaxX(false);
        double viewportMinX = mGraphView.getViewport().getMinX(false);

        // get the relative height and width of the graph content area and location of its origin
        float contentHeight = mGraphView.getGraphContentHeight();
        float contentWidth = mGraphView.getGraphContentWidth();
        float contentLeft = mGraphView.getGraphContentLeft();
        float contentTop = mGraphView.getGraphContentTop();

        // get the total number of relative units in the viewport
        final double valuesHeight = viewportMaxY - viewportMinY;
        // A zero span divides by zero and yields infinite or NaN positions.
        final double valuesWidth = viewportMaxX - viewportMinX;

        // black font for props
        mPaintLabel.setColor(Color.BLACK);

        // iterate through the props items to process
        for (PropsDefinition item : mPropsItems.values()) {

            // default spacing for forward direction items
            float xShift = PROPS_X_OFFSET;

            // other side for items not in forward direction
            if (!item.isForwardDirection()) {
                // Non-forward items are placed 75 data units to the right instead of 400 to the
                // left, so the label sits on the opposite side of the target.
                xShift = 75;
            }

            // calculate the relative position of the props item on the screen
            // ---- 1. find the relative relationship of the points to the viewport
            // 2. multiply that relationship by the size of the content area to get the relative size of the points on that area
            final float posY = (float) (contentTop - (contentHeight * ((item.getPosY() - viewportMinY) / valuesHeight) - (PROPS_HEIGHT / 2) + PROPS_Y_OFFSET)) + contentHeight;
            float left = item.getPosX() + xShift;
            float right = item.getPosX() + PROPS_WIDTH + xShift;
            left = (float) (contentWidth * ((left - viewportMinX) / valuesWidth)) + contentLeft + 1;
            right = (float) (contentWidth * ((right - viewportMinX) / valuesWidth)) + contentLeft + 1;

            // check that points do not extend past content area, end processing the item if they do
            if (left < contentLeft + 1) {
                if (right < contentLeft + 1) {
                    continue;
                }
                left = contentLeft + 1;
            }

            if (right > contentLeft + contentWidth - 1) {
                if (left > contentLeft + contentWidth - 1) {
                    continue;
                }
                right = contentLeft + contentWidth - 1;
            }

            // build the label to be drawn with units in either mph/ft or kph/m
            String sUnits = "mph";
            String sDistUnits = "ft";
            String sDist = "";
            // With no radar, or a unit not listed below, the label keeps mph/ft and an empty
            // distance string, giving for example "42mph, ft".
            BaseStreamingRadar radar = (BaseStreamingRadar)RadarManager.getRadar();

            if (radar != null) {
                switch (radar.getUnits()) {
                    case UN_MPH:
                    case UN_FPS:
                        sDist = String.valueOf(Math.round(item.mTargetHistory.length));
                        break;
                    case UN_KPH:
                    case UN_MPS:
                        // must manually format double output
                        sDist = String.format(Locale.getDefault(), "%2.1f", item.mTargetHistory.length);
                        sUnits = "kph";
                        sDistUnits = "m";
                        break;
                }
            }

            // draw the speed and distance label to the screen
            String label = String.valueOf(Math.round(item.mTargetHistory.speed)) + sUnits + ", " + sDist + sDistUnits;
            // Text is anchored at the clamped right edge, not the left, so the label starts where
            // the PROPS_WIDTH box ends and can run past the content area.
            canvas.drawText(label, right, posY, mPaintLabel);

            // remove the drawn item
            mPropsItems.remove(item.getPlotId());
        } // foreach item
    }

    // getters and setters for visibility
    public boolean isVisible() {
        return mIsVisible;
    }

    public void setVisible(boolean isVisible) {
        this.mIsVisible = isVisible;
    }

    // setters for the props items
    public void setProps(Object plotId, float posX, float posY, boolean isForwardDirection, TargetHistory targetHistory) {

        // check props dictionary for an existing plot id
        PropsDefinition item = mPropsItems.get(plotId);

        // item does not exist, create a new one
        if (item == null) {
            item = new PropsDefinition(plotId, posX, posY, isForwardDirection, targetHistory);

        } else { // item exists, update the item properties
            item.setPlotId(plotId);
            item.setPosX(posX);
            item.setPosY(posY);
            item.setForwardDirection(isForwardDirection);
            item.setTargetHistory(targetHistory);
        }

        // add/update the item to the dictionary
        mPropsItems.put(plotId, item);
    }

    // clear all the items stored in the dictionary
    public void clear() {
        mPropsItems.clear();
    }

    // -------------------- inner classes --------------------
    public class PropsDefinition {

        private Object plotId; // plot id of the item
        private float mPosX; // x-axis position
        private float mPosY; // y-axis position
        private boolean mForwardDirection; // direction of the target
        private TargetHistory mTargetHistory; // target data passed in

        // constructor
        public PropsDefinition(Object plotId, float posX, float posY,
                               boolean isForward, TargetHistory targetHistory) {

            // set the class properties the the passed variables
            this.plotId = plotId;
            mPosX = posX;
            mPosY = posY;
            mForwardDirection = isForward;
            mTargetHistory = targetHistory;
        }

        public Object getPlotId() {
            return plotId;
        }

        public void setPlotId(Object plotId) {
            this.plotId = plotId;
        }

        // getter/setter - x, y, direction
        public float getPosX() {
            return mPosX;
        }

        public void setPosX(float posX) {
            this.mPosX = posX;
        }

        public float getPosY() {
            return mPosY;
        }

        public void setPosY(float posY) {
            this.mPosY = posY;
        }

        public boolean isForwardDirection() {
            return mForwardDirection;
        }

        public void setForwardDirection(boolean forwardDirection) {
            this.mForwardDirection = forwardDirection;
        }

        // setter - target history
        public void setTargetHistory(TargetHistory targetHistory) { this.mTargetHistory = targetHistory; }
    }
}
