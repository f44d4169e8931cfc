package com.prilavan.radarsync.graph;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jjoe64.graphview.GraphView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Renderer class which draws the rss gauge (signal strength bars) on the graph
 */
public class RssRenderer {

    // no need to make changes to these
    static final float RSS_BAR_WIDTH = 50; // relative x-axis data point width of an RSS bar
    static final float RSS_BAR_HEIGHT = 20; // relative y-axis data point height of an RSS bar
    static final int NUM_RSS_BARS = 5; // number of bars displayed for RSS
    static final float RSS_BAR_DIST_MULTIPLER = 1.3f; // increase size of distance granularity
    static final float RSS_BAR_Y_OFFSET = 15; // relative Y offset if RSS bars
    static final float RSS_BAR_X_OFFSET = 50; // relative distance X offset of RSS bars
    static final int STROKE_WIDTH = 2; // stroke width of the hollow bars

    private final GraphView mGraphView;
    private boolean mIsVisible; // class visibility
    private Paint mPaintSolid; // solid paint to fill RSS bars
    private Paint mPaintHollow; // hollow paint to create empty RSS bar
    // list of drawn RSS items
    private Map<Object, RssDefinition> mRssItems = new ConcurrentHashMap<>();

    // constructor
    public RssRenderer(GraphView graphView) {

        this.mGraphView = graphView; // set graph reference

        mIsVisible = false; // set the class visibility until toggled on

        // change the stroke and paint style of the RSS items
        mPaintSolid = new Paint();
        mPaintSolid.setStyle(Paint.Style.FILL);
        mPaintHollow = new Paint();
        mPaintHollow.setStyle(Paint.Style.STROKE);
        mPaintHollow.setStrokeWidth(STROKE_WIDTH);

        // RSS stays hidden until setVisible(true) is called; items may still be queued while
        // hidden.
        setVisible(false); // turn off rss until manually turned on

    }

