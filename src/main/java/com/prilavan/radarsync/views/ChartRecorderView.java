/*
 * Draws live radar target tracks on two stacked charts and manages the lane definitions drawn over
 * them. The streaming controller feeds targets through the IChartRec callbacks: each target is a
 * Plot handle, and each point is filed to the far (top) or near (bottom) chart by comparing its
 * range with mTrafficBreakpoint. These writes share this view's monitor with updateChart, which a
 * Handler timer started in onResume runs every 50 ms. Each run copies the plots into per-radar,
 * per-confirm-state point series, places RSS and property markers, and slides the x window to the
 * newest data. Lane edits, auto-lane selections and removals go to the radar one lane at a time,
 * each save starting from the previous one's callback, and the charts are redrawn from the radar's
 * list once the work is done. setParentFragment must be called before onResume, onFinishInflate
 * must have found a radar, and onPause stops the timer.
 */
package com.prilavan.radarsync.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.controllers.AutoLaneEventListener;
import com.prilavan.radarsync.controllers.StreamingController;
import com.prilavan.radarsync.dialogs.EditLaneDefDialog;
import com.prilavan.radarsync.graph.HRGraphView;
import com.prilavan.radarsync.graph.HistogramRenderer;
import com.prilavan.radarsync.graph.LaneDirectionRenderer;
import com.prilavan.radarsync.graph.LaneRenderer;
import com.prilavan.radarsync.helpers.CompletionCallback;
import com.prilavan.radarsync.helpers.LaneModifier;
import com.prilavan.radarsync.helpers.Stats;
import com.prilavan.radarsync.model.ConfirmedStateEnum;
import com.prilavan.radarsync.model.IChartRec;
import com.prilavan.radarsync.model.LaneDefinition;
import com.prilavan.radarsync.model.LaneDirectionEnum;
import com.prilavan.radarsync.model.RadarNumEnum;
import com.prilavan.radarsync.model.UnitsTypeEnum;
import com.prilavan.radarsync.model.radars.BaseStreamingRadar;
import com.prilavan.radarsync.model.radars.RadarManager;
import com.prilavan.radarsync.model.targets.TargetHistory;
import com.jjoe64.graphview.DefaultLabelFormatter;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.PointsGraphSeries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Serves as the chart sink for the streaming controller, the listener for the lane edit dialog and
 * the source of lane counts, so the same instance is passed to all three roles.
 */
public class ChartRecorderView extends LinearLayout implements IChartRec, EditLaneDefDialog.IEditLaneDefListener, GetLaneCount {

    private static final String TAG = ChartRecorderView.class.getSimpleName();
    /**
     * Bundle keys shared by onSaveInstanceState and onRecallInstanceState; the two methods must
     * keep using the same keys.
     */
    private final static String ARG_HISTOGRAM_NEAR_DATA_PARAM = "histogramNearData";
    private final static String ARG_HISTOGRAM_FAR_DATA_PARAM = "histogramFarData";
    private final static String ARG_HISTOGRAM_ENABLED_PARAM = "histogramEnabled";
    private final static String ARG_RSS_ENABLED_PARAM = "rssEnabled";
    private final static String ARG_STATS_ENABLED_PARAM = "statsEnabled";
    private final static String ARG_VIEW_WIDTH_SECS_PARAM = "viewWidthSecs";
    /**
     * Sizes of the series and copy arrays, indexed by radar index (0 or 1) and confirm state index
     * (0 or 1).
     */
    private static final int NUM_RADARS = 2;
    private static final int NUM_CONFIRM_STATES = 2;
    /**
     * Upper y-axis limits: updateViewPortLimits picks the first when the radar reports miles per
     * hour and the second for any other unit; zoomOutForAutoLane always uses the first.
     */
    private final int MAX_YAXIS_VALUE_MPH = 280;
    private final int MAX_YAXIS_VALUE_KPH = 83;
    /**
     * Delay between chart refreshes, which gives about 20 refreshes per second while the timer
     * runs.
     */
    private static final int REFRESH_INTERVAL_MILLIS = 50;
    /**
     * Scales Plot.increment for far right-of-origin points that are inside the viewport; for
     * example, an increment of 4 shifts them by 7.4.
     */
    private static final double INCREMENT_MULTIPLIER = 1.85;
    // number of timing samples collected before the refresh statistics are logged
    static final int STATS_COUNT = 100;

    /**
     * Colours per radar and confirm state: the series use them by enum, and updateChart passes
     * them to the RSS blips through getColor.
     */
    private static final int RADAR0_CONFIRMED_COLOR = Color.rgb(0xFF, 0, 0); // red
    private static final int RADAR1_CONFIRMED_COLOR = Color.rgb(0, 0xAA, 0); // green
    private static final int RADAR0_UNCONFIRMED_COLOR = Color.rgb(0xFF, 200, 200); // light red
    private static final int RADAR1_UNCONFIRMED_COLOR = Color.rgb(200, 0xFF, 200); // light green
    /**
     * Horizontal position of every lane direction arrow, passed to addLaneDirection as a
     * percentage.
     */
    private static final float DIRECTION_ARROW_X_POS_PERCENT = 35.0f;
    private static final Log log = LogFactory.getLog(ChartRecorderView.class);
    private HRGraphView mGraphFarTraffic; // Top chart
    private HRGraphView mGraphNearTraffic; // Bottom chart
    /**
     * Centre origin marker; updateChart positions and shows it once, when the radar supports two
     * lane directions.
     */
    private RelativeLayout lineCentre;
    /**
     * Copied from the radar in onFinishInflate and read on every refresh to choose between the
     * split layout and the single-direction layout.
     */
    private Boolean supportTwoLaneDirections;
    private BaseStreamingRadar mRadar;
    /**
     * Point series for the far and near charts, one per radar and confirm state; updateChart
     * replaces their data on every refresh.
     */
    private RadarDataSeries mRadarDataFarTraffic;
    private RadarDataSeries mRadarDataNearTraffic;
    private Handler mHandler;
    /**
     * Range threshold that splits traffic: points, histogram hits and legends above it go to the
     * far chart, and lanes whose start is at or above it are drawn on the far chart.
     */
    private float mTrafficBreakpoint;
    /**
     * Self-reposting refresh task; onPause removes whichever runnable this field holds.
     */
    private Runnable mUpdateTimer;
    private TextView mYAxisTextView;
    private TextView mPacketRateTextView;
    private RelativeLayout mCenterOrigin;
    /**
     * Pixel offset of the centre line. It stays 0 until the graph content has a width, and
     * updateChart retries its layout on every refresh until then.
     */
    private double distanceToCentre = 0;
    private TextView mNoTrafficSelectedTextView;
    /**
     * Newest x value seen on each chart. It drives the x viewports in updateChart and is written
     * under this view's lock, except in scrollChart.
     */
    private int mFarTrafficRadarHighestXVal = 0;
    private int mNearTrafficRadarHighestXVal = 0;
    /**
     * Bit mask of right-facing lanes sent with saveLaneDirection once all lanes are saved;
     * clearPreviousData and the manual processLanesSequentially reset it to 0.
     */
    private short valLD =0;
    private StreamingController mStreamingController = StreamingController.getInstance();
    private Fragment mParentFragment;
    /**
     * Work queue for the manual lane save: filled from previousLaneDefinition and drained one lane
     * per completed save.
     */
    private Queue<LaneDefinition> laneQueue = new LinkedList<>();
    /**
     * Snapshot of the radar's lanes collected by getExistingLaneDefinition and replayed to the
     * radar by the manual processLanesSequentially.
     */
    private List<LaneDefinition> previousLaneDefinition = new ArrayList<>();
    /**
     * Timing samples for the refresh statistics, written at index mStatCnt and overwritten after
     * every STATS_COUNT refreshes.
     */
    private long[] mDeltaTimes = new long[STATS_COUNT], mProcessTimes = new long[STATS_COUNT],
               mPlotTimes = new long[STATS_COUNT];
    /**
     * Start time of the previous timed refresh; 0 means no refresh has run since the last
     * onResume.
     */
    private long mPrevUpdateTime = 0L;
    private int mStatCnt = 0;
    /**
     * Start time of the second refresh after resume, used as the base for the packet rate shown on
     * screen.
     */
    private long mStartPlotTime = 0;
    /**
     * Chart that received the last long press. Every auto-lane operation acts on it, and it stays
     * null until the first long press.
     */
    private HRGraphView autoLaneView;
    private AutoLaneEventListener autoLaneEventListener;

