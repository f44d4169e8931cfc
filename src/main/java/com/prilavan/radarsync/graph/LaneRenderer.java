/*
 * Draws each lane as a coloured horizontal band between two range values, with a border line on
 * each edge and a right-aligned label, and converts screen y positions back to range values. Lanes
 * live in one map keyed by lane number, while a second map holds the selected lanes. selectLane
 * and unselectLanes keep the two in step by replacing the lane with a green or grey copy.
 * rangeToLaneNum and yPosToRange let callers find which lanes a touched point falls in.
 */
package com.prilavan.radarsync.graph;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import com.jjoe64.graphview.GraphView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Draws the lanes as horizontal bands with labels
 */
public class LaneRenderer {
	
	/**
	 * One lane per number; adding a lane whose number is already present replaces it.
	 */
	private Map<Integer, LaneDefinition> mLanes = new ConcurrentHashMap<Integer, LaneDefinition>();
	
	/**
	 * Selected lanes only, sharing objects with mLanes; clear and removeAllLanes empty mLanes but
	 * leave this map untouched.
	 */
	private Map<Integer, LaneDefinition> autoLanes = new ConcurrentHashMap<Integer, LaneDefinition>();

	private Paint mBackgroundPaint;
	private Paint mBorderPaint;
	private Paint mLaneTextPaint;

	private boolean mIsVisible;
	private final GraphView mGraphView;
	
	private int mBackgroundColor;
	private int mBorderColor;

	public LaneRenderer(GraphView graphView) {
		mGraphView = graphView;
		
		mIsVisible = false;
	   
	    mBackgroundPaint = new Paint();
	    mBackgroundPaint.setStyle(Paint.Style.FILL);

	    mBorderPaint = new Paint();
	    mBorderPaint.setStyle(Paint.Style.STROKE);
	    mBorderPaint.setStrokeWidth(1f);

	    mLaneTextPaint = new Paint();
	    mLaneTextPaint.setAntiAlias(true);

	    resetStyles();
	    setVisible(true);
	}
	
	public void resetStyles() {
		mBackgroundColor = Color.LTGRAY;
		mBorderColor = Color.BLACK;

	    int textColor = Color.GRAY;
	    int textSize = 20;

    	// Get the text size from the theme, not the graph
	    TypedValue typedValue = new TypedValue();
	    // The small text appearance style is looked up from the theme; from it, index 1 gives the
	    // secondary text colour and index 2 the text size, and any exception keeps grey and 20
	    // pixels.
	    mGraphView.getContext().getTheme().resolveAttribute(android.R.attr.textAppearanceSmall, typedValue, true);
	    try {
		    TypedArray a = mGraphView.getContext().obtainStyledAttributes(
		    		typedValue.data, new int[] {
		    				android.R.attr.textColorPrimary,
		    				android.R.attr.textColorSecondary,
		    				android.R.attr.textSize,
		    				android.R.attr.horizontalGap,
		    		});
		    int color = a.getColor(1, Color.GRAY);
		    int size = a.getDimensionPixelSize(2, 20);
		    a.recycle();
		    textColor = color;
		    textSize = size;
	    } catch (Exception e) {
	    	// fall back to defaults
	    }
	    
	    mLaneTextPaint.setColor(textColor);
	    // Labels use three quarters of the resolved size, so 20 pixels becomes 15.
	    mLaneTextPaint.setTextSize(textSize * .75f);
     }

	public void draw(Canvas canvas) {
		if (!mIsVisible) return;

		double maxY = mGraphView.getViewport().getMaxY(false);
		double minY = mGraphView.getViewport().getMinY(false);

		float graphH = mGraphView.getGraphContentHeight();
		float graphW = mGraphView.getGraphContentWidth();
		float graphLeft = mGraphView.getGraphContentLeft();
		float graphTop = mGraphView.getGraphContentTop();

		double dy = maxY - minY;
		mBorderPaint.setColor(mBorderColor);
		
		for (LaneDefinition ld : mLanes.values()) {
			mBackgroundPaint.setColor(ld.getmColor());
			// Convert the lane's range values to screen coordinates
			float pos_y_top = (float) (graphTop - ((ld.getTop() - minY) / dy * graphH)) + graphH;
			float pos_y_bottom = (float) (graphTop - ((ld.getBottom() - minY) / dy * graphH)) + graphH;
			
			float right = graphLeft + graphW;
			canvas.drawRect(graphLeft + 1, pos_y_bottom, right, pos_y_top, mBackgroundPaint);
			canvas.drawLine(graphLeft, pos_y_top, right, pos_y_top, mBorderPaint);
			canvas.drawLine(graphLeft, pos_y_bottom, right, pos_y_bottom, mBorderPaint);
			
			// Lane numbers are shown one-based, so lane 0 reads "L1: 2.0 to 4.0 "; the label sits
			// 10 pixels in from the right edge, and subtracting exactCenterY centres the glyphs
			// vertically on the band.
			String label = String.format(Locale.getDefault(), "L%d: %.1f to %.1f ", ld.getLaneNo()+1, ld.getTop(), ld.getBottom());
			Rect textBounds = new Rect();
			mLaneTextPaint.getTextBounds(label, 0, label.length(), textBounds);
			canvas.drawText(label, right - textBounds.width() - 10, (pos_y_top + pos_y_bottom) / 2 - textBounds.exactCenterY(), mLaneTextPaint);
		}
	}

	public boolean isVisible() {
		return mIsVisible;
	}
	
	public void setVisible(boolean visible) {
		mIsVisible = visible;
	}

	public LaneDefinition getLaneDefinition(int laneNum) {
		return mLanes.get(laneNum);
	}