    public void draw(Canvas canvas) {

        if (!mIsVisible) return; // do not bother in invisible

        // get min and max of the graphs viewport (content) values
        double viewportMaxY = mGraphView.getViewport().getMaxY(false);
        double viewportMinY = mGraphView.getViewport().getMinY(false);
        double viewportMaxX = mGraphView.getViewport().getMaxX(false);
        double viewportMinX = mGraphView.getViewport().getMinX(false);

        // get the relative graph area which will be drawing to
        float contentHeight = mGraphView.getGraphContentHeight();
        float contentWidth = mGraphView.getGraphContentWidth();
        float contentLeft = mGraphView.getGraphContentLeft();
        float contentTop = mGraphView.getGraphContentTop();

        // get the total sizes of the graph content area
        final double valuesHeight = viewportMaxY - viewportMinY;
        // A zero span makes the positions infinite or NaN.
        final double valuesWidth = viewportMaxX - viewportMinX;

        // iterate through each rss item to draw
        for (RssDefinition item : mRssItems.values()) {

            // default shift for forward direction items
            float xShift = RSS_BAR_X_OFFSET;

            // other side for items not in forward direction
            if (!item.isForwardDirection()) {
                // Non-forward gauges move to the left of the target instead of 50 units to the
                // right.
                xShift = -375;
            }

            // Both paints are shared by all items, so the color has to be reset for each gauge
            // before its bars are drawn.
            mPaintSolid.setColor(item.getColor()); // set the solid rss item color
            mPaintHollow.setColor(item.getColor()); // set the hollow rss color

            // iterate through then number of bars being drawn
            for (int i = 0; i < NUM_RSS_BARS; i++) {

                // calculate the relative positions of the target
                // ---- 1. find the relative relationship of the points to the viewport
                // 2. multiply that relationship by the size of the content area to get the relative size of the points on that area
                final float top = (float) (contentTop - (contentHeight * ((item.getPosY() - viewportMinY) / valuesHeight) + (RSS_BAR_HEIGHT / 2) + RSS_BAR_Y_OFFSET)) + contentHeight;
                final float bottom = (float) (contentTop - (contentHeight * ((item.getPosY() - viewportMinY) / valuesHeight) - (RSS_BAR_HEIGHT / 2) + RSS_BAR_Y_OFFSET)) + contentHeight;
                // Bars are spaced 65 data units apart, 15 more than RSS_BAR_WIDTH, leaving a gap
                // between neighbours; five bars cover 50 + 4 * 65 = 310 units from the shift.
                float left = item.getPosX() + xShift + i * 65;
                float right = item.getPosX() + RSS_BAR_WIDTH + xShift + i * 65;
                left = (float) (contentWidth * ((left - viewportMinX) / valuesWidth)) + contentLeft + 1;
                right = (float) (contentWidth * ((right - viewportMinX) / valuesWidth)) + contentLeft + 1;

                // check that points do not extend past content area, end processing the item if they do
                if (left < contentLeft + 1) {
                    if (right < contentLeft + 1) {
                        // This continue skips only the current bar, so the rest of the gauge is
                        // still drawn.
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

                // draw a solid bar for each bar of the signal strength, else just draw an empty outline
                if (i < item.getNumBars()) {
                    canvas.drawRect(left, top, right, bottom, mPaintSolid);
                    // remove the drawn item
                    mRssItems.remove(item.getPlotId());
                } else {
                    // Inset by one pixel so the two-pixel stroke stays inside the bar's bounds.
                    canvas.drawRect(left + 1, top + 1, right - 1, bottom - 1, mPaintHollow);
                    // remove the drawn item
                    mRssItems.remove(item.getPlotId());
                }
            } // for num bars
        } // foreach item
    }

    // getters/setters for the class visibility
    public boolean isVisible() {
        return mIsVisible;
    }

    public void setVisible(boolean isVisible) {
        this.mIsVisible = isVisible;
    }

    // setters for rss items
    public void setRss(Object plotId, float posX, float posY,
                       boolean isForwardDirection, int num, int color) {

        // check rss dictionary for an existing plot id
        RssDefinition item = mRssItems.get(plotId);

        // item does not exist, create a new object
        if (item == null) {
            item = new RssDefinition(plotId, posX, posY, isForwardDirection, num, color);
        } else { // update properties if the item already exists
            item.setPlotId(plotId);
            item.setPosX(posX);
            item.setPosY(posY);
            item.setForwardDirection(isForwardDirection);
            item.setNumBars(num);
            item.setColor(color);
        }

        // add/update the item to the dictionary
        mRssItems.put(plotId, item);
    }

    // clear all the stored items
    public void clear() {
        mRssItems.clear();
    }

    // -------------------- inner classes --------------------
    public class RssDefinition {

        private Object plotId; // object id for item content
        private float mPosX; // x-axis content position
        private float mPosY; // y-axis content position
        private boolean mForwardDirection; // direction of content
        private int mNumBars; // number of bars being displayed in gauge
        private int mColor; // color of gauge

        // constructor
        public RssDefinition(Object plotId, float posX, float posY,
                             boolean isForwardDirection, int numBars, int color) {

            // set the backing fields to the passed params
            this.plotId = plotId;
            mPosX = posX;
            mPosY = posY;
            mForwardDirection = isForwardDirection;
            mNumBars = numBars;
            mColor = color;
        }

        // getter/setter - plot ID
        public Object getPlotId() {
            return plotId;
        }

        public void setPlotId(Object plotId) {
            this.plotId = plotId;
        }

        // getter/settter - x, y, and direction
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

        // getter/setter num bars in the gauge
        public int getNumBars() {
            return mNumBars;
        }

        public void setNumBars(int numBars) {
            this.mNumBars = numBars;
        }

        // getter/setter - color of the drawn items
        public int getColor() {
            return mColor;
        }

        public void setColor(int color) {
            this.mColor = color;
        }
    }
}