    /**
     * Each constructor only inflates the layout; the child views are looked up later, in
     * onFinishInflate.
     */
    public ChartRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context);
    }

    public ChartRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public ChartRecorderView(Context context) {
        super(context);
        initializeViews(context);
    }

    /**
     * Inflates with this view as the root, so the layout's children are attached directly under
     * this LinearLayout.
     */
    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.chart_recorder_view, this);
    }

    public void setAutoLaneEventListener(AutoLaneEventListener autoLaneEventListener) {
        this.autoLaneEventListener = autoLaneEventListener;
    }

    /**
     * Clears only the far chart's lane legends; legends placed on the near chart by setLaneLegend
     * stay.
     */
    public void clearStats() {
        mGraphFarTraffic.getStatsRenderer().removeAllStats();
    }

    /**
     * Runs after the children exist and wires them up. If no radar is available it disconnects,
     * shows an alert and returns before any chart field is set, so the chart members stay null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHandler = new Handler();
        // Both series holders are built here, not in a constructor, because RadarDataSeries reads
        // this view's display density.
        mRadarDataFarTraffic = new RadarDataSeries();
        mRadarDataNearTraffic = new RadarDataSeries();
        mRadar = (BaseStreamingRadar) RadarManager.getRadar();

        if (mRadar == null) { // Shouldn't happen, but possible if not initialized for some reason
            DeviceMgr.getInstance().disconnect();
            AlertDialog.Builder alertbox = new AlertDialog.Builder(getContext())
                    .setTitle("Failed to initialize radar")
                    .setMessage(R.string.failed_to_initialise_radar)
                    .setPositiveButton(android.R.string.ok, null);
            alertbox.create().show();
            android.util.Log.e(TAG, "Failed to initialize view - no radar present");
            return;
        }

        // show y labels as integers
        DefaultLabelFormatter fmt = new DefaultLabelFormatter() {
            @Override
            public String formatLabel(double value, boolean isValueX) {
                if (isValueX) {
                    return super.formatLabel(value, isValueX) ;
                }

                // The cast truncates toward zero, so 12.7 becomes "12" and -0.5 becomes "0".
                return String.format("%d", (int)value);
            }
        };

        mGraphFarTraffic = (HRGraphView) findViewById(R.id.graphFarTraffic);
        // Adds the four far series in radar/state order. updateChart later swaps the data inside
        // these same series objects, which is how the chart shows new points.
        mGraphFarTraffic.addSeries(mRadarDataFarTraffic.getData(RadarNumEnum.RADAR0, ConfirmedStateEnum.CONFIRMED));
        mGraphFarTraffic.addSeries(mRadarDataFarTraffic.getData(RadarNumEnum.RADAR1, ConfirmedStateEnum.CONFIRMED));
        mGraphFarTraffic.addSeries(mRadarDataFarTraffic.getData(RadarNumEnum.RADAR0, ConfirmedStateEnum.UNCONFIRMED));
        mGraphFarTraffic.addSeries(mRadarDataFarTraffic.getData(RadarNumEnum.RADAR1, ConfirmedStateEnum.UNCONFIRMED));
        // Manual bounds are required here: updateChart sets the x range on every refresh, and
        // updateViewPortLimits and zoom set the y range.
        mGraphFarTraffic.getViewport().setYAxisBoundsManual(true);
        mGraphFarTraffic.getViewport().setXAxisBoundsManual(true);
        mGraphFarTraffic.getGridLabelRenderer().setHighlightZeroLines(false);
        mGraphFarTraffic.getGridLabelRenderer().setHorizontalLabelsVisible(false);
        mGraphFarTraffic.getGridLabelRenderer().setHorizontalLabelsColor(Color.TRANSPARENT);
        mGraphFarTraffic.getGridLabelRenderer().setLabelFormatter(fmt);
        mGraphFarTraffic.getGridLabelRenderer().setLabelVerticalWidth(70);
        mGraphFarTraffic.getViewport().setScalableY(true);
        mGraphFarTraffic.getViewport().setScrollableY(true);
        mGraphFarTraffic.getViewport().setScrollableX(false);
        mGraphFarTraffic.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.HORIZONTAL);
        mGraphFarTraffic.getViewport().setDrawBorder(true);
        mGraphFarTraffic.getGridLabelRenderer().setPadding(1);
        mGraphFarTraffic.getGridLabelRenderer().setNumVerticalLabels(11);
        // This minimum span of 40 is also the floor zoom uses: a zoom-in is refused unless the new
        // span is larger than 40.
        mGraphFarTraffic.getViewport().setMinYAxisLength(40);
        mGraphFarTraffic.setTitle("Far Traffic Lanes");
        mGraphFarTraffic.setTitleColor(0xFF444444);

        mGraphNearTraffic = (HRGraphView) findViewById(R.id.graphNearTraffic);
        mGraphFarTraffic.setTitle("");
        mCenterOrigin  = (RelativeLayout)findViewById(R.id.centerOrigin);
        supportTwoLaneDirections = mRadar.supportsTwoLaneDirections();

        // Without two-direction support the centre marker stays hidden, and updateChart never
        // positions it because its first check fails.
        if (!supportTwoLaneDirections) {
            mCenterOrigin.setVisibility(View.GONE);
        }

        mYAxisTextView = (TextView)findViewById(R.id.yaxisTextView);
        // The axis caption uses the radar's own range unit text, for example "Range (ft)" if the
        // radar reports "ft".
        mYAxisTextView.setText(String.format("Range (%s)", mRadar.getRangeUnitsStr()));
        mPacketRateTextView = (TextView)findViewById(R.id.packetRateTextView);
        mNoTrafficSelectedTextView = (TextView)findViewById(R.id.noTrafficSelectedTextView);
        // A long press on either chart goes to handleLongPress together with the chart that was
        // pressed, so auto-lane work follows the last chart touched.
        mGraphFarTraffic.setLongPressListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent event) {
                handleLongPress(mGraphFarTraffic,event);
            }
        });


        mGraphNearTraffic.setLongPressListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent event) {
                handleLongPress(mGraphNearTraffic,event);
            }
        });

    }


    /**
     * Needs setParentFragment to have been called, because it reaches the activity window. It
     * keeps the screen on, resets the timing statistics and starts streaming into this view. Lanes
     * and y limits are refreshed only while auto-laning is off, and fitToLanes is passed on as the
     * fit-to-lanes switch.
     */
    public void onResume(boolean fitToLanes) {
        mParentFragment.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mDeltaTimes = new long[STATS_COUNT];
        mProcessTimes = new long[STATS_COUNT];
        mPlotTimes = new long[STATS_COUNT];
        mPrevUpdateTime = 0;
        mStartPlotTime = 0;
        mStatCnt = 0;
        mStreamingController.start(this,null);
        if (!mStreamingController.isAutoLaning) {
            updateLaneDefinitions();
            updateViewPortLimits(fitToLanes);
        }

        // Each run draws one frame and then schedules the next, so refreshes keep going until
        // onPause removes the runnable.
        mUpdateTimer = new Runnable() {
            @Override
            public void run() {
                updateChart();
                mHandler.postDelayed(this, REFRESH_INTERVAL_MILLIS);
            }
        };

        // Pair every onResume with onPause: this field is replaced on each call, and onPause
        // removes only the runnable it currently holds.
        mHandler.postDelayed(mUpdateTimer, REFRESH_INTERVAL_MILLIS);
    }

    /**
     * Only the refresh timer stops; the streaming controller and the keep-screen-on flag are left
     * as they are.
     */
    public void onPause() {
        mHandler.removeCallbacks(mUpdateTimer);
    }

    /**
     * Registers this view as the streaming controller's lane count source; getLaneCount answers
     * from the far chart only.
     */
    public void setLaneCountListener() {
        mStreamingController.setGetLaneCount(this);
    }

    /**
     * RSS, stats and histogram visibility are read from the far chart only, because the show
     * methods always set both charts alike; histogram data is saved for each chart. Null checks
     * leave out the keys of any chart or renderer that is absent.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (mGraphFarTraffic != null) {
            HistogramRenderer histogramRenderer = mGraphFarTraffic.getHistogramRenderer();
            if (histogramRenderer != null) {
                outState.putBoolean(ARG_HISTOGRAM_ENABLED_PARAM, histogramRenderer.isVisible());
                Parcelable[] histogramData = histogramRenderer.getData();
                outState.putParcelableArray(ARG_HISTOGRAM_FAR_DATA_PARAM, histogramData);
            }

            if (mGraphFarTraffic.getRssRenderer() != null) {
                outState.putBoolean(ARG_RSS_ENABLED_PARAM, mGraphFarTraffic.getRssRenderer().isVisible());
            }

            if (mGraphFarTraffic.getStatsRenderer() != null) {
                outState.putBoolean(ARG_STATS_ENABLED_PARAM, mGraphFarTraffic.getStatsRenderer().isVisible());
            }

            mGraphFarTraffic.getHistogramRenderer();
        }

        if (mGraphNearTraffic != null) {
            HistogramRenderer histogramRenderer = mGraphNearTraffic.getHistogramRenderer();
            if (histogramRenderer != null) {
                Parcelable[] histogramData = histogramRenderer.getData();
                outState.putParcelableArray(ARG_HISTOGRAM_NEAR_DATA_PARAM, histogramData);
            }
        }

        if (mStreamingController != null) {
            outState.putInt(ARG_VIEW_WIDTH_SECS_PARAM, mStreamingController.getViewWidthSecs());
        }
    }

    /**
     * Missing keys read as false, 0 or null. Histogram data is handed to both charts in every
     * case, but visibility and view width are restored only when both histogram arrays exist and
     * the width is non-zero. For example, a bundle without the near array restores far data and
     * changes no visibility flags.
     */
    public void onRecallInstanceState(Bundle savedInstanceState) {
        boolean histogramEnabled = savedInstanceState.getBoolean(ARG_HISTOGRAM_ENABLED_PARAM);
        Parcelable[] histogramFarData = savedInstanceState.getParcelableArray(ARG_HISTOGRAM_FAR_DATA_PARAM);
        mGraphFarTraffic.getHistogramRenderer().putData(histogramFarData);
        Parcelable[] histogramNearData = savedInstanceState.getParcelableArray(ARG_HISTOGRAM_NEAR_DATA_PARAM);
        mGraphNearTraffic.getHistogramRenderer().putData(histogramNearData);
        boolean rssEnabled = savedInstanceState.getBoolean(ARG_RSS_ENABLED_PARAM);
        boolean statsEnabled = savedInstanceState.getBoolean(ARG_STATS_ENABLED_PARAM);
        int viewWidthSecs = savedInstanceState.getInt(ARG_VIEW_WIDTH_SECS_PARAM);

        if (histogramFarData != null && histogramNearData != null && viewWidthSecs != 0) {
            mGraphFarTraffic.getHistogramRenderer().setVisible(histogramEnabled);
            mGraphNearTraffic.getHistogramRenderer().setVisible(histogramEnabled);
            mGraphFarTraffic.getRssRenderer().setVisible(rssEnabled);
            mGraphNearTraffic.getRssRenderer().setVisible(rssEnabled);
            mGraphFarTraffic.getStatsRenderer().setVisible(statsEnabled);
            mGraphNearTraffic.getStatsRenderer().setVisible(statsEnabled);
            mStreamingController.setViewWidthSecs(viewWidthSecs);
        }
    }

    public void setParentFragment(Fragment fragment) {
        mParentFragment = fragment;
    }

    public void clearHistogram() {
        mGraphFarTraffic.getHistogramRenderer().clear();
        mGraphNearTraffic.getHistogramRenderer().clear();
    }

    /**
     * The traffic visibility setters use GONE rather than INVISIBLE, and checkTrafficSelectedState
     * tests for GONE to decide whether any traffic is selected.
     */
    public boolean isFarTrafficVisible() {
        return (mGraphFarTraffic.getVisibility() == View.VISIBLE);
    }

    public void setFarTrafficVisible(boolean visible) {
        mGraphFarTraffic.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isNearTrafficVisible() {
        return (mGraphNearTraffic.getVisibility() == View.VISIBLE);
    }

    public void setNearTrafficVisible(boolean visible) {
        mGraphNearTraffic.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Counts lanes on the far chart only, so lanes drawn on the near chart are not included.
     */
    @Override
    public int getLaneCount() {
        return mGraphFarTraffic.getLaneRenderer().getTotalLaneCount();
    }

    /**
     * Clears the far chart's lanes, arrows and selection; the near chart's lane renderers are
     * untouched.
     */
    public void clearLanes() {
        mGraphFarTraffic.getLaneDirectionRenderer().clear();
        mGraphFarTraffic.getLaneRenderer().clear();
        mGraphFarTraffic.getLaneRenderer().clearSelectedLanes();

    }

    /**
     * Records the pressed chart first, so later auto-lane calls use it even when the press
     * happened in manual mode. While auto-laning, the y pixel is turned into a range, then into
     * lane numbers, and the first matching lane is toggled. A lane can be unselected at any time
     * but selected only after auto-laning has finished. Outside auto-laning, a LaneModifier edits
     * the lane at the pressed position.
     */
    private void handleLongPress(HRGraphView graphData, MotionEvent event) {
        autoLaneView = graphData;
        if (mStreamingController.isAutoLaning) {
            float yPos = event.getY();
            double range = graphData.getLaneRenderer().yPosToRange(yPos);
            int laneNo=-1;

            List<Integer> laneNum = graphData.getLaneRenderer().rangeToLaneNum(range);

            if (!laneNum.isEmpty()) {
                laneNo = laneNum.get(0);
                double[] lane = graphData.getLaneRenderer().getLaneFromNumber(laneNo);
                boolean checkLaneAlreadySelected = graphData.getLaneRenderer().isLaneAlreadySelected(laneNo);
                if (checkLaneAlreadySelected) {
                    // The returned lane array holds the two bounds passed as floats; the length
                    // check skips lane numbers that return an empty array.
                    if (lane.length > 0)
                        graphData.getLaneRenderer().unselectLanes(laneNo, (float) lane[0], (float) lane[1]);
                }
                else {
                    if (mStreamingController.doneRunningAutolane && lane.length > 0)
                        graphData.getLaneRenderer().selectLane(laneNo, (float) lane[0], (float) lane[1]);
                }
            }
        } else {
            new LaneModifier(getContext(), graphData, mParentFragment, this)
                    .modifyLane(event.getY());
        }
    }

    /**
     * Greys the chosen chart's lane background and drops its selection; does nothing before the
     * first long press.
     */
    public void changeColorOfSelectedLanes() {
        if (autoLaneView == null) {
            return;
        }
        autoLaneView.getLaneRenderer().setBackgroundColor(Color.GRAY);
        autoLaneView.getLaneRenderer().clearSelectedLanes();

    }

    /**
     * Searches the far chart for the lane first and the near chart only if the far chart has none,
     * then places the legend text just above that lane's bottom. Returns false when neither chart
     * has the lane, and nothing is drawn in that case.
     */
    @Override
    public boolean setLaneLegend(int lite, String legend, double val, int direction, boolean legendVisible) {

        boolean isLaneSetOnGraph;
        // The legend key packs lite into the high 16 bits and direction into the low bits, so the
        // two directions of one lane get separate legends; for example, lite 3 with direction 1
        // gives 0x30001.
        int farLiteId = (lite<<16)|direction;
        boolean isFarLane;
        LaneRenderer.LaneDefinition lane;

        LaneRenderer laneRenderer = mGraphFarTraffic.getLaneRenderer();
        lane = (laneRenderer != null) ? laneRenderer.getLaneDefinition(lite) : null;
        if (lane != null) {
            isFarLane = true;

        } else {
            isFarLane = false;
            lane = mGraphNearTraffic.getLaneRenderer().getLaneDefinition(lite);
        }

        if (lane != null) {
            // Direction 1 sits 2 units above the lane bottom and every other direction sits 6
            // above, so with a bottom of 50 the two legends land at 48 and 44.
            float top = lane.getBottom() - ((direction == 1) ? 2 : 6);

            if (isFarLane)
                mGraphFarTraffic.getStatsRenderer().setStats(farLiteId, (float) val, top, legend);
            else {
                mGraphNearTraffic.getStatsRenderer().setStats(farLiteId, (float) val, top, legend);
            }
            isLaneSetOnGraph = true;
        } else {
            // lane not present for supplied lite
            isLaneSetOnGraph = false;
        }
        return isLaneSetOnGraph;
    }

    /**
     * Without a side given, the target starts on the left of the origin.
     */
    @Override
    public Object addTarget(int dupDetectLimit) {
        return addTarget(dupDetectLimit, true);
    }

    /**
     * Returns a new, empty Plot as the target handle. The controller passes it back to
     * addDataToTarget and setTargetScrollDir and lists it in the plot lists and target maps that
     * updateChart reads.
     */
    @Override
    public Object addTarget(int dupDetectLimit, boolean leftOfOrigin) {
        Plot plot = new Plot();
        plot.leftOfOrigin = leftOfOrigin;
        return plot;
    }

    /**
     * Refiles the plot on every point, so a target crossing the breakpoint moves to the other
     * chart with its whole history. A null handle is ignored, and the method always reports
     * success. individualCross is stored as the plot's magnitude.
     */
    @Override
    public boolean addDataToTarget(Object pv, int x, float y,  int individualCross, int ldLimit,  boolean leftOfOrigin) {
        Plot plot = (Plot)pv;

        if (plot != null) {
            plot.isFarTraffic = (y > mTrafficBreakpoint ? true : false);
            addDataPoint(plot, x, y, individualCross, (y > mTrafficBreakpoint));
        }

        return true;
    }

    /**
     * Holds this view's lock, the same one updateChart takes while copying points, so a plot never
     * changes while it is being copied. Keeps each plot's points in ascending x order.
     */
    private void addDataPoint(Plot plot, int x, float y, int magnitude, boolean isFarTraffic) {
        synchronized(this) {
            // The chart's newest x is set to x whenever x extends this plot, even if another plot
            // already reached a higher x, so the value can step back.
            boolean updateLatest = plot.dataPoints.isEmpty() || plot.dataPoints.get(plot.dataPoints.size() - 1).getX() < x;

            if (updateLatest) {
                    if (isFarTraffic) {
                        mFarTrafficRadarHighestXVal = x;
                    } else {
                        mNearTrafficRadarHighestXVal = x;
                    }
            }

            if (!plot.dataPoints.isEmpty()) {
                if (!plot.dataPoints.isEmpty() && x > plot.dataPoints.get(plot.dataPoints.size()-1).getX() ) {
                    plot.dataPoints.add(new DataPoint(x,y));
                } else {
                    // insert before the first later point; points with no later x are dropped
                    int idx = 0;
                    // For example, with points at x 1, 3 and 5, a new x of 3 is inserted before 5,
                    // giving 1, 3, 3, 5, while a new x of 5 finds no later point.
                    for (DataPoint dPoint: plot.dataPoints) {
                        if (dPoint.getX() > x) {
                            plot.dataPoints.add(idx, new DataPoint(x,y));
                            break;
                        }

                        idx++;
                    }
                 }
            }
            else {
                plot.dataPoints.add(new DataPoint(x, y));
            }
            // Holds the magnitude of the most recent point, not the largest one seen, and
            // getRssBars sizes the blip from it.
            plot.maxMag = magnitude;

            return;
        }
    }

    /**
     * Returns false when the radar has no lane list; otherwise the answer comes from isLeftOfOrig.
     */
    @Override
    public boolean isLaneLeftOfOrigin(int lane) {
        if (mRadar.getLaneDefinitionList()!=null)
            return isLeftOfOrig(lane);
        else
            return false;
    }

    /**
     * Uses the first lane with a matching number; left and bidirectional lanes count as left, and
     * an unknown lane number gives false.
     */
    public boolean isLeftOfOrig(int lane){
        boolean isLaneLeftOfOrigin = false;
        if (mRadar.getLaneDefinitionList()!=null){
            for (LaneDefinition laneDefinition : mRadar.getLaneDefinitionList()){
                if (laneDefinition.getLaneNumber() == lane ){
                    isLaneLeftOfOrigin=laneDefinition.getDirection()==LaneDirectionEnum.DIRECTION_LEFT || laneDefinition.getDirection() == LaneDirectionEnum.DIRECTION_BI;
                    break;
                }
            }
        }
        return isLaneLeftOfOrigin;
    }

    /**
     * Checks the far chart first and falls back to the near chart only when the far chart has no
     * lane at this range. Returns the first match, or -1 when no lane covers it.
     */
    @Override
    public int rangeToLaneNum(double range) {
        List<Integer> laneNum = mGraphFarTraffic.getLaneRenderer().rangeToLaneNum(range);
        if (laneNum.size() == 0) {
            laneNum = mGraphNearTraffic.getLaneRenderer().rangeToLaneNum(range);
        }
        if(laneNum.size()>0)
        return laneNum.get(0);
        else
            return -1;

    }

    /**
     * Treats attrib as a range and sends the hit to the far or near histogram using the same
     * breakpoint test as addDataToTarget.
     */
    @Override
    public boolean updatePlotRangeHistogram(Object pv, float attrib) {
        boolean isFarHistogram = (attrib > mTrafficBreakpoint);
        if (isFarHistogram) {
            mGraphFarTraffic.getHistogramRenderer().incrementHistogram(attrib);
        } else {
            mGraphNearTraffic.getHistogramRenderer().incrementHistogram(attrib);
        }
        return true;
    }

    /**
     * The new side takes effect on the next refresh, and only for far plots when the radar
     * supports two lane directions.
     */
    @Override
    public boolean setTargetScrollDir(Object pv, boolean attrib) {
        ((Plot)pv).leftOfOrigin = attrib;
        return true;
    }

    /**
     * Always reports success; colours come from getColor per radar and confirm state, not per
     * target.
     */
    @Override
    public boolean setPenColor(Object target, int attrib) {

        return true;
    }

    /**
     * Shifts both charts' newest x values by the same amount, which moves both x windows on the
     * next refresh.
     */
    @Override
    public void scrollChart(int pixels) {
        mFarTrafficRadarHighestXVal += pixels;
        mNearTrafficRadarHighestXVal += pixels;
    }

    /**
     * Runs on every timer tick. It places the centre line once, copies every plot into arrays
     * while holding the lock, then outside the lock sorts the far arrays and swaps them into the
     * series. Finally it moves both x windows and records timing statistics.
     */
    @SuppressWarnings("unchecked cast")
    private void updateChart() {
        long startTime = System.currentTimeMillis();

        if (supportTwoLaneDirections && distanceToCentre == 0) {
            lineCentre  = (RelativeLayout)findViewById(R.id.centerOrigin);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)lineCentre.getLayoutParams();
            // The centre line sits in the middle of the graph content; for example, a content left
            // of 70 and a width of 600 give a left margin of 370.
            distanceToCentre =  mGraphFarTraffic.getGraphContentWidth()/2.0+mGraphFarTraffic.getGraphContentLeft();
            int leftMargin = (int) distanceToCentre;
            int topMargin = mGraphFarTraffic.getGraphContentTop();
            int bottomMargin = mGraphFarTraffic.getGraphContentBottom();
            int rightMargin = 0;
            param.setMargins(leftMargin,topMargin,rightMargin,bottomMargin);
            lineCentre.setLayoutParams(param);
            lineCentre.setVisibility(View.VISIBLE);
        }

        // Per-refresh copies indexed [radar][state]: objArr feeds the far series and objArr1 the
        // near series.
        DataPoint[][][] objArr = new DataPoint[NUM_RADARS][NUM_CONFIRM_STATES][];
        DataPoint[][][] objArr1 = new DataPoint[NUM_RADARS][NUM_CONFIRM_STATES][];
        synchronized(this) {
            // Snapshot of the far chart's newest x, taken under the lock and used below to grow
            // each right-of-origin plot's increment.
            int highestXVal = mFarTrafficRadarHighestXVal;
            int radarNum;

            // Copy the datapoints to a separate list that can be modified without affecting
            // the original data
            for (radarNum = 0; radarNum < NUM_RADARS; radarNum++) {
                for (int stateNum = 0; stateNum < NUM_CONFIRM_STATES; stateNum++) {
                    List plotList = mStreamingController.getPlotsForRadar(RadarNumEnum.fromInt(radarNum),
                            ConfirmedStateEnum.fromInt(stateNum));
                    Map<Object, TargetHistory> targetsForRadar =
                            mStreamingController.getTargetsForRadar(RadarNumEnum.fromInt(radarNum),
                                    ConfirmedStateEnum.fromInt(stateNum));
                    if (plotList != null) {
                        // Orders the plots by the x of their first point, using Plot.compareTo.
                        Collections.sort(plotList);
                    }

                    List<DataPoint> dplist = new ArrayList<>();
                    List<DataPoint> dplist1 = new ArrayList<>();
                    int color = getColor(radarNum, stateNum);
                    // Split layout: far points are shifted left by half the view width, so they
                    // are drawn relative to the centre line.
                    if (supportTwoLaneDirections ) {
                        for (Object plotObject : plotList) {
                            Plot plot = (Plot)plotObject;
                            // The plot's newest point anchors its RSS blip and its property label.
                            DataPoint dp = plot.dataPoints.get(plot.dataPoints.size()-1);
                            if (plot.isFarTraffic) {
                                // Half the view width in packets; for example, if the width
                                // converts to 200 packets, every far point is shifted 100 to the
                                // left.
                                int plotWidth = mRadar.packetSecsToCnt(mStreamingController.getViewWidthSecs())/2;

                                // Left-side points keep their x minus plotWidth. Points beyond the
                                // viewport's current max are reflected outward as 2x - max, so
                                // with max 1000, x 1010 and plotWidth 100 the point lands at 920.
                                if (plot.leftOfOrigin) {
                                    List<DataPoint> localPlotList = new ArrayList<>();
                                    localPlotList.addAll(plot.dataPoints);

                                    for (DataPoint dataPoint : localPlotList) {
                                        double leftXVal;

                                        if (dataPoint.getX() > mGraphFarTraffic.getViewport().getMaxX(false)) {
                                            double delta = mGraphFarTraffic.getViewport().getMaxX(false) -
                                                    dataPoint.getX();
                                            leftXVal = dataPoint.getX() - delta;
                                        } else {
                                            leftXVal = dataPoint.getX();
                                        }

                                        dplist.add(new DataPoint(leftXVal - plotWidth , dataPoint.getY()));
                                    }

                                    mGraphFarTraffic.getRssRenderer().setRss(plot, (float) dp.getX() - plotWidth, (float) dp.getY(), true,
                                            getRssBars(plot.maxMag), color);
                                    TargetHistory props = targetsForRadar.get(plot);

                                        if (props!=null && props.haveValidProps) {
                                            mGraphFarTraffic.getPropsRenderer().setProps(plot, (float) dp.getX() - plotWidth, (float) dp.getY(), true, props);

                                        }
                                }
                                else {
                                    // Grows by how far the far data advanced since the last
                                    // refresh, because the viewport max was set to the far chart's
                                    // newest x at the end of that refresh; for example, a max of
                                    // 1000 and a newest x of 1004 add 4.
                                    plot.increment = plot.increment + highestXVal - mGraphFarTraffic.getViewport().getMaxX(false);

                                    int maxIndex = plot.dataPoints.size() - 1;
                                    int minIndex = 0;
                                    double leftXVal ;

                                    // Points inside the viewport move by the scaled increment, and
                                    // points beyond it move by the unscaled increment plus the
                                    // same reflection used on the left side.
                                    double increment = plot.increment * INCREMENT_MULTIPLIER;
                                    // minIndex is 0, so minIndex + i is just i; for example,
                                    // points (1,a), (2,b), (3,c) come out as x 1, 2, 3 paired with
                                    // y c, b, a.
                                    for (int i=minIndex ; i <=maxIndex ; i++) {
                                        if (plot.dataPoints.get(i).getX() > mGraphFarTraffic.getViewport().getMaxX(false)) {
                                            double delta = mGraphFarTraffic.getViewport().getMaxX(false) -
                                                    plot.dataPoints.get(minIndex + i).getX();
                                            leftXVal = plot.dataPoints.get(minIndex + i).getX() - delta - plotWidth + plot.increment;
                                        } else {
                                            leftXVal = plot.dataPoints.get(minIndex + i).getX() - plotWidth + increment;
                                        }

                                        // x values are taken in order, y values in reverse order
                                        dplist.add(new DataPoint(leftXVal, plot.dataPoints.get(maxIndex - i).getY()));
                                    }

                                     // The blip uses the newest point shifted by plotWidth and the
                                     // scaled increment, the same shift as in-view points.
                                     mGraphFarTraffic.getRssRenderer().setRss(plot, (float) (dp.getX() - plotWidth + increment),
                                             (float) dp.getY(), true, getRssBars(plot.maxMag), color);
                                    TargetHistory props = targetsForRadar.get(plot);

                                    if (props!=null && props.haveValidProps) {
                                        mGraphFarTraffic.getPropsRenderer().setProps(plot, (float) (dp.getX() - plotWidth + increment), (float) dp.getY(), true, props);

                                    }
                                }
                            }
                            else {
                                // Near x values are negated so newer points sit further left; with
                                // a newest x of 500 and a width of 200 the window becomes -500 to
                                // -300, and a point at 450 is drawn at -450.
                                for (DataPoint dataPoint : plot.dataPoints) {
                                    dplist1.add(new DataPoint(-dataPoint.getX(), dataPoint.getY()));
                                }


                                mGraphNearTraffic.getRssRenderer().setRss(plot, (float) -dp.getX(), (float) dp.getY(), false, getRssBars(plot.maxMag), color);
                                TargetHistory props = targetsForRadar.get(plot);

                                if (props!=null && props.haveValidProps) {
                                    mGraphNearTraffic.getPropsRenderer().setProps(plot, (float) -dp.getX(), (float) dp.getY(), true, props);

                                }
                            }
                        }
                    }
                    else {
                        // Single-direction layout: far points are copied unchanged, and near
                        // points use the same negation as above.
                        for (Object plotObject : plotList) {
                            Plot plot = (Plot)plotObject;
                            DataPoint dp = plot.dataPoints.get(plot.dataPoints.size()-1);
                            if (plot.isFarTraffic) {
                                dplist.addAll(plot.dataPoints);
                                mGraphFarTraffic.getRssRenderer().setRss(plot, (float) dp.getX(), (float) dp.getY(), true,
                                        getRssBars(plot.maxMag), color);
                                TargetHistory props = targetsForRadar.get(plot);
                                    if (props!=null && props.haveValidProps) {
                                        mGraphFarTraffic.getPropsRenderer().setProps(plot, (float) dp.getX(), (float) dp.getY(), true, props);
                                    }
                            }
                            else {
                                for (DataPoint dataPoint : plot.dataPoints) {
                                    dplist1.add(new DataPoint(-dataPoint.getX(), dataPoint.getY()));
                                }
                                mGraphNearTraffic.getRssRenderer().setRss(plot, (float) -dp.getX(), (float) dp.getY(), false, getRssBars(plot.maxMag), color);
                                TargetHistory props = targetsForRadar.get(plot);
                                    if (props!=null && props.haveValidProps) {
                                        mGraphNearTraffic.getPropsRenderer().setProps(plot, (float) -dp.getX(), (float) dp.getY(), true,props);
                                    }
                            }
                        }
                    }

                    // mDpSorter compares whole-number x, and Collections.sort is stable, so points
                    // 3.7 and 3.2 keep their list order; mergeSort later orders the far arrays by
                    // exact x, while the near arrays keep only this ordering.
                    Collections.sort(dplist, mDpSorter);
                    Collections.sort(dplist1, mDpSorter);
                    // Arrays are created even for empty lists, so a radar/state with no plots
                    // resets its series to no points.
                    objArr[radarNum][stateNum] = new DataPoint[dplist.size()];
                    objArr1[radarNum][stateNum] = new DataPoint[dplist1.size()];
                    if (dplist.size() > 0) {
                        dplist.toArray(objArr[radarNum][stateNum]);
                    }

                    if (dplist1.size() > 0) {
                        dplist1.toArray(objArr1[radarNum][stateNum]);
                    }
                }
            }
        }

        // Marks the end of the copy phase; the plot time sample measures from here to the end of
        // the refresh.
        long processTime = System.currentTimeMillis();

        // merge sort the arrays to maintain x value ascending order
        outer:
        for (int i = 0; i<NUM_RADARS; i++) {
            for (int j = 0; j < NUM_CONFIRM_STATES; j++) {
                try {
                    if (objArr[i][j] != null) {
                        RadarNumEnum radarNum = RadarNumEnum.fromInt(i);
                        ConfirmedStateEnum confirmedState = ConfirmedStateEnum.fromInt(j);
                        DataPoint[] arr = objArr[i][j];
                        mergeSort(arr);
                        mRadarDataFarTraffic.getData(radarNum, confirmedState).resetData(arr);
                        DataPoint[] arr1 = objArr1[i][j];
                        mRadarDataNearTraffic.getData(radarNum, confirmedState).resetData(arr1);
                    }
                } catch (IllegalArgumentException e) {
                    android.util.Log.e(TAG, "Failed to update the series", e);
                    break outer;
                }
            }
        }

        int viewWidth;


        // The width in packets sets the far window to newest x minus width up to newest x, for
        // example 1000 to 1200 for a newest x of 1200 and a width of 200; the near window is its
        // negated mirror.
        viewWidth = mRadar.packetSecsToCnt(mStreamingController.getViewWidthSecs());
        mGraphFarTraffic.getViewport().setMinX(mFarTrafficRadarHighestXVal - viewWidth);
        mGraphFarTraffic.getViewport().setMaxX(mFarTrafficRadarHighestXVal);

        mGraphNearTraffic.getViewport().setMinX(-mNearTrafficRadarHighestXVal);
        mGraphNearTraffic.getViewport().setMaxX(-mNearTrafficRadarHighestXVal + viewWidth);

        long endTime = System.currentTimeMillis();

        // The first refresh after resume only records its start time. Each later refresh stores
        // the gap since the previous start, its own full duration and the time since copying
        // ended, all in slot mStatCnt.
        if (mPrevUpdateTime == 0) {
            mPrevUpdateTime = startTime;
        }
        else {
            mDeltaTimes[mStatCnt] = startTime - mPrevUpdateTime;
            mProcessTimes[mStatCnt] = endTime - startTime;
            mPlotTimes[mStatCnt] = endTime - processTime;
            mPrevUpdateTime = startTime;
            // Packet rate is the milliseconds since the base refresh divided by the controller's
            // packet count, for example 5000 ms / 250 packets = 20.0 ms. A count of 0 gives
            // Infinity or NaN, not an exception, because the division is in doubles.
            if (mStartPlotTime == 0) {
                mStartPlotTime = startTime;
            }
            else {
                int packetCnt = mStreamingController.getPacketCount();
                double packetRate = (double)(startTime-mStartPlotTime)/(double)packetCnt;
                mPacketRateTextView.setText(String.format("Packet rate: %2.1f (ms)", packetRate));
            }
            mStatCnt++;

            // Every 100 samples, the mean, max and standard deviation of each series are logged,
            // and the index wraps so the arrays are refilled in place.
            if (mStatCnt >= STATS_COUNT) {
                mStatCnt = 0;

                double y = Math.sqrt(Stats.var(mDeltaTimes));
                double mean = Stats.mean(mDeltaTimes);
                long max = Stats.max(mDeltaTimes);
                double y1 = Math.sqrt(Stats.var(mProcessTimes));
                double mean1 = Stats.mean(mProcessTimes);
                long max1 = Stats.max(mProcessTimes);
                double y2 = Math.sqrt(Stats.var(mPlotTimes));
                double mean2 = Stats.mean(mPlotTimes);
                long max2 = Stats.max(mPlotTimes);

                android.util.Log.d(TAG, String.format("updateChart(): refresh: mean=%f, max=%d, stddev=%f --- process: mean=%f, max=%d, stddev=%f --- plot: mean=%f, max=%d, stddev=%f",
                        mean, max, y, mean1, max1, y1, mean2, max2, y2));
            }
        }
    }

    /**
     * Recursive top-down sort by x that copies each half into new arrays and merges them back into
     * the given array; arrays shorter than 2 are left as they are.
     */
    public static void mergeSort(DataPoint[] array) {
        if (array.length < 2) {
            return;
        }

        int mid = array.length/2;
        DataPoint[] left = new DataPoint[mid];
        DataPoint[] right = new DataPoint[array.length - mid];

        for (int i=0; i<mid; i++) {
            left[i] = array[i];
        }

        for (int i=0; i<array.length-mid; i++) {
            right[i] = array[mid+i];
        }

        mergeSort(left);
        mergeSort(right);

        merge(left, right, array);
    }

    /**
     * Expects both halves already sorted and merged to be exactly as long as both together. On
     * equal x the right element is taken first, so equal-x points may swap order.
     */
    private static void merge(DataPoint[] left, DataPoint[] right, DataPoint[] merged) {
        int il, ir, im;

        il = ir = im = 0;

        while (il < left.length && ir < right.length) {
            if (left[il].getX() < right[ir].getX()) {
                merged[im++] = left[il++];
            }
            else {
                merged[im++] = right[ir++];
            }
        }

        while (il < left.length) {
            merged[im++] = left[il++];
        }

        while (ir < right.length) {
            merged[im++] = right[ir++];
        }
    }

    /**
     * Compares x truncated toward zero, so 3.2 and 3.7 count as equal.
     */
    Comparator<DataPoint> mDpSorter = new Comparator<DataPoint>() {
        @Override
        public int compare(DataPoint a, DataPoint b) {
            return ((int)a.getX()) - ((int)b.getX());
        }
    };

    /**
     * Any radar index other than 0 gets the radar-1 colours, and the state index is the stateNum
     * of updateChart's loop.
     */
    private int getColor(int radarNum, int confirmedStateEnum) {

        // radar 0 / state 0 is the unconfirmed state
        if (radarNum == 0) {
            return confirmedStateEnum == 0 ?
                    RADAR0_UNCONFIRMED_COLOR : RADAR0_CONFIRMED_COLOR;
        }
        else {
            return confirmedStateEnum == 0 ?
                    RADAR1_UNCONFIRMED_COLOR : RADAR1_CONFIRMED_COLOR;
        }
    }

    /**
     * Returns 0 before the first long press; afterwards it asks the last pressed chart.
     */
    public int getAutoLaneSelectedLanes() {
        if (autoLaneView == null) {
            return 0;
        }
        return autoLaneView.getLaneRenderer().fetchSelectedLanes();
    }
    /**
     * Method to remove all lanes from device that are being displayed.
     */
    public void removeAllLanes() {
        // Both callbacks are empty, so a failure stops the removal chain with no message, and the
        // lanes after the failing one stay on the radar.
        removeAllLaneDefinitions(new CompletionCallback<Void>() {
            @Override
            public void onCompleted(Void result) {
            }

            @Override
            public void onFailed(String errorMessage) {
            }
        });
    }

    /**
     * Needs a prior long press, which sets autoLaneView, and a listener set through
     * setAutoLaneEventListener. It saves the selected lanes in order and then the direction mask,
     * and notifies the listener on both success and failure; on success the lanes are redrawn
     * first. Bits are ORed into valLD as it stands, and clearPreviousData resets it.
     */
    public void saveLanesToRadar() {
        processLanesSequentially(autoLaneView.getLaneRenderer().getSelectedLanes(), new CompletionCallback<Void>() {
            @Override
            public void onCompleted(Void result) {
                // Display saved lanes on successful completion of saving and processing
                updateLaneDefinitions();
                autoLaneEventListener.onLanesSaveComplete();
            }

            @Override
            public void onFailed(String errorMessage) {
                autoLaneEventListener.onLanesSaveComplete();
            }
        });
    }
    /**
     * Starts the save chain at the first selected lane.
     */
    private void processLanesSequentially(List<LaneRenderer.LaneDefinition> laneDefinitions, CompletionCallback<Void> finalCallback) {
        processNextLane(0, laneDefinitions, finalCallback);
    }

    /**
     * Each save's success callback starts the next one, so only one lane is in flight at a time.
     * The first failure reports to finalCallback and stops, which leaves the later lanes and the
     * direction mask unsent. An empty list sends the mask at once.
     */
    private void processNextLane(int index, List<LaneRenderer.LaneDefinition> laneDefinitions, CompletionCallback<Void> finalCallback) {
        if (index >= laneDefinitions.size()) {
            // All items processed; save the lane directions
            mRadar.saveLaneDirection(valLD, finalCallback);
            return;
        }

        LaneRenderer.LaneDefinition laneDefinition = laneDefinitions.get(index);
        if (autoLaneView.getLaneDirectionRenderer().getDirection(laneDefinition.getLaneNo()) == LaneDirectionRenderer.DirectionEnum.DIRECTION_RIGHT) {
            // valLD gets one bit per right-facing lane, indexed by the lane's position in the
            // selected list. For example, position 3 sets bit 3 (value 8). Positions of 16 or more
            // fall outside a short.
            valLD |= ((short) 1 << index);
        }

        // The saved lane is numbered by its position in the selected list, not by its graph lane
        // number. The direction bit above uses the same position.
        LaneDefinition laneDef = new LaneDefinition(index, laneDefinition.getTop(), laneDefinition.getBottom());
        // Only a left arrow is saved as left; every other arrow, including none, is saved as
        // right, but the mask bit above is set only for an explicit right arrow.
        laneDef.setDirection(autoLaneView.getLaneDirectionRenderer().getDirection(laneDefinition.getLaneNo()) == LaneDirectionRenderer.DirectionEnum.DIRECTION_LEFT ? LaneDirectionEnum.DIRECTION_LEFT : LaneDirectionEnum.DIRECTION_RIGHT);

        // Save the current lane to the radar
        mRadar.saveAutoLaneSelectedLanes(laneDef, new CompletionCallback<Void>() {
            @Override
            public void onCompleted(Void result) {
                // Move on to the next lane
                processNextLane(index + 1, laneDefinitions, finalCallback);
            }

            @Override
            public void onFailed(String errorMessage) {
                finalCallback.onFailed(errorMessage);
            }
        });
    }


    //  ****************  Manual Lane setup method to call sequential methods   **************************
    public void processLanesSequentially() {
        valLD = 0;
        laneQueue.addAll(previousLaneDefinition);

        //Sending Lane Definition Entries, One at a Time
        processNextLane(new CompletionCallback<Void>() {
            @Override
            public void onCompleted(Void result) {
                // notify the listener that saving is complete
                autoLaneEventListener.onLanesSaveComplete();
            }

            @Override
            public void onFailed(String errorMessage) {
            }
        });
    }

    /**
     * Saves one queued lane per call and moves on from both success and failure, so every lane is
     * attempted; the direction mask goes out once the queue is empty.
     */
    private void processNextLane(CompletionCallback<Void> finalCallback) {
        if (laneQueue.isEmpty()) {
            // All items processed; save the lane directions
            mRadar.saveLaneDirection(valLD, finalCallback);
            return;
        }

        LaneDefinition laneDefinition = laneQueue.poll();
        // A null entry ends the run here, without sending the mask or calling finalCallback.
        if (laneDefinition == null) {
            return;
        }

        // The bit index is the lane number, so right-facing lane 2 sets bit 2 (value 4); lane
        // numbers of 16 or more set no bit, because the shifted value is cut to 16 bits.
        if (laneDefinition.getDirection() == LaneDirectionEnum.DIRECTION_RIGHT) {
            valLD |= (short) ((short) 1 << laneDefinition.getLaneNumber());
        }

      // Save the current lane to the radar
        mRadar.saveAutoLaneSelectedLanes(laneDefinition, new CompletionCallback<Void>() {
            @Override
            public void onCompleted(Void result) {
                // Move on to the next lane
                processNextLane(finalCallback);
            }

            @Override
            public void onFailed(String errorMessage) {
             // Even if there's an error, continue processing
                processNextLane(finalCallback);
            }
        });
    }


    /**
     * Appends rather than replaces, so calling it twice without clearPreviousData queues every
     * lane twice for the manual save.
     */
    public void getExistingLaneDefinition(){
        if (mRadar.getLaneDefinitionList() != null)
          previousLaneDefinition.addAll(mRadar.getLaneDefinitionList());
    }

    /**
     * Works from a copy taken now, so the set and order of lanes removed are fixed at call time.
     * There is no null check here, so a null list throws NullPointerException in the ArrayList
     * constructor.
     */
    public void removeAllLaneDefinitions(CompletionCallback<Void> finalCallback) {
        List<LaneDefinition> laneDefinitions = new ArrayList<>(mRadar.getLaneDefinitionList());
        removeNextLane(0, laneDefinitions, finalCallback);
    }

    /**
     * Removes one lane per completed callback; the first failure reports to finalCallback and
     * stops, leaving the rest in place.
     */
    private void removeNextLane(int index, List<LaneDefinition> laneDefinitions, CompletionCallback<Void> finalCallback) {
        if (index >= laneDefinitions.size()) {
            finalCallback.onCompleted(null); // All lanes processed
            return;
        }

        LaneDefinition laneDefinition = laneDefinitions.get(index);
        int laneNumber = laneDefinition.getLaneNumber();

        mRadar.removeLaneDefinition(laneNumber, new CompletionCallback<Void>() {
            @Override
            public void onCompleted(Void result) {
                removeNextLane(index + 1, laneDefinitions, finalCallback); // Move to next lane
            }

            @Override
            public void onFailed(String errorMessage) {
                finalCallback.onFailed(errorMessage); // Report error and stop processing
            }
        });
    }


    /**
     * Replaces the snapshot with a new empty list and clears the direction mask; lanes already in
     * laneQueue stay there.
     */
    public void clearPreviousData(){
        previousLaneDefinition = new ArrayList<>();
        valLD =0;
    }

    /**
     * Bars are floor(log2(magnitude / 16)) capped at 5: 256 gives 4, 1024 gives 5, 20 gives 0 and
     * 8 gives -1, while 0 gives Integer.MIN_VALUE because log(0) is negative infinity.
     */
    private int getRssBars(int magnitude) {
        int bars = Math.min(5, (int) (Math.log((double) magnitude/16)/ Math.log(2)));
        return bars;
    }

    /**
     * The placeholder text appears only when both charts are GONE, and the axis caption is hidden
     * at the same time.
     */
    public void checkTrafficSelectedState() {
        boolean trafficSelected = (mGraphFarTraffic.getVisibility() != View.GONE || mGraphNearTraffic.getVisibility() != View.GONE);
        mNoTrafficSelectedTextView.setVisibility(trafficSelected ? View.GONE : View.VISIBLE);
        mYAxisTextView.setVisibility(trafficSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * Redraws the lanes from the radar after a successful removal and shows the radar's error text
     * in a toast on failure.
     */
    @Override
    public void onRemoveLaneDefinition(int laneNum) {
        mRadar.removeLaneDefinition(laneNum, new CompletionCallback<Void>() {
            @Override
            public void onCompleted(Void result) {
                updateLaneDefinitions();
            }

            @Override
            public void onFailed(String errorMessage) {
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * An existing lane keeps its radar number, and a new lane takes an unused one. Before saving,
     * the lane is checked against every other lane with strict comparisons, so lanes that only
     * touch are accepted. For example, with an existing 10–20, a new 20–30 passes, while 12–18,
     * 10–18 and 10–20 are rejected. Any conflict fails the dialog and nothing is sent.
     */
    @Override
    public void onSetLaneDefinition(int laneNum, float start, float end, boolean isDirectionLeft, final EditLaneDefDialog.IStatusListener listener) {
        int laneNumber;
        LaneDefinition def = mRadar.getLaneDefinition(laneNum);

        if (def == null) {
            // This is a new lane definition
            laneNumber = mRadar.getUnusedLaneNumber();
        }
        else {
            laneNumber = def.getLaneNumber();
        }
        def = new LaneDefinition(laneNumber, start, end);

        // Radars without two-direction support always store an unknown direction, whatever the
        // dialog chose.
        if (mRadar.supportsTwoLaneDirections()) {
            def.setDirection(isDirectionLeft ? LaneDirectionEnum.DIRECTION_LEFT : LaneDirectionEnum.DIRECTION_RIGHT);
        }
        else {
            def.setDirection(LaneDirectionEnum.DIRECTION_UNKNOWN);
        }

        StringBuilder message = new StringBuilder();
        boolean isOverlapping = false;

        for (LaneDefinition cur : mRadar.getLaneDefinitionList()) {
            if (cur.getLaneNumber() == def.getLaneNumber()) {
                continue;
            }

            boolean startPointOveralpping = (cur.getLaneStart() > def.getLaneStart() && cur.getLaneStart() < def.getLaneEnd());
            boolean startEndOveralpping = (cur.getLaneEnd() > def.getLaneStart() && cur.getLaneEnd() < def.getLaneEnd());
            boolean sameLane = ((def.getLaneStart() == cur.getLaneStart()) && (def.getLaneEnd() == cur.getLaneEnd()));
            boolean newStartOverlapping = (def.getLaneStart() > cur.getLaneStart() && def.getLaneStart() < cur.getLaneEnd());
            boolean newEndOverlapping = (def.getLaneEnd() > cur.getLaneStart() && def.getLaneEnd() < cur.getLaneEnd());
            // Check if the new lane overlaps with other lanes

            if (startPointOveralpping || startEndOveralpping || sameLane || newEndOverlapping || newStartOverlapping) {
                // Each conflict adds two lines naming both lanes in 1-based numbers, so lanes 0
                // and 2 appear as 1 and 3 in each order.
                message.append(getContext().getString(R.string.overlapping_lane_message, def.getLaneNumber() + 1, cur.getLaneNumber() + 1));
                message.append(getContext().getString(R.string.next_line));
                message.append(getContext().getString(R.string.overlapping_lane_message, cur.getLaneNumber() + 1, def.getLaneNumber() + 1));
                message.append(getContext().getString(R.string.next_line));

                isOverlapping = true;
            }
        }

        if (isOverlapping) {
            listener.onFailure(message + getContext().getString(R.string.next_line) + getContext().getString(R.string.lane_not_saved_please_try_again));
        } else {
            // Only conflict-free lanes reach the radar; on success the lanes are redrawn before
            // the dialog is told.
            mRadar.setLaneDefinition(def, new CompletionCallback<Void>() {
                @Override
                public void onCompleted(Void result) {
                    updateLaneDefinitions();
                    listener.onSuccess();
                }

                @Override
                public void onFailed(String errorMessage) {
                    listener.onFailure(errorMessage);
                }
            });
        }
    }

    /**
     * Draws a preview on the far chart only, whatever its range, and keys the arrow by lane
     * number; nothing is sent to the radar.
     */
    @Override
    public void displayCurrentLaneOnPlot(int laneNum, float start, float end, boolean isDirectionLeft) {
        // Show lane definition on graph

        mGraphFarTraffic.getLaneRenderer().addLane(laneNum, start, end);

        if (isDirectionLeft) {
            mGraphFarTraffic.getLaneDirectionRenderer().addLaneDirection(laneNum, DIRECTION_ARROW_X_POS_PERCENT, (start+end)/2, LaneDirectionRenderer.DirectionEnum.DIRECTION_LEFT);
        }
        else {
            mGraphFarTraffic.getLaneDirectionRenderer().addLaneDirection(laneNum, DIRECTION_ARROW_X_POS_PERCENT, (start+end)/2, LaneDirectionRenderer.DirectionEnum.DIRECTION_RIGHT);
        }
    }

    /**
     * Redraws the lanes from the radar and clears the far chart's legends.
     */
    @Override
    public void resetLanes(){
        updateLaneDefinitions();
        mGraphFarTraffic.getStatsRenderer().removeAllStats();
    }

    /**
     * Clears both charts and redraws every radar lane in sorted order, on the far chart when its
     * start is at or above the breakpoint and on the near chart otherwise. Arrows are keyed by
     * position in the sorted list, not by lane number, so lanes numbered 2 and 5 get arrow keys 0
     * and 1; bidirectional and unknown lanes get no arrow.
     */
    public void updateLaneDefinitions() {
        // Lanes are sorted before being added to the graph
        List<LaneDefinition> allLanes = new ArrayList<>();

        if (mRadar.getLaneDefinitionList() != null) {
            allLanes.addAll(mRadar.getLaneDefinitionList());
            Collections.sort(allLanes);
        }

        mGraphFarTraffic.getLaneRenderer().clear();
        mGraphFarTraffic.getLaneDirectionRenderer().clear();
        mGraphNearTraffic.getLaneRenderer().clear();
        mGraphNearTraffic.getLaneDirectionRenderer().clear();
        int laneCount = 0;

        for (LaneDefinition lane : allLanes) {
            LaneDirectionRenderer.DirectionEnum directionEnum;
            float top = lane.getLaneStart();
            float bottom = lane.getLaneEnd();
            float middle = (top + bottom) / 2;

            switch(lane.getDirection()) {
                case DIRECTION_LEFT:
                    directionEnum = LaneDirectionRenderer.DirectionEnum.DIRECTION_LEFT;
                    break;

                case DIRECTION_RIGHT:
                    directionEnum = LaneDirectionRenderer.DirectionEnum.DIRECTION_RIGHT;
                    break;

                default:
                    directionEnum = LaneDirectionRenderer.DirectionEnum.DIRECTION_NONE;
                    break;
            }

            if (top >= mTrafficBreakpoint) {
                mGraphFarTraffic.getLaneRenderer().addLane(lane.getLaneNumber(), top, bottom);
                mGraphFarTraffic.getLaneDirectionRenderer().addLaneDirection(
                        laneCount, DIRECTION_ARROW_X_POS_PERCENT, middle, directionEnum);

            }
            else {
                mGraphNearTraffic.getLaneRenderer().addLane(lane.getLaneNumber(), top, bottom);
                mGraphNearTraffic.getLaneDirectionRenderer().addLaneDirection(laneCount, DIRECTION_ARROW_X_POS_PERCENT, middle, directionEnum);
            }

            laneCount++;
        }
    }

    /**
     * With isAutoLane and at least one lane, the y range fits the lanes with 5 units of margin,
     * clamped to the axis limits; for example, lanes running from 12 to 60 mph give 7 to 65.
     * Otherwise the range is 0 to the unit limit. If the far chart already shows that range as
     * whole numbers, only a toast appears; otherwise both y ranges are set.
     */
    public void updateViewPortLimits(boolean isAutoLane) {
        int maxYAxisValue = (mRadar.getRadarUnitsIndex() == UnitsTypeEnum.UN_MPH.getValue() ? MAX_YAXIS_VALUE_MPH : MAX_YAXIS_VALUE_KPH);
        float minRange = 0;
        float maxRange = maxYAxisValue;

        if (isAutoLane) {
            List<LaneDefinition> allLanes = new ArrayList<>();
            if (mRadar.getLaneDefinitionList() != null) {
                allLanes.addAll(mRadar.getLaneDefinitionList());
                Collections.sort(allLanes);
            }

            if (!allLanes.isEmpty()) {
                int min = (int)allLanes.get(0).getLaneStart();
                // The fit uses the first lane's start and the last lane's end after sorting, both
                // truncated to whole numbers.
                int max = (int)allLanes.get(allLanes.size()-1).getLaneEnd();
                minRange = Math.max(min - 5, 0);
                maxRange = Math.min(max + 5, maxYAxisValue);
            }
        }

        if (((int)mGraphFarTraffic.getViewport().getMinY(false)) == minRange && ((int)mGraphFarTraffic.getViewport().getMaxY(false)) == maxRange){
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context,context.getString(R.string.graph_reset_zoom_limit_message),Toast.LENGTH_SHORT).show();
            }
        }
        else {
            mGraphFarTraffic.getViewport().setMinY(minRange);
            mGraphFarTraffic.getViewport().setMinYAxisLimit(0);
            mGraphFarTraffic.getViewport().setMaxY(maxRange);
            mGraphFarTraffic.getViewport().setMaxYAxisLimit(maxYAxisValue);

            // The near chart's y range collapses to 0..0 whenever the far range is reset.
            mGraphNearTraffic.getViewport().setMinY(0);
            mGraphNearTraffic.getViewport().setMaxY(0);
        }
    }

    /*
     * Rendering options: histograms
     */

    public boolean isHistogramVisible() {
        // Read from the far chart only, since showHistogram always sets both charts alike.
        return mGraphFarTraffic.getHistogramRenderer().isVisible();
    }

    public void showHistogram(boolean showHistogram) {
        mGraphFarTraffic.getHistogramRenderer().setVisible(showHistogram);
        mGraphNearTraffic.getHistogramRenderer().setVisible(showHistogram);
    }

    /*
     * Rendering options: RSS blips
     */

    public boolean isRssVisible() {
        return mGraphFarTraffic.getRssRenderer().isVisible();
    }

    public void showRss(boolean showRss) {
        mGraphFarTraffic.getRssRenderer().setVisible(showRss);
        mGraphNearTraffic.getRssRenderer().setVisible(showRss);
    }

    public boolean isStatsVisible() {
        return mGraphFarTraffic.getStatsRenderer().isVisible();
    }

    public void showStats(boolean showStats) {
        mGraphFarTraffic.getStatsRenderer().setVisible(showStats);
        mGraphNearTraffic.getStatsRenderer().setVisible(showStats);
    }

    /**
     * The width is read from the controller on every refresh, so a change here moves both windows
     * on the next tick.
     */
    public int getViewWidthSecs() {
        return mStreamingController.getViewWidthSecs();
    }

    public void setViewWidthSecs(int secs) {
        mStreamingController.setViewWidthSecs(secs);
    }

    /**
     * Sets the far chart to 0..280 whatever the units, and leaves the axis limits as they are.
     */
    public void zoomOutForAutoLane() {
        mGraphFarTraffic.getViewport().setMaxY(MAX_YAXIS_VALUE_MPH);
        mGraphFarTraffic.getViewport().setMinY(0);

    }

    /**
     * Steps 10 units at each end. Zooming out is clamped to the axis limits, and when nothing
     * changes the out-limit toast appears. A zoom-in is applied only if the new span is larger
     * than the 40-unit minimum: 0..100 becomes 10..90, but 30..80 would become 40..70 (span 30)
     * and is refused with a toast.
     */
    public void zoom(boolean in) {
        double newMax;
        double newMin;
        if (in) {
             newMax = mGraphFarTraffic.getViewport().getMaxY(false)-10;
             newMin = mGraphFarTraffic.getViewport().getMinY(false)+10;
        }
        else {
             newMax = Math.min(mGraphFarTraffic.getViewport().getMaxY(false)+10, mGraphFarTraffic.getViewport().getMaxYAxisLimit());
             newMin = Math.max(mGraphFarTraffic.getViewport().getMinY(false)-10, mGraphFarTraffic.getViewport().getMinYAxisLimit());
        }
        Context context = getContext();
        if (newMax == mGraphFarTraffic.getViewport().getMaxY(false) && newMin == mGraphFarTraffic.getViewport().getMinY(false)){
            if (context!=null)
            Toast.makeText(context,context.getString(R.string.graph_zoom_out_limit_message),Toast.LENGTH_SHORT).show();
        }
        else if (( newMax - newMin) > mGraphFarTraffic.getViewport().getMinYAxisLength()){
        mGraphFarTraffic.getViewport().setMaxY(newMax);
        mGraphFarTraffic.getViewport().setMinY(newMin);
        }
        else{
            if (context!=null) {

                Toast.makeText(context, context.getString(R.string.graph_zoom_in_limit_message), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Target handle shared with the streaming controller. addDataPoint keeps its points in
     * ascending x order, and plots are ordered by the x of their first point, truncated to a whole
     * number; a null argument compares as equal.
     */
    private static class Plot implements Comparable {
        /**
         * Running offset for far, right-of-origin drawing, added to on every refresh by
         * updateChart and never reset.
         */
        public double increment = 0.0;
        private List<DataPoint> dataPoints;
        private boolean isFarTraffic;
        private Boolean leftOfOrigin;
        private int maxMag;

        Plot() {
            dataPoints = new ArrayList<>();
        }

        @Override
        public int compareTo(Object o) {
            // Plots are ordered by the x value of their first data point
            Plot plt = (Plot)o;
            return (dataPoints != null && o != null) ?
                    ((int)dataPoints.get(0).getX()) - ((int)plt.dataPoints.get(0).getX()) : 0;
        }
    }

    /**
     * Inner class because it reads the outer view's display density. It holds one series per radar
     * and confirm state, each starting with a single (0,0) point and a marker size of 1.33 points
     * scaled by density, for example 3.99 pixels at density 3.
     */
    private class RadarDataSeries {
        private static final float SERIES_SIZE_IN_POINTS = 1.33f;
        private PointsGraphSeries<DataPoint>[][] mSeries;

        public RadarDataSeries() {
            mSeries = new PointsGraphSeries[NUM_RADARS][NUM_CONFIRM_STATES];

            DataPoint[] datapoints = new DataPoint[1];
            datapoints[0] = new DataPoint(0,0);
            float size = SERIES_SIZE_IN_POINTS * getResources().getDisplayMetrics().density;

            for (int i = 0; i<NUM_RADARS; i++) {
                for (int j=0; j<NUM_CONFIRM_STATES; j++) {
                    mSeries[i][j] = new PointsGraphSeries<>(datapoints);
                    mSeries[i][j].setSize(size);
                }
            }

            getData(RadarNumEnum.RADAR0, ConfirmedStateEnum.CONFIRMED).setColor(RADAR0_CONFIRMED_COLOR);
            getData(RadarNumEnum.RADAR1, ConfirmedStateEnum.CONFIRMED).setColor(RADAR1_CONFIRMED_COLOR);
            getData(RadarNumEnum.RADAR0, ConfirmedStateEnum.UNCONFIRMED).setColor(RADAR0_UNCONFIRMED_COLOR);
            getData(RadarNumEnum.RADAR1, ConfirmedStateEnum.UNCONFIRMED).setColor(RADAR1_UNCONFIRMED_COLOR);
        }

        /**
         * Indexes by the enums' numeric values, so those values must stay within 0 and 1 to fit
         * the 2×2 array.
         */
        public PointsGraphSeries<DataPoint> getData(RadarNumEnum radarNum, ConfirmedStateEnum confirmState) {
            return mSeries[radarNum.getValue()][confirmState.getValue()];
        }
    }

}
