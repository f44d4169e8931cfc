package com.prilavan.radarsync.graph;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;

import com.jjoe64.graphview.GraphView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HistogramRenderer {

	private boolean mIsVisible;
	
	/**
	 * A bin spans 0.5 Y units, so a value joins a bin within 0.25 of its centre.
	 */
	private final static float VERTICAL_BIN_SIZE = 0.5f;
	/**
	 * Width in increments over this constant gives the fraction of the X span, e.g. width 50 fills
	 * 50/500 = 10%.
	 */
	private final static float NUM_WIDTH_INCREMENTS_IN_FULL_WIDTH = 500;

	private Paint mPaint;
	private final GraphView mGraphView;
	
	private int mColor;
	
	private List<HistogramDefinition> mHistogramItems = new CopyOnWriteArrayList<HistogramDefinition>();
	
	public HistogramRenderer(GraphView graphView) {
		mGraphView = graphView;
		mIsVisible = false;
	    mPaint 	= new Paint();
	    mPaint.setStyle(Paint.Style.FILL);
	    // Paint colour is set from mColor on every draw, so setColor takes effect on the next
	    // frame.
	    resetStyles();
	    
	    setVisible(true);
	}
	
	public void resetStyles() {
		mColor = Color.CYAN;
	}

	public void draw(Canvas canvas) {
		if (!mIsVisible) return;

		double maxY = mGraphView.getViewport().getMaxY(false);
		double minY = mGraphView.getViewport().getMinY(false);
		double maxX = mGraphView.getViewport().getMaxX(false);
		double minX = mGraphView.getViewport().getMinX(false);

		float graphH = mGraphView.getGraphContentHeight();
		float graphW = mGraphView.getGraphContentWidth();
		float graphLeft = mGraphView.getGraphContentLeft();
		float graphTop = mGraphView.getGraphContentTop();

		double dy = maxY - minY;
		double dx = maxX - minX;

		mPaint.setColor(mColor);
		
		for(HistogramDefinition hi : mHistogramItems) {
			// The top of the bin is half a bin above its position, and the
			// bottom of the bin half a bin below.
			final float pos_y_top = hi.getPosY() + (VERTICAL_BIN_SIZE / 2);
			final float pos_y_bottom = hi.getPosY() - (VERTICAL_BIN_SIZE / 2);
			
			// Maps data Y to pixels with larger Y higher on screen; a zero Y span divides by zero.
			float y1 = (float) (graphTop - ((pos_y_top - minY) / dy * graphH)) + graphH;
			float y2 = (float) (graphTop - ((pos_y_bottom - minY) / dy * graphH)) + graphH;
			
			// Capped at dx so a bin never runs past the right edge, e.g. width 600 still fills the
			// full width.
			double delta_left = Math.min((hi.getWidth() * dx) / NUM_WIDTH_INCREMENTS_IN_FULL_WIDTH, dx);
			float right = (float) (graphLeft + graphW * (delta_left/dx));
			
			// Bars start one pixel inside the left edge.
			float left = graphLeft + 1;
			
			canvas.drawRect(left, y1, right, y2, mPaint);
		}
	}

	public boolean isVisible() {
		return mIsVisible;
	}

	public void setVisible(boolean visible) {
		mIsVisible = visible;
	}

	/**
	 * Returns the first bin whose centre is within 0.25 of pos_y; overlapping bins are not merged.
	 */
	public HistogramDefinition incrementHistogram(float pos_y) {
		// Check whether there is already a bin where we should just
		// increment the width
		for(HistogramDefinition hd : mHistogramItems) {
			if (Math.abs(hd.getPosY() - pos_y) < VERTICAL_BIN_SIZE / 2){
				hd.incrementWidth();
				// Return the variable that we modified
				return hd;
			}
		}
		
		// If we get here, there is not an appropriate bin to widen.
		// Create one, add it to the list, and return it.
		HistogramDefinition hd = new HistogramDefinition(pos_y);
		mHistogramItems.add(hd);
		return hd;
	}
	
	public void setColor(int color) {
		mColor = color;
	}
	
	public void clear() {
		mHistogramItems.clear();
	}
	
	/**
	 * The returned array holds the same objects as the list, so changes to them show in the graph.
	 */
	public Parcelable[] getData() {
		HistogramDefinition [] hd_array = new HistogramDefinition[mHistogramItems.size()];
		return mHistogramItems.toArray(hd_array);
	}
	
	public void putData(Parcelable[] values) {
		// Keep the existing histogram when no data is given
		if (values == null) return;
		mHistogramItems.clear();
		int n = values.length;
		for (int i=0; i < n; ++i) {
			// Every element must be a HistogramDefinition or the cast throws.
			HistogramDefinition hd = (HistogramDefinition) values[i];
			mHistogramItems.add(hd);
		}
	}
}
