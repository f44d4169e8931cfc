/*
 * Draws a left- or right-pointing embossed arrow for each lane on top of the graph. Arrows are
 * kept in a concurrent map keyed by lane number, so adding a lane again replaces its arrow. draw
 * maps each arrow's y value and x percentage to screen pixels and paints the same prebuilt path
 * four times through drawArrowPoly, which scales, mirrors and moves it with a reused matrix.
 */
package com.prilavan.radarsync.graph;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;

import com.jjoe64.graphview.GraphView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LaneDirectionRenderer {
	
	public enum DirectionEnum {
		DIRECTION_RIGHT,
		DIRECTION_LEFT,
		DIRECTION_NONE,
	}
	
	private Map<Integer, LaneDirectionDefinition> mLaneDirections = new ConcurrentHashMap<Integer, LaneDirectionDefinition>();

    private Paint mDarkEdgePaint;
    private Paint mLightEdgePaint;
    private Paint mFillPaint;
    private Paint mOutlinePaint;

	private boolean mIsVisible;
	
	// Arrow scale relative to the graph content height
	private static final float DIR_POLY_HEIGHT_PERCENT = 0.0003f;
	private static final PointF[] sDirectionPoly = {
		// Vertices of a rightward-pointing arrow.
		// These coordinates are scaled to the current graph dimensions
		// when drawn.
		new PointF(-70, -33),
		new PointF(0, -33),
		new PointF(0, -60),
		new PointF(70, 0),
		new PointF(0, 60),
		new PointF(0, 33),
		new PointF(-70, 33)
	};

    private Path mPolyPath;
    private Matrix mMatrix;

	private final GraphView mGraphView;

	public LaneDirectionRenderer(GraphView graphView) {
		mGraphView = graphView;
		mIsVisible = false;
		
		mPolyPath = new Path();
		mMatrix = new Matrix();
		
		CornerPathEffect cornerEffect = new CornerPathEffect(5);
		
	    mFillPaint = new Paint();
	    mFillPaint.setStyle(Paint.Style.FILL);
	    // The gradient is given in the arrow's own unscaled coordinates, so the canvas matrix
	    // applied in drawArrowPoly stretches and mirrors it together with the path.
	    mFillPaint.setShader(new LinearGradient(-140, 0, 140, 0,
	    		Color.GRAY, Color.rgb(220, 220, 220), Shader.TileMode.MIRROR));

	    mOutlinePaint = new Paint();
		mOutlinePaint.setStyle(Paint.Style.STROKE);
		mOutlinePaint.setStrokeWidth(3);
		mOutlinePaint.setAntiAlias(true);
		mOutlinePaint.setColor(Color.GRAY);

	    mDarkEdgePaint = new Paint();
	    mDarkEdgePaint.setStyle(Paint.Style.FILL);
		mDarkEdgePaint.setAntiAlias(true);
	    mDarkEdgePaint.setPathEffect(cornerEffect);
	    mDarkEdgePaint.setColor(Color.rgb(120, 120, 120));

	    mLightEdgePaint = new Paint();
		mLightEdgePaint.setStyle(Paint.Style.FILL);
		mLightEdgePaint.setAntiAlias(true);
	    mLightEdgePaint.setPathEffect(cornerEffect);
	    mLightEdgePaint.setColor(Color.rgb(240, 240, 240));
		
	    // The path is built once from the seven vertices and returns to the first one, closing the
	    // outline; every draw reuses it.
	    mPolyPath.moveTo(sDirectionPoly[0].x, sDirectionPoly[0].y);
		for (int i = 0, n = sDirectionPoly.length; i < n; ++i) {
			mPolyPath.lineTo(sDirectionPoly[i].x, sDirectionPoly[i].y);
		}
		mPolyPath.lineTo(sDirectionPoly[0].x, sDirectionPoly[0].y);
	    setVisible(true);
	}
	
	/**
	 * Scaling comes before translation, so the arrow is resized and, when flip is set, mirrored
	 * about its own centre at x = 0 before being moved to (left, bottom); save and restore keep
	 * the matrix from affecting later drawing.
	 */
	private void drawArrowPoly(Canvas canvas, float scale, boolean flip, Paint paint, float left, float bottom) {
		canvas.save();
		mMatrix.reset();
		float signum = 1;
		if (flip) {
			signum = -1;
		}
		mMatrix.postScale(signum * scale, scale);
		mMatrix.postTranslate(left, bottom);
		canvas.concat(mMatrix);
		canvas.drawPath(mPolyPath, paint);
		canvas.restore();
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

		for (LaneDirectionDefinition ld : mLaneDirections.values()) {
			if(ld.getDirection() == DirectionEnum.DIRECTION_NONE)
				continue;
			
			// Same value-to-pixel mapping as the other layers: with minY 0, maxY 10, graphTop 20
			// and graphH 200, a y value of 2.5 lands at 20 - 50 + 200 = 170.
			float pos_y = (float) (graphTop - ((ld.getPosY() - minY) / dy * graphH)) + graphH;
			// posXpercent runs from 0 at the left content edge to 100 at the right edge, so 50
			// centres the arrow.
			float pos_x = (float) (graphLeft + graphW * (ld.getPosXpercent()/100.0));
			// The arrow scales with graph height: at 1000 pixels the factor is 0.3, so the
			// 140-unit-wide shape becomes 42 pixels wide and the shadow offset 1.2 pixels.
			float arrow_scale = graphH * DIR_POLY_HEIGHT_PERCENT;
			
			float pixelShift = 4 * arrow_scale;
			
			// Any direction other than right mirrors the arrow to point left, NONE having been
			// skipped above.
			boolean flip = (ld.getDirection() != DirectionEnum.DIRECTION_RIGHT);
			
			// Drawing order gives the bevel: a dark copy shifted down-left, a light copy shifted
			// up-right, then the gradient fill and grey outline at the true position on top.
			drawArrowPoly(canvas, arrow_scale, flip, mDarkEdgePaint, pos_x - pixelShift, pos_y + pixelShift);
			drawArrowPoly(canvas, arrow_scale, flip, mLightEdgePaint, pos_x + pixelShift, pos_y - pixelShift);
			drawArrowPoly(canvas, arrow_scale, flip, mFillPaint, pos_x, pos_y);
			drawArrowPoly(canvas, arrow_scale, flip, mOutlinePaint, pos_x, pos_y);
		}
	}

	public boolean isVisible() {
		return mIsVisible;
	}
	
	public void setVisible(boolean visible) {
		mIsVisible = visible;
	}

	public LaneDirectionRenderer.LaneDirectionDefinition getLaneDirectionDefinition(int laneNum) {
		return mLaneDirections.get(laneNum);
	}
	
	public void clear() {
		mLaneDirections.clear();
	}
	
	public LaneDirectionDefinition addLaneDirection(int laneNum, float posXpercent, float posY, DirectionEnum direction) {
		LaneDirectionDefinition ld = new LaneDirectionDefinition(posXpercent, posY, direction);
		mLaneDirections.put(laneNum, ld);
		return ld;
	}
	
	/**
	 * Returns null for a lane with no entry, which callers must tell apart from DIRECTION_NONE.
	 */
	public DirectionEnum getDirection(int laneNum) {
		LaneDirectionDefinition ld = mLaneDirections.get(laneNum);
		if(ld != null) {
			return ld.getDirection();
		} else {
			return null;
		}
	}

	public class LaneDirectionDefinition {
		private float mPosXpercent;
		private float mPosY;
		private DirectionEnum mDirection;

		public LaneDirectionDefinition(float xPercent, float posY, DirectionEnum direction) {
			mPosXpercent 	= xPercent;
			mPosY 			= posY;
			mDirection		= direction;
		}
		
		public float getPosXpercent() {
			return mPosXpercent;
		}
		public float setPosXpercent(float mPosXpercent) {
			return mPosY;
		}
		public float getPosY() {
			return mPosY;
		}
		public void setPosY(float mPosY) {
			this.mPosY = mPosY;
		}
		public DirectionEnum getDirection() {
			return mDirection;
		}
		public void setDirection(DirectionEnum direction) {
			this.mDirection = direction;
		}
	}

	/**
	 * Removes the entry whose value is this very object; the lane number is not needed.
	 */
	public void removeLaneDirection(LaneDirectionDefinition laneDefinition) {
		mLaneDirections.values().remove(laneDefinition);
	}

	public void removeAllLaneDirections() {
		mLaneDirections.clear();
	}
}
