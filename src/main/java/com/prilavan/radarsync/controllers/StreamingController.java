package com.prilavan.radarsync.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.comms.ConnectionStateEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.dialogs.OnAverageSPeedIntervalChangeListener;
import com.prilavan.radarsync.fragments.AverageSpeedInterval;
import com.prilavan.radarsync.helpers.RadarInfoMonitor;
import com.prilavan.radarsync.helpers.Stats;
import com.prilavan.radarsync.messages.pd300.StreamRequest;
import com.prilavan.radarsync.model.ConfirmedStateEnum;
import com.prilavan.radarsync.model.IChartRec;
import com.prilavan.radarsync.model.RadarNumEnum;
import com.prilavan.radarsync.model.UnitsTypeEnum;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.BaseStreamingRadar;
import com.prilavan.radarsync.model.radars.PD300Radar;
import com.prilavan.radarsync.model.radars.RadarManager;
import com.prilavan.radarsync.model.radars.SpeedLaneBxxRadar;
import com.prilavan.radarsync.model.targets.IntervalData;
import com.prilavan.radarsync.model.targets.IntervalsManager;
import com.prilavan.radarsync.model.targets.RemoteTarget;
import com.prilavan.radarsync.model.targets.TargetHistory;
import com.prilavan.radarsync.model.targets.TargetSummaryData;
import com.prilavan.radarsync.model.targets.Targets;
import com.prilavan.radarsync.views.GetLaneCount;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.tribuo.Example;
import org.tribuo.Feature;
import org.tribuo.MutableDataset;
import org.tribuo.clustering.ClusterID;
import org.tribuo.clustering.ClusteringFactory;
import org.tribuo.clustering.hdbscan.HdbscanModel;
import org.tribuo.clustering.hdbscan.HdbscanTrainer;
import org.tribuo.datasource.ListDataSource;
import org.tribuo.impl.ArrayExample;
import org.tribuo.provenance.SimpleDataSourceProvenance;

public class StreamingController implements Handler.Callback, OnAverageSPeedIntervalChangeListener
{
    private final static String TAG = StreamingController.class.getSimpleName();

    private static StreamingController sInstance = null;

    static final int STATS_COUNT = 1000;

    private Context mContext;

    private AutoLaneEventListener autoLaneEventListener;

    private LaneList laneList = new LaneList();

    /**
     * True when the radar reports metric units
     */
    public static boolean isMetric = false;
    private Stopwatch autoLaningTime = new Stopwatch();
    private Stopwatch idleTime = new Stopwatch();
    private Stopwatch extendingTime = new Stopwatch();
    private GetLaneCount getLaneCount;
    private AverageSpeedInterval averageSpeedInterval;
    public boolean extending = false;
    private boolean isAutoLaneComplete = false;
    private double unlanedTgtsThreshold = 0.015;
    private double aggregateSpeed = 0.0;
    private long extendLimit = 30 * 1000;


    //region Properties --------------------------------

    private int mViewWidthSecs = 10;			// Running seconds time width of the plot graph
    private int avgSpeedInterval;
    private ScheduledExecutorService intervalScheduler;
    private ScheduledExecutorService updateChartRecordScheduler;
    private int mUpdateSpeedCycle = 0;	// Cycle when we should update the speed
    long[] deltatimes = new long[StreamingController.STATS_COUNT];
    long mPrevRcvTime = 0;
    int cnt = 0;
    //endregion -----------------------------------------

    //region Fields ------------------------------------
    private Handler mHandler;							// Handler Thread for updating graph plot in realtime
    private int mStreamPcktCnt;					// Count of the # of streaming packets we have received
    private IChartRec mChartRec;						// Chart reference
    private Targets targets;
    private boolean mUpdateSpeedNextcycle = false;	// Flag to update speeds after the next cycle
    private boolean mUpdateSpeedNeeded = false;	// Flag to update speeds once we reach given cycle count
    private boolean mStreamingEnabled = false;		// Flag that shows whether we are streaming targets (= true)
    private boolean isStopping = false;

    private static final int MAX_TARGET_AGE_SECS = 10;

    //region Auto-Lane --------------------------------------------------
    public boolean manualStop = false;										// Whether the user manually stopped the search
    public boolean isAutoLaning = false;
    public boolean doneRunningAutolane = true;						// Whether auto-laning has finished (or is not running)
    private List<FilteredHit> filteredHits = new ArrayList<>();								// Indexes should correspond when clustering happens
    private List<Lane> prevLanes = new ArrayList<>();                                // Saved lane data from previous iteration
    private EmptyAreaList emptySpace = new EmptyAreaList();							// Removed lanes we can't split further to add to resets list
    private List<TargetSummaryData> mTargetSummaryList = new ArrayList<>();	// Target summary data
    private AtomicInteger unlanedTgts = new AtomicInteger();                        // Atomic = thread safe
    private AverageQueue densityHist = new AverageQueue(5);                         // Represents the previous iterations' lane densities
    private AverageQueue changeHist = new AverageQueue(20);                 // Manages iteration history, and average change will correspond to averaged density
    //endregion -----------------------------------------------------

    private Targets[] mLiveTargetCache = new Targets[2];				// Live (incomplete) targets for the two radars
    private Targets[] mLiveCompleteTgts = new Targets[2];				// Live (complete) targets for the two radars
    private int[] mTotalValidTgts = new int[2];						// Total count of valid targets we have seen
    private IntervalsManager manager;
    //endregion ----------------------------------------

    //region Singleton Management Methods --------------

    /**
     * Instantiates a new instance of the stream representation and sets the reference to a chart
     * @param context The context to use for streaming
     */
    private StreamingController(Context context)
    {
        mContext = context;
    }

    /**
     * Initializes the stream manager for use in the application
     * @param context The application context of the application
     */
    public static void initInstance(Context context)
    {
        // Only the first context is kept; later calls don't replace the instance.
        if (sInstance == null)
        {
            // Create the instance

            sInstance = new StreamingController(context);
        }
    }

    /**
     * Returns null until initInstance has run.
     */
    public static StreamingController getInstance()
    {
        return sInstance;
    }

    public void setEventListener(AutoLaneEventListener listener) {
        this.autoLaneEventListener = listener;
    }

    public void setGetLaneCount(GetLaneCount getLaneCount) {
        this.getLaneCount = getLaneCount;
    }