    public List<Integer> rangeToLaneNum(double rangeMiles)
    {
    	List<Integer> lanes = new ArrayList<Integer>();
		for (Map.Entry<Integer, LaneDefinition> item : mLanes.entrySet()) {
			// Both ends are inclusive, so a range on a boundary shared by two lanes returns both
			// numbers; an empty list means no lane contains it, and the order follows map
			// iteration.
			if (item.getValue().getTop() <= rangeMiles && item.getValue().getBottom() >= rangeMiles) {
				lanes.add(item.getKey());
			}
		}
		return lanes;
	}
	
	/**
	 * Returns {top, bottom} of the given lane number, or an empty array
	 * if there is no such lane.
	 */
	public double[] getLaneFromNumber(int laneNumber) {
		LaneDefinition lane = mLanes.get(laneNumber);
		
		if(lane != null)
			return new double[] { lane.getTop(), lane.getBottom() };
		else
			return new double[]{};
	}

	public double yPosToRange(float yPos) {
		double maxY = mGraphView.getViewport().getMaxY(false);
		double minY = mGraphView.getViewport().getMinY(false);
		double dy = maxY - minY;
		// Inverse of the mapping in draw: with the same numbers as there, yPos 170 gives 0 + (1 -
		// 150 / 200) * 10 = 2.5.
		double rangeMiles = minY + (1.0 - (yPos - mGraphView.getGraphContentTop()) / mGraphView.getGraphContentHeight()) * dy;
		
		return rangeMiles;
	}

	public void clear() {
		mLanes.clear();
	}

	public LaneDefinition addLane(int laneNum, float top, float bottom) {
		LaneDefinition mLane = new LaneDefinition(top, bottom, laneNum);
		mLanes.put(laneNum, mLane);
		return mLane;
	}

	/**
	 * Creates and stores a lane, colours it light green and marks it selected, replacing any lane
	 * with that number.
	 */
	public LaneDefinition selectLane(int newLaneNum, float top, float bottom) {
		int color = Color.parseColor("#98FB98");
		LaneDefinition mLane = new LaneDefinition(top, bottom, newLaneNum,color);
		// The same object goes into both maps, so the drawn lane and the selected entry stay
		// identical until the lane is replaced.
		mLanes.put(newLaneNum, mLane);
		autoLanes.put(newLaneNum, mLane);
		return mLane;
	}

	public void unselectLanes(int newLaneNum, float top, float bottom) {
		// A grey copy replaces the drawn lane while the entry leaves the selected map.
		LaneDefinition mLane = new LaneDefinition(top, bottom, newLaneNum,Color.LTGRAY);
		mLanes.put(newLaneNum, mLane);
		autoLanes.remove(newLaneNum);
	}

	public boolean isLaneAlreadySelected(int checkLaneNum) {
		return autoLanes.containsKey(checkLaneNum);
	}

	public int getTotalLaneCount() {
		return mLanes.size();
	}

	public void clearSelectedLanes() {
		// Swaps in a new empty map; lanes in mLanes keep whatever colour they had.
		autoLanes = new ConcurrentHashMap<Integer, LaneRenderer.LaneDefinition>();
	}

	public List<LaneDefinition> getSelectedLanes() {
		 List<LaneRenderer.LaneDefinition> mSelectedLaneList = new ArrayList<LaneRenderer.LaneDefinition>();
		 
		 Iterator<Map.Entry<Integer, LaneRenderer.LaneDefinition>> it = autoLanes.entrySet().iterator();
		 
		 while (it.hasNext()) {
			 Map.Entry<Integer, LaneDefinition> next = it.next();
			 Integer key = next.getKey();
			 LaneDefinition value = next.getValue();
			 // Each returned lane gets its number set from its map key; the list is new on each
			 // call, but the lane objects are shared with the maps.
			 value.mLaneNo = key;
			 mSelectedLaneList.add(value);
		 }
		
		return mSelectedLaneList;
	}

	public int fetchSelectedLanes() {
		return autoLanes.size();
	}

	public void setBackgroundColor(int bgColor) {
		mBackgroundColor = bgColor;
	}

	public void setBorderColor(int bdColor) {
		mBorderColor = bdColor;
	}
	
	public class LaneDefinition {
		private float mTop;
		private float mBottom;
		private int mLaneNo;
		private int mColor;

		public LaneDefinition(float top, float bottom, int laneNum) {
			set(top, bottom, laneNum);
		}
		
		public LaneDefinition(float top, float bottom, int laneNum,int mcolor) {
			set(top, bottom, laneNum,mcolor);
		}

		/**
		 * Top always holds the smaller value and bottom the larger, so set(5, 3, n) stores top 3
		 * and bottom 5; this form also resets the colour to light grey.
		 */
		public void set(float top, float bottom, int laneNum) {
			mTop 	= Math.min(top, bottom);
			mBottom = Math.max(top, bottom);
			mLaneNo = laneNum;
			mColor = Color.LTGRAY;
		}
		
		public void set(float top, float bottom, int laneNum, int color) {
			mTop 	= Math.min(top, bottom);
			mBottom = Math.max(top, bottom);
			mLaneNo = laneNum;
			mColor = color;
		}

		public float getTop() { return mTop; }
		public float getBottom() { return mBottom; }
		public int getLaneNo() { return mLaneNo; }
		public int getmColor() { return mColor; }
	}

	public void removeLane(LaneDefinition origLane) {
		// Removes the entry holding this very object, since LaneDefinition keeps Object's identity
		// equality.
		mLanes.values().remove(origLane);
	}

	public void removeAllLanes() {
		mLanes.clear();
	}
}
