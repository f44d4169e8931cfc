/*
 * Draws a GraphView chart with extra overlay layers between the grid and the data series, and adds
 * long-press detection. init creates one renderer of each kind bound to this view, and onDraw
 * paints them in a fixed order so later layers cover earlier ones. The getters hand out the live
 * renderers so callers can change lanes, arrows and bins, which appear on the next draw. Touch
 * events go first to a gesture detector that forwards long presses to a listener set from outside.
 */
package com.prilavan.radarsync.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.Series;

/**
 * Extension of GraphView, adding lane, direction, histogram and statistics layers
 */
public class HRGraphView extends GraphView {
	private LaneRenderer mLaneRenderer;
	private LaneDirectionRenderer mLaneDirectionRenderer;
	private HistogramRenderer mHistogramRenderer;
	private RssRenderer mRssRenderer;
	private PropsRenderer mPropsRenderer;
	private StatsRenderer mStatsRenderer;

	/**
	 * Optional receiver of long presses; while null, long presses are dropped, and it can be
	 * replaced at any time because the detector reads it on each event.
	 */
	private GestureDetector.SimpleOnGestureListener mLongPressListener;
	final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
		@Override
		public void onLongPress(MotionEvent e) {
			if(mLongPressListener != null)
				mLongPressListener.onLongPress(e);
		}
	});
	
	/**
	 * creates graph view with context
	 *
	 * @param context
	 */
	public HRGraphView(Context context) {
		super(context);
	}
	
	/**
	 * creates graph view with context and attributes
	 *
	 * @param context
	 * @param attrs
	 */
	public HRGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * creates graph view with context and attributes and style
	 *
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public HRGraphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void init() {
		// The base setup runs first; each renderer then keeps this view and reads its viewport and
		// content bounds whenever it draws.
		super.init();
		mLaneRenderer = new LaneRenderer(HRGraphView.this);
		mLaneDirectionRenderer = new LaneDirectionRenderer(HRGraphView.this);
		mHistogramRenderer = new HistogramRenderer(HRGraphView.this);
		mRssRenderer = new RssRenderer(HRGraphView.this);
		mPropsRenderer = new PropsRenderer(HRGraphView.this);
		mStatsRenderer = new StatsRenderer(HRGraphView.this);
	}
	
	public void setLongPressListener(GestureDetector.SimpleOnGestureListener listener) {
		this.mLongPressListener = listener;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		drawTitle(canvas);

		getViewport().drawFirst(canvas);

		// draw grid and labels
		getGridLabelRenderer().draw(canvas);

		// Overlays are painted after the grid and before the data, so lane bands sit under the
		// arrows and bars, and all layers sit under the plotted series.
		mLaneRenderer.draw(canvas);
		mLaneDirectionRenderer.draw(canvas);
		mHistogramRenderer.draw(canvas);
		mRssRenderer.draw(canvas);
		mPropsRenderer.draw(canvas);
		mStatsRenderer.draw(canvas);

		// draw data
		for (Series s : getSeries()) {
			if (!s.isEmpty()) {
				s.draw(HRGraphView.this, canvas, false);
			}
		}
		if (mSecondScale != null) {
			for (Series s : mSecondScale.getSeries()) {
				s.draw(HRGraphView.this, canvas, true);
			}
		}
		
		// Viewport and legend come last so they stay on top of everything else.
		getViewport().draw(canvas);
		getLegendRenderer().draw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When the detector does not report the event as handled, GraphView's own touch handling
		// runs instead.
		if (!gestureDetector.onTouchEvent(event))
			return super.onTouchEvent(event);

		return true;
	}
	
	public LaneRenderer getLaneRenderer() {
		return mLaneRenderer;
	}
	
	public LaneDirectionRenderer getLaneDirectionRenderer() {
		return mLaneDirectionRenderer;
	}
	
	public HistogramRenderer getHistogramRenderer() {
		return mHistogramRenderer;
	}

	public RssRenderer getRssRenderer() {
		return mRssRenderer;
	}

	public PropsRenderer getPropsRenderer() {
		return mPropsRenderer;
	}

	public StatsRenderer getStatsRenderer() {
		return mStatsRenderer;
	}

}