    public void setAvgSpeedInterval(AverageSpeedInterval averageSpeedInterval) {
        this.averageSpeedInterval = averageSpeedInterval;
    }

    //endregion ----------------------------------------

    //region Start and Stop Methods --------------------

    /**
     * Start the streaming of target data
     * @param chart The chart to plot all streaming target data
     * @param cb A callback for the start request completion event
     */
    public void start(IChartRec chart, StreamRequest.CompletionCallback cb)
    {
        // The max lane count comes from the radar; without one it falls back to 12 lanes.
        BaseStreamingRadar radar = (BaseStreamingRadar) RadarManager.getRadar();
       if (radar != null) {
           manager = new IntervalsManager(LocalDateTime.now(), Duration.ofSeconds(60), radar.getMaxLanes());
       } else {
           manager = new IntervalsManager(LocalDateTime.now(), Duration.ofSeconds(60), 12);
       }

        if (radar instanceof SpeedLaneBxxRadar) {
            updateChartRecordScheduler = Executors.newSingleThreadScheduledExecutor();
            // Stats refresh every second on the plot handler thread from the first second.
            // startUpdateChartRecScheduler below adds a second task to the same executor.
            updateChartRecordScheduler.scheduleWithFixedDelay(this::postUpdateShowStatsOnChart, 0, 1, TimeUnit.SECONDS);
            // Pick the unit system from the radar's configured units

            UnitsTypeEnum useUnts= SpeedLaneOperations.getInstance().getRadarReference().getUnits();
            // Units other than these four leave isMetric at its previous value.
            if (useUnts == UnitsTypeEnum.UN_FPS || useUnts == UnitsTypeEnum.UN_MPH)
                StreamingController.isMetric = false;
            else if (useUnts == UnitsTypeEnum.UN_MPS || useUnts == UnitsTypeEnum.UN_KPH)
                StreamingController.isMetric = true;

            startUpdateChartRecScheduler();
        }

        mChartRec = chart;
        mStreamPcktCnt = 0;
        mUpdateSpeedNextcycle = false;
        mUpdateSpeedNeeded = false;
        mUpdateSpeedCycle = 0;
        mTotalValidTgts[1] = 0;
        mTotalValidTgts[0] = 0;

        // Initialize live targets list

        mLiveTargetCache[RadarNumEnum.RADAR0.getValue()] = new Targets(0, 0, RadarNumEnum.RADAR0.getValue());
        mLiveTargetCache[RadarNumEnum.RADAR1.getValue()] = new Targets(0, 0, RadarNumEnum.RADAR1.getValue());

        mLiveCompleteTgts[RadarNumEnum.RADAR0.getValue()] = new Targets(0, 0, RadarNumEnum.RADAR0.getValue());
        mLiveCompleteTgts[RadarNumEnum.RADAR1.getValue()] = new Targets(0, 0, RadarNumEnum.RADAR1.getValue());

        // Check if need to create handler (only when NOT streaming)

        if (!mStreamingEnabled)
        {
            HandlerThread handlerThread = new HandlerThread("PlotUpdateThread");
            handlerThread.start();
            Looper looper = handlerThread.getLooper();

            mHandler = new Handler(looper, this);

            // Drop any registration left from a stream that ended without a full stop
            unregisterReceiverQuietly(mRemoteTargetsReceiver);
            unregisterReceiverQuietly(mRemoteTargetsSummaryReceiver);

            // Subscribe call backs

            try
            {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    // Android 13 and later require an export flag. The receivers are marked not
                    // exported, so only this app's broadcasts reach them.
                    mContext.registerReceiver(mRemoteTargetsReceiver, new IntentFilter("INTENT_HR_NOTIFY_REMOTE_TARGETS"), null, mHandler, Context.RECEIVER_NOT_EXPORTED);
                    mContext.registerReceiver(mRemoteTargetsSummaryReceiver, new IntentFilter("INTENT_HR_NOTIFY_TARGET_SUMMARY"), null, mHandler, Context.RECEIVER_NOT_EXPORTED);
                }
                else {
                    mContext.registerReceiver(mRemoteTargetsReceiver, new IntentFilter("INTENT_HR_NOTIFY_REMOTE_TARGETS"), null, mHandler);
                    mContext.registerReceiver(mRemoteTargetsSummaryReceiver, new IntentFilter("INTENT_HR_NOTIFY_TARGET_SUMMARY"), null, mHandler);
                }
            } catch (IllegalStateException ex) {
                // Registration failures are ignored
            }

            // Start packet streaming

            enableStreaming(true, cb);
        }
        else
        {
            // Otherwise just return completion event and exit

            if (cb != null)
            {
                cb.onStreamSetCompleted();
            }
        }
    }

    /**
     * Clean up and stop the stream, also deleting the reference to the chart
     * @param cb A callback for the stop request completion event
     */
    public void stop(StreamRequest.CompletionCallback cb)
    {
        // Receivers are unregistered only while streaming and connected. Otherwise just the stop
        // notification and callback run, and only when a callback is given.
        if (mStreamingEnabled && (DeviceMgr.getInstance().getState() == ConnectionStateEnum.STATE_CONNECTED))
        {
            isStopping = true;
            mChartRec = null;		// Reset chart

            // Remove targets receiver

            mContext.unregisterReceiver(mRemoteTargetsReceiver);
            mContext.unregisterReceiver(mRemoteTargetsSummaryReceiver);

            enableStreaming(false, new StreamRequest.CompletionCallback()
            {
                @Override
                public void onStreamSetCompleted()
                {
                    isStopping = false;
                    Intent intent = new Intent("stream_notify_stop");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    if (cb != null)
                    {
                        cb.onStreamSetCompleted();
                    }
                }
            });
        }
        else if (cb != null)
        {
            isStopping = false;
            Intent intent = new Intent("stream_notify_stop");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            cb.onStreamSetCompleted();
        }
    }

    /**
     * Checks the state if we are in the process of stopping the stream
     * @return TRUE if in the process of stopping the stream
     */
    public boolean isStopping()
    {
        return isStopping;
    }

    /**
     * Gets whether the stream is currently enabled or not
     * @return Flag to describe the state of the stream
     */
    public boolean isStreamingEnabled()
    {
        return mStreamingEnabled;
    }

    /**
     * Sets the enablement of the current stream
     * @param enable Flag to set the enable state of the stream
     * @param cb A callback that is called when the start completes (or stream is disabled)
     */
    private void enableStreaming(boolean enable, StreamRequest.CompletionCallback cb)
    {
        // Send the working request to start targets streaming

        StreamRequest req = new StreamRequest(mContext, cb);

        req.enableStreamLanePresence(false);
        req.enableStreamTargetSummary(enable);
        req.enableStreamValidatedTargets(enable);
        req.enableStreamAllTargetsWithoutSummary(false);

        // Send all changes out to the device

        req.send();

        // Assume the device has already “started”
        mStreamingEnabled = enable;
    }

    //endregion ----------------------------------------

    /**
     * Updates the live targets of one radar with a received packet and moves finished targets to the complete list
     * @return Number of targets added or updated
     */
    private int processTargets(
            RemoteTarget[] tgts,
            Targets liveTgts,
            Targets cmdTgts,
            boolean displayOnChart,
            boolean rdr0Flag)
    {
        int tgtCnt = 0;
        int timestamp;
        targets = cmdTgts;

        // Get radar reference

        BaseStreamingRadar radar = (BaseStreamingRadar) RadarManager.getRadar();
        if (radar == null)
        {
            // Can't process targets - no radar present
            Log.e(TAG, "Can't process targets - no radar present");
            return 0;
        }

        // Process all new incoming targets

        int cycleInterval = radar.getCycleInterval();
        // Synthetic cycle timestamp: packet count times cycle interval, so it grows by one cycle
        // interval per received packet. For example, packet 40 at a cycle interval of 50 gives
        // 2000.
        timestamp = mStreamPcktCnt * cycleInterval;		// Dummy timestamp until we have it from the device
        for (RemoteTarget t : tgts)
        {
            try
            {
                // Update/add

                tgtCnt += liveTgts.updateElseAddTarget(
                        t,
                        timestamp,
                        mChartRec,
                        rdr0Flag,
                        radar.getRangeResolution(),
                        radar,
                        cycleInterval);

                // Target speed in MPH (result unused)
                Math.round(RadarManager.getRadar().speedToMph(t.mSpeed));

            }
            catch (Exception ex)
            {
                Log.e(TAG, "Exception processing targets: " + ex.getMessage(), ex);
            }
        }

        // Scroll chart once we have processed all the targets
        if (displayOnChart && (mChartRec != null))
        {
           mChartRec.scrollChart(cycleInterval);
        }

        // Process targets
        TargetHistory tgt = liveTgts.GetNextTarget(null);
        TargetHistory nxtTgt;
        boolean isBxx = radar instanceof SpeedLaneBxxRadar;
        while (tgt != null)
        {
            // Fetch the successor before tgt can be deleted below, so iteration survives the
            // removal.
            nxtTgt = liveTgts.GetNextTarget(tgt);

            // A target absent from this packet has ended. It moves from the live cache to the
            // complete list and is deleted from the live cache.
            if (!tgt.updated)
            {
                if (tgt.validtgt)
                {
                    // Update total targets for radar

                    countTarget(liveTgts.rdrNum);

                    if (!liveTgts.MarkTargetConfirmed(
                            tgt,
                            mChartRec,
                            null,
                            null,
                            radar.getRangeResolution(),
                            radar,
                            isBxx))
                    {
                        Log.e(TAG, "Unable to MarkTargetConfirmed (chartTargetsRange)");
                    }
                }

                // ONLY add the target to the cmdTargets list when it has not been updated/seen anymore
                cmdTgts.AddTarget(tgt, null, null, null, radar.getRangeResolution(), radar);

                if (!isBxx) {
                    // Targets carry 0-based lanes here, so the inclusive upper bound also admits
                    // one index past the last lane.
                    if (tgt.getLaneNo() >= 0 && (tgt.getLaneNo() <= getLaneCount.getLaneCount())) {
                        manager.recordData(tgt.getLaneNo(), tgt.speed, LocalDateTime.now());
                    }
                    if (!isAutoLaning)
                        updateShowStatsOnChart();
                }


                // Now try to delete this latest target (from the live targets since it is dead)

                if (!liveTgts.DelTarget(tgt, true))
                {
                    Log.e(TAG, "Unable to delete target #" + tgt.id);
                }

                // Set the cycle when we want to force an update based on targets we now have, if it is not already needed

                if (!mUpdateSpeedNeeded)
                {
                    // This will get rid of itself once we reach "mUpdateSpeedCycle"

                    mUpdateSpeedNeeded = true;

                    // We should set this to 1/2 sec after the current timestamp.

                    mUpdateSpeedCycle = timestamp + radar.packetSecsToCnt((float)0.5);	// Add by 0.5 sec (in cycles)
                }
            }

            // Next target in our list of live targets

            tgt = nxtTgt;
        }

        // Delete delayed targets

        liveTgts.delDelayedTarget(timestamp);

        // Update speeds if we need to

        if (mUpdateSpeedNextcycle)
        {
            updateDelayEstSpeeds(timestamp);
            mUpdateSpeedNextcycle = false;
        }

        // Update if we need to

        if (mUpdateSpeedNeeded)
        {
            // Check to see if we are at (or passed) the right cycle to grab speeds

            if (timestamp >= mUpdateSpeedCycle)
            {
                // We are at (or above) the update speed cycle, so grab the speeds

                updateDelayEstSpeeds(timestamp);

                // And cancel the update flags since we are done now

                mUpdateSpeedNeeded = false;
                mUpdateSpeedNextcycle = false;
            }
        }
        // Only radar 0's pass refreshes stats, so each packet refreshes them once, not once per
        // radar. A nonpositive interval falls back to 30 seconds.
        if (cmdTgts.rdrNum == (RadarNumEnum.RADAR0).getValue()) {
            if (avgSpeedInterval <= 0 )
                avgSpeedInterval = 30;
            {
                updateShowStatsOnChart();
            }
        }
        return tgtCnt;
    }

    public void startScheduler() {
        // Any previous scheduler is shut down first, so only one interval timer runs.
        stopIntervalScheduler();

        intervalScheduler = Executors.newSingleThreadScheduledExecutor();
        // The first rollover comes one full interval after scheduling, not immediately.
        intervalScheduler.scheduleWithFixedDelay(() -> {
            manager.setNewInterval();
            manager.clearData();
            manager.beginNewIntervalAt(LocalDateTime.now(), Duration.ofSeconds(avgSpeedInterval));
        }, avgSpeedInterval, avgSpeedInterval, TimeUnit.SECONDS);

    }

    public void stopIntervalScheduler() {
        if (intervalScheduler != null){
            if (!intervalScheduler.isShutdown())
                intervalScheduler.shutdownNow();
        }
    }


    public void stopUpdateChartRecScheduler() {
        if (updateChartRecordScheduler != null){
            if (!updateChartRecordScheduler.isShutdown())
                updateChartRecordScheduler.shutdown();
        }
    }

    public void startUpdateChartRecScheduler() {
        updateChartRecordScheduler.scheduleWithFixedDelay(this::postUpdateShowStatsOnChart, 0, 1, TimeUnit.SECONDS);
    }

    private void postUpdateShowStatsOnChart() {
        Handler handler = mHandler;
        if (handler != null) {
            handler.post(this::updateShowStatsOnChart);
        }
    }

    private void unregisterReceiverQuietly(BroadcastReceiver receiver) {
        try {
            mContext.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ex) {
            // Not registered
        }
    }

    private void updateShowStatsOnChart() {

        if (manager == null || averageSpeedInterval == null) return;

        BaseStreamingRadar radar = (BaseStreamingRadar) RadarManager.getRadar();
        boolean isBxx = radar instanceof SpeedLaneBxxRadar;
        checkAndUpdateLastRecordForIntervalManager();


        int avgIntervals = getAvgSpeedIntervalInSeconds(averageSpeedInterval.getAvgSpeedInterval());
       if (targets != null) {
           targets.updateLaneStatsOnChart(avgIntervals, mChartRec, isBxx, radar, radar.getUnitsStr(), manager);
       }
    }

    private void checkAndUpdateLastRecordForIntervalManager() {
        // Get the most recent interval data and update its end time if necessary
        if (manager == null)
            return;

        BaseStreamingRadar radar = (BaseStreamingRadar) RadarManager.getRadar();
        LocalDateTime now = LocalDateTime.now();
        IntervalData latestInterval = manager.getLatestInterval();

        if (latestInterval != null) {
            LocalDateTime expectedEndTime = latestInterval.getExpectedEndTime();
            LocalDateTime endTime = latestInterval.getEndTime();

            // Use an existing time or set the end time
            if (endTime == null) {
                latestInterval.setEndTime(expectedEndTime);
                endTime = expectedEndTime;
            }

            int avgIntervals = (averageSpeedInterval == null) ? 30 : getAvgSpeedIntervalInSeconds(averageSpeedInterval.getAvgSpeedInterval());

            // if current time is after the latest interval's end time. Create new interval for each time unit passed
            if (now.isAfter(endTime)) {
                LocalDateTime currentTime = latestInterval.getStartTime().plus(latestInterval.intervalDuration);
                while (currentTime.isBefore(now) || currentTime.isEqual(now)) {
                    IntervalData newInterval = new IntervalData(Duration.ofSeconds(avgSpeedInterval), radar.getMaxLanes());
                    newInterval.setStartTime(currentTime);
                    manager.intervals.put(currentTime, newInterval);
                    // New intervals are started one interval after the latest start and stepped
                    // until now, so missed intervals are filled even with no traffic. The step
                    // uses the selected interval, but the duration uses avgSpeedInterval; the two
                    // can differ.
                    currentTime = currentTime.plus(Duration.ofSeconds(avgIntervals));
                }

            }
        }
    }

    public void countTarget(int rdrNum)
    {
        mTotalValidTgts[rdrNum]++;
    }

    //region Summary Data -----------------------------

    /**
     * Updates our delayed estimate of the speed and length
     * using a more accurate summary packet (if one exists)
     * @param cycleTS	Current system timestamp in cycles
     */
    private void updateDelayEstSpeeds(int cycleTS)
    {
        TargetHistory thist0, thist1, nxtHist;
        BaseRadar radar = RadarManager.getRadar();

        // Attempt to match targets with summary data

        Targets liveTgts0 = mLiveCompleteTgts[RadarNumEnum.RADAR0.getValue()];
        Targets liveTgts1 = mLiveCompleteTgts[RadarNumEnum.RADAR1.getValue()];
        if ((liveTgts0 == null) || (liveTgts1 == null))
        {
            return;
        }

        // Now go through targets and see what all needs to be updated

        thist0 = liveTgts0.GetNextTarget(null);
        while (thist0 != null)
        {
            // Go until we reach a target young enough to update

            while (thist0 != null)
            {
                // Targets older than the plot view width (in cycles) are pruned here. With a 10 s
                // view the limit is packetSecsToCnt(10) cycles; a zero timestamp disables pruning.
                if ((cycleTS == 0) || ((cycleTS - thist0.getStartTs()) <= radar.packetSecsToCnt(getViewWidthSecs())))
                {
                    break;
                }

                // Target too old (past X seconds) so delete it now

                nxtHist = liveTgts0.GetNextTarget(thist0);

                liveTgts0.DelTarget(thist0, false);

                thist0 = nxtHist;
            }

            if (thist0 == null)
            {
                // There are no targets younger than X seconds
                break;
            }

            // We found something young enough, now attempt to match to paired target

            if (thist0.targetPairId <= 0)
            {
                thist1 = liveTgts1.GetNextTarget(null);
                while (thist1 != null)
                {
                    // Go until we reach a target young enough to update

                    while (thist1 != null)
                    {
                        if ((cycleTS == 0) || ((cycleTS - thist1.getStartTs()) <= radar.packetSecsToCnt(getViewWidthSecs())))
                        {
                            break;
                        }

                        // Target too old (past X seconds) so delete it now

                        nxtHist = liveTgts1.GetNextTarget(thist1);
                        liveTgts1.DelTarget(thist1, false);
                        thist1 = nxtHist;

                    }

                    if (thist1 == null)
                    {
                        // There are no targets younger than X seconds
                        break;
                    }

                    // We found something young enough, now attempt to match to paired target

                    if (thist1.targetPairId <= 0)
                    {
                        // Determine if we have packet summary data for this target

                        TargetSummaryData tsummary = findTargetSummary(thist0, thist1);
                        if (tsummary != null)
                        {
                            // We found summary data, so match the two
                            // One set of delayed speeds/lens for both targets

                            applyMatch(thist0, thist1, liveTgts0, liveTgts1, tsummary);
                            if (!doneRunningAutolane)
                            {
                                updateAutoLane(thist0, thist1, tsummary);
                            }

                            // Matched, so move on to the next radar 0 target

                            break;
                        }
                    }

                    // Move to the next matching target and continue

                    thist1 = liveTgts1.GetNextTarget(thist1);
                }
            }

            // Move to the next target

            thist0 = liveTgts0.GetNextTarget(thist0);
            if (thist0 == null)
            {
                return;
            }
        }
    }

    /**
     * Add a detected vehicle's information to the lanes
     * @param thist0 One set of TargetHistory
     * @param thist1 Second set of TargetHistory
     * @param tsummary The target data summary to add
     */
    private void updateAutoLane(TargetHistory thist0, TargetHistory thist1, TargetSummaryData tsummary) {
        // The autolane stopwatch starts only on the first hit after a reset. Later calls keep it
        // running.
        if (!autoLaningTime.isRunning() && autoLaningTime.isElapsedTimeZero())
            autoLaningTime.start();

        if (extending) {
            if (!extendingTime.isRunning() && extendingTime.isElapsedTimeZero()) {
                extendingTime.start();
            }
        }

        // Extension ends once it has run past extendLimit, 30,000 ms.
        boolean checkforExtendTime = extendingTime.getElapsedTimeMillis() > extendLimit;
        // Completion is honoured when converged and either not extending or past the extension
        // limit. A manual stop ends the run at once. The idle stopwatch then starts, and its time
        // is later subtracted from the run time.
        if (isAutoLaneComplete && (!extending || checkforExtendTime) || manualStop) {
            doneRunningAutolane = true;
            extending = false;
            autoLaneEventListener.onAutoLaneCompleted();
            idleTime.start();
            return;
        }

        if (doneRunningAutolane)
            return;

        double MAX_LANE_WIDTH = tryToMeters(90);    // 27.432 meters = 90 feet
        double MAX_LANE_DISTANCE = tryToMeters(255); // 77.724 meters = 255 feet

        float avgDist = (thist0.averageTargetDist(getResEngMils()) + thist1.averageTargetDist(getResEngMils())) / 2;
        double avgTargetLen = (thist0.length + thist1.length) / 2.00;

        // Extension conditionals
        if (avgDist > MAX_LANE_DISTANCE || avgTargetLen > MAX_LANE_WIDTH)
            return;


        Targets tgts[] = mLiveTargetCache;
        Lane.Direction dir;
        if (tsummary.getDirection() == 1) {
            dir = Lane.Direction.LEFT;
        } else if (tsummary.getDirection() == 2) {
            dir = Lane.Direction.RIGHT;
        } else {
            dir = Lane.Direction.NONE;
        }
        BaseStreamingRadar rdr = (BaseStreamingRadar) RadarManager.getRadar();

        // See if either are obscured when attempting to add them to AutoLane
        if (tgts[RadarNumEnum.RADAR0.getValue()].isObscured(thist0, dir, laneList, getResEngMils(), rdr)) return;
        if (tgts[RadarNumEnum.RADAR1.getValue()].isObscured(thist1, dir, laneList, getResEngMils(), rdr)) return;

        double avgSpeed = (thist0.speed + thist1.speed) / 2.00;
        filteredHits.add(new FilteredHit(avgDist, avgSpeed, dir));
        aggregateSpeed += avgSpeed;

        // Build one-dimensional data points from the hit positions
        int[] shape = {filteredHits.size(), 1};
        double[][] dummyDataPoints = new double[shape[0]][shape[1]];

        // Fill dataPoints array with filteredHits
        for (int i = 0; i < filteredHits.size(); i++) {
            FilteredHit tempHit = filteredHits.get(i);
            dummyDataPoints[i][0] = tempHit.getPos();
        }

        // Create clustering dataset bundle
        ClusteringFactory clusteringFactory = new ClusteringFactory();
        List<Example<ClusterID>> examples = new ArrayList<>();
        for (double[] dataPoint : dummyDataPoints) {
            Example<ClusterID> example = new ArrayExample<>(clusteringFactory.generateOutput(0));
            for (int j = 0; j < dataPoint.length; j++) {
                String featureName = "Feature" + j;
                example.add(new Feature(featureName, dataPoint[j]));
            }
            examples.add(example);
        }

        // Wrap the examples in a data source
        SimpleDataSourceProvenance provenance = new SimpleDataSourceProvenance("HDBSCAN Data", clusteringFactory);
        ListDataSource<ClusterID> listSrc = new ListDataSource<>(examples, clusteringFactory, provenance);

        // Create a mutable dataset using the data source
        MutableDataset<ClusterID> boxedData = new MutableDataset<>(listSrc);

        // Create a clustering trainer
        HdbscanTrainer trainerTwo = new HdbscanTrainer(4, HdbscanTrainer.Distance.L1, 3, 1);
        // Train the clustering model using the mutable dataset
        HdbscanModel modelTwo = trainerTwo.train(boxedData);
        List<Integer> clusterLabels = modelTwo.getClusterLabels();

        prevLanes = laneList.savePrevLanes();
        laneList = new LaneList(clusterLabels, filteredHits, emptySpace, unlanedTgts);
        laneList.mergeAndRemoveInvalidLanes();

        // A new lane set is kept only if it is nonempty and its widths process against a 12 ft
        // (3.6576 m) limit. Otherwise the previous lanes are restored and this hit adds nothing to
        // the convergence history.
        if (!laneList.isEmpty() && laneList.processWidths(tryToMeters(12), emptySpace)) {
            autoLaneEventListener.onLaneDetected(laneList.size());
        } else {
            laneList = new LaneList(prevLanes); //restore lanes to previous
            return;
        }

        // Active time excludes idle time. The density division below becomes Infinity or NaN when
        // this is zero.
        long elapsedTimeMillis = autoLaningTime.getElapsedTimeMillis()- idleTime.getElapsedTimeMillis();
        double timeSeconds = elapsedTimeMillis / 1000.0;
        double rawDensity = filteredHits.size() / timeSeconds;
        // aggregateSpeed / 3600 / hit count is the mean speed divided by 3600. For example, 36
        // hits totalling 2160 mph give 60 / 3600 ≈ 0.0167. Dividing hit rate by it gives a traffic
        // density.
        double avgSpeedMPS = aggregateSpeed / 3600 / filteredHits.size();
        double adjDensity = rawDensity / avgSpeedMPS;

        densityHist.enqueue(adjDensity);
        double avgDensity = densityHist.getAverage();

        // Adjusts history size
        int newMaxChangeHistorySize = densityToHistorySize(avgDensity);
        // With integer sizes this runs whenever the size changes at all.
        if (Math.abs(changeHist.getMaxSize() - newMaxChangeHistorySize) >= 1) {
            changeHist.setMaxSize(newMaxChangeHistorySize);
        }

        // Only record lane change while the share of unlaned vehicles stays below the threshold
        if ((double) unlanedTgts.get() / filteredHits.size() < unlanedTgtsThreshold) {
            double avgChange = laneList.getCurrentChange(prevLanes);
            changeHist.enqueue(avgChange);
        } else if (!changeHist.isEmpty()) {
            changeHist = new AverageQueue(changeHist.getMaxSize()); // Clear changeHist
        }

        // Check if change threshold exceeded

        double changeThreshold = densityToChangeThreshold(avgDensity);

        // Autolane converges when a full window of lane changes averages under the density-based
        // threshold and every lane has a direction.
        if (changeHist.isFull() && changeHist.getAverage() < changeThreshold && laneList.isLanesHaveDirection()) {
            isAutoLaneComplete = true;
        }

        autoLaneEventListener.removeOldLanes();
        // Plot current lanes
        int i = 0;
        for (Lane l : laneList) {
            float start = (float) l.start;
            float end = (float) l.end;
            boolean lType = l.getDirection() == Lane.Direction.LEFT;
            autoLaneEventListener.displayCurrentLaneOnPlot(i, start, end, lType);
            i++;
        }

    }

    /**
     * Linearly maps the average vehicle density onto a change history size.
     * Cap between [min 5, max 20]
     *
     * @param adjDensity average vehicle density
     * @return history size
     */
    private int densityToHistorySize(double adjDensity) {
        int minSize = 5;
        int maxSize = 20;
        double maxDensity = 160.00;
        double minDensity = 0.00;
        minDensity = tryConvertDensityBounds(minDensity);
        maxDensity = tryConvertDensityBounds(maxDensity);

        // Cap change bounds
        adjDensity = adjDensity < minDensity ? minDensity : adjDensity;
        adjDensity = adjDensity > maxDensity ? maxDensity : adjDensity;

        int range = maxSize - minSize;

        // linear mapping: caps
        return minSize + (int) ((adjDensity / maxDensity) * range);
    }

    /**
     * Higher density gives a lower change threshold
     *
     * @param adjDensity average vehicle density, capped to the density bounds
     * @return change threshold
     */
    public double densityToChangeThreshold(double adjDensity) {
        double maxDensity = tryConvertDensityBounds(200.0);
        double minDensity = tryConvertDensityBounds(20.0);
        double maxThreshold = tryToMeters(0.03);
        double minThreshold = tryToMeters(0.115);

        // Cap change bounds
        adjDensity = adjDensity < minDensity ? minDensity : adjDensity;
        adjDensity = adjDensity > maxDensity ? maxDensity : adjDensity;

        // Slope is negative because the threshold at the higher density is the smaller one. A
        // density of 110, midway between 20 and 200, gives about 0.0725 in feet.
        double slope = (maxThreshold - minThreshold) / (maxDensity - minDensity);

        return minThreshold + slope * (adjDensity - minDensity); // DENSITY -> CHANGE THRESHOLD
    }

    /**
     * Converts density bounds from per-mile to per-kilometre when metric
     *
     * @param metric density bound per mile
     */
    private double tryConvertDensityBounds(double metric) {
        // A per-mile bound becomes per-kilometre in metric. For example, 160 becomes about 99.4.
        return isMetric ? metric / 1.60934 : metric;
    }

    /**
     * Converts units to meters if defaulted to feet
     *
     * @param streamUnit initially in feet
     * @return meters when metric, otherwise the value unchanged
     */
    public static double tryToMeters(double streamUnit) {
        // Uses the static isMetric flag as set by start(); before that it stays false, so values
        // stay in feet.
        return isMetric ? streamUnit * .3048 : streamUnit;
    }

    /**
     * Provides engineering resolution for the radar sensor
     * */
    private int getResEngMils() {
        return RadarInfoMonitor.getInstance().getRadar().getRngres();
    }


    /**
     * Resets all data pertaining to AutoLaning in StreamingController
     */
    public void resetAutoLaneLists() {
        // Empties all autolane state and restarts its stopwatches.
        filteredHits = new ArrayList<>();
        aggregateSpeed = 0.0;
        laneList = new LaneList();
        emptySpace = new EmptyAreaList();
        prevLanes = new ArrayList<>();

        densityHist = new AverageQueue(5);            // Represents the previous iterations' lane densities
        changeHist = new AverageQueue(20);

        isAutoLaning = false;
        doneRunningAutolane = true;
        isAutoLaneComplete = false;

        autoLaningTime = new Stopwatch();
        idleTime = new Stopwatch();
        // Extension timing is reset in place rather than replaced.
        extendingTime.reset();
    }

    public void resetExtendedTime() {
        // Halting idle time when extending resumes keeps it out of the active-time measure.
        idleTime.stop();
        extendingTime.reset();
    }

    public void resetCountAndAvg() {
        if (manager != null) {
            manager.clear();
            BaseStreamingRadar radar = (BaseStreamingRadar) RadarManager.getRadar();
            if(radar!= null)
                manager = new IntervalsManager(LocalDateTime.now(), Duration.ofSeconds(60), radar.getMaxLanes());

        }
    }


    TargetSummaryData findTargetSummary(TargetHistory t0, TargetHistory t1)
    {
        for (TargetSummaryData data : mTargetSummaryList)
        {
            // A summary matches only unused data with both target ids equal and summary ages at
            // least the targets' ages. The first match in list order wins.
            if ((!data.getUsed()) &&
                    (data.getId0() == t0.id) && (data.getAge0() >= t0.age) &&
                    (data.getId1() == t1.id) && (data.getAge1() >= t1.age))
            {
                return data;
            }
        }

        return null;
    }

    private void applyMatch(TargetHistory t0, TargetHistory t1, Targets lTgts0, Targets lTgts1, TargetSummaryData data)
    {
        BaseStreamingRadar radar = (BaseStreamingRadar) RadarManager.getRadar();

        // Both targets are now paired

        lTgts0.SetTargetPair(t0, t1.uid);
        lTgts1.SetTargetPair(t1, t0.uid);

        // Update target speed and len (and direction group)

        t0.speed = t1.speed = data.getSpeed();
        t0.length = t1.length = data.getLength();
        // Summary lane numbers start at 1; targets store 0-based lanes, so summary lane 1 becomes
        // lane 0.
        t0.setLaneNo(data.getLaneNo() - 1); // 0-based lanes
        t1.setLaneNo(data.getLaneNo() - 1); // 0-based lanes
        t0.direction = t1.direction = data.getDirection();
        boolean isBxx = radar instanceof SpeedLaneBxxRadar;
        // A target first made valid by its summary is counted and confirmed here. One already
        // valid was counted in processTargets, so only its direction is updated.
        if (!t0.validtgt)
        {
            // Mark as valid if we've received the summary packet for it

            t0.validtgt = true;

            // Update total targets for radar

            countTarget(lTgts0.rdrNum);

            if (!lTgts0.MarkTargetConfirmed(t0, mChartRec, null, null, radar.getRangeResolution(), radar, isBxx))
            {
                Log.e(TAG, "Unable to mark " + t0.id + " confirmed");
            }
        }
        else
        {
            if (!lTgts0.updateTargetDirection(t0, mChartRec, radar.getRangeResolution(), radar, isBxx))
            {
                Log.e(TAG, "Unable to mark " + t0.id + " confirmed");
            }
        }

        if (!t1.validtgt)
        {
            // Mark as valid if we've received the summary packet for it

            t1.validtgt = true;

            // Update total targets for radar

            countTarget(lTgts1.rdrNum);

            if (!lTgts1.MarkTargetConfirmed(t1, mChartRec, null, null, radar.getRangeResolution(), radar, isBxx))
            {
                Log.e(TAG, "Unable to mark " + t1.id + " confirmed");
            }
        }
        else
        {
            if (!lTgts1.updateTargetDirection(t1, mChartRec, radar.getRangeResolution(), radar, isBxx))
            {
                Log.e(TAG, "Unable to mark " + t1.id + " confirmed");
            }
        }

        t0.haveValidProps = true;

        // And delete this target summary match from our list of summary packet targets

        mTargetSummaryList.remove(data);

        // Copy reference speed/len from t1 if it has one

        if (t1.referenceSpeedMPH != 0)
        {
            t0.referenceSpeedMPH = t1.referenceSpeedMPH;
        }

        if (t1.referenceVehicleLenFt != 0)
        {
            t0.referenceVehicleLenFt = t1.referenceVehicleLenFt;
        }

        if (t0.referenceSpeedMPH != 0)
        {
            Log.d(TAG, String.format("T%d:T%d reference speed: %f",
                    t0.id, t1.id, t0.referenceSpeedMPH));
        }

        if (t0.referenceVehicleLenFt != 0)
        {
            Log.d(TAG, String.format("T%d:T%d reference length: %f",
                    t0.id, t1.id, t0.referenceVehicleLenFt));
        }
    }

    //endregion ----------------------------------------

    public int getPacketCount()
    {
        return mStreamPcktCnt;
    }

    public<T> List<T> getPlotsForRadar(RadarNumEnum rne, ConfirmedStateEnum cfs)
    {
        // The list is raw so plots of any element type can be merged. Complete targets come before
        // live ones.
        List l = new ArrayList<>();

        // Return a list comprised of all conditions for confirmed and unconfirmed targets on a given radar

        l.addAll(mLiveCompleteTgts[rne.getValue()].getPlots(cfs));
        l.addAll(mLiveTargetCache[rne.getValue()].getPlots(cfs));

        return l;
    }

    public Map<Object, TargetHistory> getTargetsForRadar(RadarNumEnum rne, ConfirmedStateEnum cfs)
    {
        Map<Object, TargetHistory> l = new HashMap<>();

        // Return a list comprised of all conditions for confirmed and unconfirmed targets on a given radar

        l.putAll(mLiveCompleteTgts[rne.getValue()].getTargets(cfs));
        l.putAll(mLiveTargetCache[rne.getValue()].getTargets(cfs));

        return l;
    }

    public int getViewWidthSecs()
    {
        return mViewWidthSecs;
    }

    public void setViewWidthSecs(int val)
    {
        mViewWidthSecs = val;
    }

    public List<Integer> getAllTargetsAge(int lastAge)
    {
        // Ages come from radar 0's live cache only.
        return mLiveTargetCache[0].getAllTargetsAge(lastAge);
    }

    /**
     * Notification that the connection to the device was lost
     */
    public void onConnectionLost()
    {
        mStreamingEnabled = false;
    }
    //endregion ----------------------------------------

    //region OnAvgSpeedInterval changed ---------------------------------------------------------
    @Override
    public void averageSpeedIntervalChanged(int newIntervalToIndex) {
        BaseStreamingRadar radar = (BaseStreamingRadar) RadarManager.getRadar();
        boolean isBxx = radar instanceof SpeedLaneBxxRadar;

        avgSpeedInterval = getAvgSpeedIntervalInSeconds(newIntervalToIndex);
        LocalDateTime currentTime = LocalDateTime.now();

        if (manager != null) {
            // Get the interval data of the current interval and set it's end time to the current time
            IntervalData currentIntervalData = manager.getIntervalData(currentTime);

            if (currentIntervalData != null) {
                currentIntervalData.setEndTime(currentTime);
            }

            manager.clear();
            // Bxx radars roll intervals on a timer of the chosen length. Other radars use one
            // interval spanning a day.
            if (isBxx) {
                manager.beginNewIntervalAt(LocalDateTime.now(), Duration.ofSeconds(avgSpeedInterval));
                startScheduler();
            } else {
                manager.beginNewIntervalAt(LocalDateTime.now(), Duration.ofDays(1));
            }

            updateShowStatsOnChart();


        }
    }

    private int getAvgSpeedIntervalInSeconds(int interval) {
       int avgIntervals = 0;
           // Index 0 to 3 maps to 30 s, 1 min, 5 min and 15 min; any other index means 30 s.
           switch (interval) {
            case 0:
                avgIntervals = 30; // 30 seconds
                break;
            case 1:
                avgIntervals = 60; // 1 minute
                break;
            case 2:
                avgIntervals = 300; // 5 minutes
                break;
            case 3:
                avgIntervals = 900; // 15 minutes
                break;
            default:
                avgIntervals = 30;
                break;
        }
        return avgIntervals;
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        // Returns false for every message, so the handler's default processing runs.
        return false;
    }



    //endregion----------------------------------------------------------------------------------

    //region Receivers ---------------------------------

    /**
     * Broadcast receiver for target summaries from the device
     */
    private BroadcastReceiver mRemoteTargetsSummaryReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Target summary arrived in device packet, so store it

            short id0 = intent.getShortExtra("EXTRA_HR_NOTE_TG_SUM_ID0", (short) 0);
            short id1 = intent.getShortExtra("EXTRA_HR_NOTE_TG_SUM_ID1", (short) 0);
            int startts0 = intent.getIntExtra("EXTRA_HR_NOTE_TG_SUM_START_CYCLE0", 0);
            int startts1 = intent.getIntExtra("EXTRA_HR_NOTE_TG_SUM_START_CYCLE1", 0);
            short age0 = intent.getShortExtra("EXTRA_HR_NOTE_TG_SUM_AGE0", (short) 0);
            short age1 = intent.getShortExtra("EXTRA_HR_NOTE_TG_SUM_AGE1", (short) 0);
            short maxmag0 = intent.getShortExtra("EXTRA_HR_NOTE_TG_SUM_MAG_MAX0", (short) 0);
            short maxmag1 = intent.getShortExtra("EXTRA_HR_NOTE_TG_SUM_MAG_MAX1", (short) 0);
            byte laneno = intent.getByteExtra("EXTRA_HR_NOTE_TG_SUM_LANE_NO", (byte) 0);
            byte direction = intent.getByteExtra("EXTRA_HR_NOTE_TG_SUM_DIRECTION", (byte) 0);
            short length_x_100 = intent.getShortExtra("EXTRA_HR_NOTE_TG_SUM_LENGTH_X_100", (short) 0);
            short speed_x_100 = intent.getShortExtra("EXTRA_HR_NOTE_TG_SUM_SPEED_X_100", (short) 0);


            TargetSummaryData tsum = new TargetSummaryData(
                    id0, id1,
                    length_x_100,
                    speed_x_100, age0, age1, maxmag0, maxmag1, startts0, startts1, laneno, direction);

            mTargetSummaryList.add(tsum);
            mUpdateSpeedNextcycle = true;

            // Summary lane numbers start from 1
            if (laneno >= 1 && (laneno <= getLaneCount.getLaneCount())) {
                LocalDateTime now = LocalDateTime.now();
                if (manager != null) {
                    // Speed arrives scaled by 100, so 6550 is recorded as 65.5.
                    manager.recordData(laneno - 1, ((double) speed_x_100) / 100, now);
                }
            }
            if (!isAutoLaning) {
                updateShowStatsOnChart();
            }
        }
    };

    /**
     * Broadcast receiver for ALL targets from the device
     */
    private BroadcastReceiver mRemoteTargetsReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            {   // Simple test to check frames of data. Shows mean/max/stddev


                long curr = System.currentTimeMillis();
                if (mPrevRcvTime == 0) {
                    mPrevRcvTime = curr;
                } else {
                    // Inter-packet times fill a ring of 1000 slots. Each time it wraps, mean, max
                    // and deviation are logged and the ring is overwritten.
                    deltatimes[cnt] = (curr - mPrevRcvTime);
                    mPrevRcvTime = curr;
                    if (++cnt >= StreamingController.STATS_COUNT) {
                        cnt =0;
                        double sigma = Math.sqrt(Stats.var(deltatimes));
                        double mean = Stats.mean(deltatimes);
                        long max = Stats.max(deltatimes);
                        Log.d(TAG, String.format("Thread name=%s: remote targets: mean=%f, max=%d, stddev=%f", Thread.currentThread().getName(), mean, max, sigma));
                    }
                }
            }


            // Remote targets arrived in device packet, so redraw the chart

            intent.getIntExtra("EXTRA_HR_NOTE_PACKET_COUNT", 0);

            Parcelable[] rdr0Arr = intent.getParcelableArrayExtra("EXTRA_HR_NOTE_RADAR0_TARGETS");
            Parcelable[] rdr1Arr = intent.getParcelableArrayExtra("EXTRA_HR_NOTE_RADAR1_TARGETS");

            RemoteTarget rdr0[] = null;
            RemoteTarget rdr1[] = null;
            if (rdr0Arr != null) {
                rdr0 = new RemoteTarget[rdr0Arr.length];
                for (int i = 0; i < rdr0Arr.length; ++i) {
                    rdr0[i] = (RemoteTarget) rdr0Arr[i];
                }
            }
            if (rdr1Arr != null) {
                rdr1 = new RemoteTarget[rdr1Arr.length];
                for (int i = 0; i < rdr1Arr.length; ++i) {
                    rdr1[i] = (RemoteTarget) rdr1Arr[i];
                }
            }

            // Note that each packet re-sends targets (except ones that have become invalid)

            mLiveTargetCache[RadarNumEnum.RADAR0.getValue()].markAllTargetsAsStale();
            mLiveTargetCache[RadarNumEnum.RADAR1.getValue()].markAllTargetsAsStale();
            int processed = 0;

            BaseRadar rdr = RadarManager.getRadar();
            boolean isPd300 = rdr instanceof PD300Radar;

            // Increment before processing so the first packet gets a nonzero timestamp. A zero
            // cycle timestamp makes updateDelayEstSpeeds skip its age check.
            mStreamPcktCnt++;

            if (rdr0 != null) {
                processed = processTargets(rdr0, mLiveTargetCache[RadarNumEnum.RADAR0.getValue()], mLiveCompleteTgts[RadarNumEnum.RADAR0.getValue()], true, isPd300);
                // Reports when fewer radar 0 targets were added or updated than the packet held,
                // for example on per-target exceptions.
                if (processed != rdr0.length) {
                    Toast.makeText(mContext, String.format("Did not add the # of radar 0 targets we should have (expected=%d, actual=%d).", rdr0.length, processed), Toast.LENGTH_SHORT).show();
                }
            }
            if (rdr1 != null) {
                processed = processTargets(rdr1, mLiveTargetCache[RadarNumEnum.RADAR1.getValue()], mLiveCompleteTgts[RadarNumEnum.RADAR1.getValue()], false, isPd300);
                if (processed != rdr1.length) {
                    Toast.makeText(mContext, String.format("Did not add the # of radar 1 targets we should have (expected=%d, actual=%d).", rdr1.length, processed), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    //endregion ----------------------------------------
}
