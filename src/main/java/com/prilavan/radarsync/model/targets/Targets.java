/*
 * Keeps the live list of tracked targets for one radar, merges each incoming remote target report
 * into it by id, and mirrors each target onto up to three charts (range, magnitude, speed).
 * updateElseAddTarget handles each report: it either extends a matching TargetHistory, filling
 * skipped entries, or builds a new one through addnewtgt. MarkTargetConfirmed and
 * updateTargetDirection later recolor confirmed targets and set their lanes from the range chart.
 * Targets removed with DelTarget can be parked in a delayed list, which delDelayedTarget ages out
 * and isObscured also searches. Per-lane counts are raised when a target is added with a lane, or
 * later through the lane-assigned callback.
 */
package com.prilavan.radarsync.model.targets;

import android.util.Log;

import com.prilavan.radarsync.controllers.Lane;
import com.prilavan.radarsync.controllers.LaneList;
import com.prilavan.radarsync.model.ConfirmedStateEnum;
import com.prilavan.radarsync.model.IChartRec;
import com.prilavan.radarsync.model.radars.IConvertUnits;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

public class Targets implements TargetHistory.LaneAssignedListener
{
    // ################# attributes ############################ //

    public int rdrNum = 0;
    /**
     * Live targets in insertion order; the copy-on-write list lets for-each loops run over a
     * snapshot while other calls add or remove targets.
     */
    private List<TargetHistory> tglist = new CopyOnWriteArrayList<>();
    /**
     * Targets removed with toDelayedList set; isObscured still compares against them until
     * delDelayedTarget drops them.
     */
    private List<TargetHistory> tglistDelayed = new CopyOnWriteArrayList<>();
    /**
     * Identity maps compare keys by reference, so a plot handle is found only with the same
     * TargetHistory instance that AddTarget stored, not with a clone or an equal copy.
     */
    private final Map<TargetHistory, Object> magPlotIds = Collections.synchronizedMap(new IdentityHashMap<>());
    private final Map<TargetHistory, Object> trPlotIds = Collections.synchronizedMap(new IdentityHashMap<>());
    /**
     * Opaque ARGB pen colors: grey for unconfirmed targets, blue for confirmed ones.
     */
    private int unconfTgtColor = 0xFF888888;
    private int confTgtColor = 0xFF0000FF;
    /**
     * Supplies th.uid for new targets; the values are random, not sequential.
     */
    private Random rg = new Random();
    /**
     * Per-lane counters for lanes 0 to 11; AddTarget and onLaneAssigned ignore lane numbers
     * outside this range.
     */
    private int[] lncnts = new int[12];
    private double[] lnavgspeed = new double[12];
    /**
     * Shared counter for both missed-packet and duplicate-packet events; totaladdcnt counts every
     * call to updateElseAddTarget, and the log lines print the two together.
     */
    int missedpckcnt = 0;
    int totaladdcnt = 0;
    private static final String TAG = "Targets";

    // ################# constructors ############################ //
    public Targets() {
    }

    /**
     * Colors are ARGB ints; radarNum is passed to every chart addTarget call so the charts can
     * tell radars apart.
     */
    public Targets(int unconfColor, int confColor, int radarNum)
    {
        unconfTgtColor = unconfColor;
        confTgtColor = confColor;
        this.rdrNum = radarNum;
    }

    // ################# public ############################ //

    public TargetHistory GetTargetByTimeStamp(int ts) {
        // Matches the timestamp of the first history entry, the one recorded when the target was
        // first seen; the first match in list order wins, and null means no match.
        for (TargetHistory t : tglist) {
                if (t.history.get(0).timestamp == ts) {
                    return t;
                }
            }

            return null;
    }

    public void clearTargetCnts() {
        // Resets only the lane counts; lnavgspeed keeps its values.
        for (int i = 0; i < lncnts.length; i++) {
            lncnts[i] = 0;
        }
    }

    public TargetHistory GetClonedTargetByIndex(int index) {
        int i = 0;
        // Walks the list instead of calling get, so any index outside the list, negative included,
        // falls through to null; a clone is returned rather than the stored instance.
        for (TargetHistory t : tglist) {
            if (i == index) {
                return t.clone();
            }
            i++;
        }
        return null;
    }

    /// <summary>
    /// confirmed target color
    /// </summary>
    public void setConfTgtColor(int color) {
        this.confTgtColor = color;
    }

    public int getConfTgtColor()
    {
        return this.confTgtColor;
    }

    public void setUnConfTgtColor(int color) {
        this.unconfTgtColor = color;
    }

    public int getUnconfTgtColor()
    {
        return this.unconfTgtColor;
    }

    public int getNumTgts()
    {
        return this.tglist.size();
    }

    public List<Integer> getAllTargetsAge(int minAge)
    {
        List<Integer> ret = new ArrayList<>();
        // Ages are returned in list order, skipping targets younger than minAge.
        for (TargetHistory t : tglist)
            if (t.age >= minAge) {
                ret.add(t.age);
            }
        return ret;
    }


    public boolean SetTargetPair(TargetHistory target, int pairId)
    {
        // indexOf matches with equals, and the pair id is then written on the stored element at
        // that index.
        int index = this.tglist.indexOf(target);
        if (index == -1) {
            return false;
        }
        tglist.get(index).targetPairId = pairId;
        return true;
    }



    public TargetHistory GetNextTarget(TargetHistory tgt)
    {
        // Works as a cursor: null yields the first target or null on an empty list, and a target
        // that is last or not in the list yields null.
        if (tgt == null) {
            try {
                return tglist.get(0);
            } catch (IndexOutOfBoundsException e) {
                return null;
            }
        }
        int ind = this.tglist.indexOf(tgt);
        if (ind == -1) {
            return null;
        }
        ind++;
        try {
            return tglist.get(ind);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    public double GenAvgSpeedFromHistory(int seconds, int lane, IConvertUnits c)
    {
        double avgspeed = 0;
        TargetHistory endhist = null;
        try {
            // The newest target anchors the window; with an empty list the average is 0.
            endhist = this.tglist.get(this.tglist.size() - 1);
        } catch (IndexOutOfBoundsException e) {
            return avgspeed;
        }
        // The window start is the newest target's first timestamp minus the span converted to
        // packet counts. If that target started at 1000 and packetSecsToCnt(10) returned 250,
        // targets in the lane first seen at 750 or later are averaged. The start is clamped at 0.
        int startts = endhist.history.get(0).timestamp - c.packetSecsToCnt(seconds);
        startts = startts < 0 ? 0 : startts;
        double num = 0;
        int den = 0;
        for (TargetHistory t : this.tglist) {
            if ((t.history.get(0).timestamp >= startts) && (t.getLaneNo() == lane))
            {
                // Only positive speeds count, so stopped targets do not pull the average down; if
                // none qualify the result stays 0.
                if (t.speed > 0) {
                    num = num + (t.speed);
                    den = den + (1);
                }
            }
        }
        //This computes average speed over a time window where only the moving vehicles are taken into account
        if (den > 0) {
            avgspeed = num / den;
        }
        return avgspeed;
    }

    public void updateLaneStatsOnChart(int dispIntrvl, IChartRec trchart, boolean showAvgAndCnt,
                                       IConvertUnits c, String metric, IntervalsManager intervalMgr) {
        // Both the chart and the interval manager are needed to build any legend, so the method
        // does nothing without them.
        if (trchart == null || intervalMgr == null) {
            return;
        }
        for (int lane = 0; lane < this.lncnts.length; ++lane) {
            int count = intervalMgr.getTotalCountForLane(lane);
            double laneSpeed = intervalMgr.getLastIntervalAverageSpeed(lane);
            int lastIntervalCount = intervalMgr.getLastIntervalCount(lane);

            // Initially since there is no complete interval, we calculate last X secs' avg speed
            double avgSpeedLastXSecs = intervalMgr.calculateAverageSpeedForLastXSeconds(lane, dispIntrvl, LocalDateTime.now());
            // When averages are shown and the recent window holds no speed, the count is shown as
            // 0 as well, so the legend does not show a count without an average.
            if (avgSpeedLastXSecs == 0 && showAvgAndCnt) {
                count = 0;
            }
            // Until the first full interval finishes, a zero last-interval speed is replaced by
            // the recent average. For example, 0 before the first cycle and 42.5 over the last X
            // seconds shows "Last: 42.5".
            if (!intervalMgr.isOneCycleComplete() && laneSpeed == 0) {
                laneSpeed = avgSpeedLastXSecs;
            }

            if (showAvgAndCnt) {
                String avgStr =  String.format(Locale.getDefault(), "Avg: %2.1f%s (C:%d)", avgSpeedLastXSecs, metric, count);
                trchart.setLaneLegend(lane, avgStr, 1, 1, true);
                String lastIntStr =  String.format(Locale.getDefault(), "Last: %2.1f%s (C:%d)", laneSpeed, metric, lastIntervalCount);
                trchart.setLaneLegend(lane, lastIntStr, 1, 2, true);
            } else {
                // Without averages, only the cumulative count is shown, with legend row 0 and the
                // final flag false.
                trchart.setLaneLegend(lane, "Count: " + count, 1, 0, false);
            }
        }
    }

    public boolean DelTarget(TargetHistory targetHist, boolean toDelayedList)
    {
        int index = this.tglist.indexOf(targetHist);
        // Plot handles are dropped and the target is queued for the delayed list even when it is
        // not in tglist; the result is true only if it was removed from tglist.
        magPlotIds.remove(targetHist);
        trPlotIds.remove(targetHist);
        if (toDelayedList) {
            tglistDelayed.add(targetHist);
        }
        if (index != -1) {
            return tglist.remove(targetHist);
        } else {
            return false;
        }
    }

    public void delDelayedTarget(int curts)
    {
        // age in timestamp counts after which a delayed target is dropped
        int delaysts = 12 * 25;
        // 12 * 25 = 300 counts; with curts at 1000, delayed targets whose end timestamp is 700 or
        // less are dropped.
        for (int i = 0; i < tglistDelayed.size(); ++i) {
            if (tglistDelayed.get(i).endts() <= curts - delaysts)
            {
                tglistDelayed.remove(i);
                // Removal shifts the later elements left, so the index is stepped back to recheck
                // the element that moved into slot i.
                i--;
            }
        }
    }

    public void AddTarget(TargetHistory target, IChartRec rangechart, IChartRec magchart,
                          IChartRec trchart, int rangeRef, IConvertUnits c)
    {
        this.tglist.add(target);
        // A negative lane means the lane is not known yet; the target is registered so
        // onLaneAssigned raises the count once a lane is set, and a known lane is counted now.
        if (target.getLaneNo() < 0) {
            target.addListener(this);
        } else {
            if (target.getLaneNo() < this.lncnts.length) {
                lncnts[target.getLaneNo()]++;
            }
        }

        if (rangechart != null) {
            target.plotid = rangechart.addTarget(this.rdrNum);
            rangechart.setPenColor(target.plotid, this.unconfTgtColor);
            // Replays history entries 0 to age-1 onto the chart, so the history must hold at least
            // age entries.
            for (int n = 0; n < target.age; ++n) {
                rangechart.addDataToTarget(target.plotid, target.history.get(n).timestamp,
                        c.rangeToDistance(target.history.get(n).range, rangeRef), target.maxmag, 0, false);
            }
        }
        if (magchart != null) {
            // The magnitude and speed plot handles go into the identity maps because TargetHistory
            // keeps only the range plot id.
            Object magPlotId = magchart.addTarget(this.rdrNum);
            magPlotIds.put(target, magPlotId);
            magchart.setPenColor(magPlotId, this.unconfTgtColor);
            for (int n = 0; n < target.age; ++n) {
                magchart.addDataToTarget(magPlotId, target.history.get(n).timestamp,
                        target.history.get(n).mag, target.maxmag, 0, false);
            }
        }
        if (trchart != null) {
            Object trPlotId = trchart.addTarget(this.rdrNum);
            trPlotIds.put(target, trPlotId);
            trchart.setPenColor(trPlotId, this.unconfTgtColor);
            for (int n = 0; n < target.age; ++n) {
                // Speed is plotted converted to mph, independent of the chosen display metric.
                trchart.addDataToTarget(trPlotId, target.history.get(n).timestamp, c.speedToMph(target.history.get(n).speed), target.maxmag, 0, false);
            }
        }
    }

    @Override
    public void onLaneAssigned(int lane) {
        // Guards the fixed twelve-slot array against out-of-range lanes.
        if (lane >= 0 && lane < lncnts.length) {
            lncnts[lane]++;
        }
    }

    // ################# privates ############################ //
    private void addnewtgt(RemoteTarget remt, int ts, IChartRec rangechart, boolean validtgt, int rangeRef, IConvertUnits c) throws Exception {
        TargetHistory th = new TargetHistory(remt.mAge - 1);
        // Entries before the newest copy the current range, speed, mag and miss values, since only
        // the latest report is known. Timestamps count back one per entry: with mAge 4 and ts 100,
        // indices 0 to 2 get 97, 98 and 99, and index 3 gets 100.
        for (int n = 0; n < remt.mAge - 1; ++n) {
            th.SetParamValue(n, remt.mRange, TargetParamEnum.range);
            th.SetParamValue(n, remt.mSpeed, TargetParamEnum.speed);
            th.SetParamValue(n, remt.mMag, TargetParamEnum.mag);
            th.SetParamValue(n, remt.mMiss, TargetParamEnum.miss);
            th.SetParamValue(n, ts - (remt.mAge - 1) + n, TargetParamEnum.timestamp);
        }
        th.uid = rg.nextInt();
        th.updated = true;
        th.id = remt.mId;
        th.maxmag = remt.mMag;
        th.age = remt.mAge;
        th.validtgt = validtgt;
        th.SetParamValue(remt.mAge - 1, remt.mRange, TargetParamEnum.range);
        th.SetParamValue(remt.mAge - 1, remt.mSpeed, TargetParamEnum.speed);
        th.SetParamValue(remt.mAge - 1, remt.mMag, TargetParamEnum.mag);
        th.SetParamValue(remt.mAge - 1, remt.mMiss, TargetParamEnum.miss);
        th.SetParamValue(remt.mAge - 1, ts, TargetParamEnum.timestamp);

        if (rangechart != null) {
            int k = rangechart.rangeToLaneNum(c.rangeToDistance(remt.mRange, rangeRef));
            // The plot direction follows the lane's side of the origin, defaulting to true when
            // the range maps to no lane.
            boolean plotDirection = k >= 0 ? rangechart.isLaneLeftOfOrigin(k) : true;
            th.plotid = rangechart.addTarget(this.rdrNum, plotDirection);
            if (!validtgt) {
                rangechart.setPenColor(th.plotid, this.unconfTgtColor);
            } else {
                rangechart.setPenColor(th.plotid, this.confTgtColor);
            }
            // Only the current point is plotted, unlike AddTarget, which replays the whole
            // history.
            rangechart.addDataToTarget(th.plotid, ts, c.rangeToDistance(remt.mRange, rangeRef), th.maxmag, 0, false);
        }
        this.tglist.add(th);
    }

    public void markAllTargetsAsStale() {
        // Clears the flag that updateElseAddTarget sets on every merged report, so a target still
        // false after a round of reports got none.
        for (TargetHistory target : tglist) {
            target.updated = false;
        }
    }

    public boolean MarkTargetConfirmed(TargetHistory cloneTgt, IChartRec rangechart, IChartRec magchart,
                                       IChartRec trchart, int rangeRef,IConvertUnits c, boolean isInitialState) {
        if (tglist.isEmpty()) {
            Log.e(TAG, "MarkTargetConfirmed: empty tglist");
            return false;
        }
        for (TargetHistory th: tglist) {
            // Matches by id, not by reference: the clone supplies the average distance and
            // direction, while the stored target supplies the plot id and receives the lane.
            if (th.id == cloneTgt.id) {
                th.confirmed = true;

                if (rangechart != null) {
                    float avgDist = cloneTgt.AverageTargetDist(rangeRef, c);
                    // Each chart failure returns false at once, leaving confirmed set and any
                    // earlier chart changes applied.
                    if (!rangechart.updatePlotRangeHistogram(th.plotid, avgDist)) {
                        Log.e(TAG, "MarkTargetConfirmed: unable to UpdatePlotRangeHistogram");
                        return false;
                    }
                    if (!rangechart.setPenColor(th.plotid, this.confTgtColor)) {
                        Log.e(TAG, "MarkTargetConfirmed: unable to SetPenColor (rangechart)");
                        return false;
                    }
                    // The scroll direction is set only for a positive direction, and it is true
                    // only when the direction equals 1.
                    if (cloneTgt.direction > 0) {
                        if (!rangechart.setTargetScrollDir(th.plotid, cloneTgt.direction == 1)) {
                            Log.e(TAG, "MarkTargetConfirmed: unable to set scroll dir (rangechart)");
                            return false;
                        }
                    }
                    int laneNo = rangechart.rangeToLaneNum(avgDist);
                    if (laneNo >= 0) {
                        // isInitialState chooses setLaneNoInitial instead of setLaneNo.
                        if (!isInitialState) {
                            th.setLaneNo(laneNo);
                        } else {
                            th.setLaneNoInitial(laneNo);
                        }
                    }
                }
                if (magchart != null) {
                    // A target with no stored magnitude handle skips the recolor without failing.
                    if (magPlotIds.containsKey(th) && !magchart.setPenColor(magPlotIds.get(th), this.confTgtColor)) {
                        Log.e(TAG, "MarkTargetConfirmed: unable to SetPenColor (magchart)");
                        return false;
                    }
                }
                if (trchart != null) {
                    if (trPlotIds.containsKey(th) && !trchart.setPenColor(trPlotIds.get(th), this.confTgtColor)) {
                        return false;
                    }
                }
                return true;
            }
        }
        Log.e(TAG, "MarkTargetConfirmed: id not found");
        return false;
    }

    public boolean updateTargetDirection(TargetHistory cloneTgt, IChartRec rangechart, int rangeRef,
                                         IConvertUnits c, boolean isInitialState) {
        if (tglist.isEmpty()) {
            Log.e(TAG, "MarkTargetConfirmed: empty tglist");
            return false;
        }
        for (TargetHistory th: tglist) {
            if (th.id == cloneTgt.id) {
                th.confirmed = true;

                if (rangechart != null) {
                    float avgDist = cloneTgt.AverageTargetDist(rangeRef, c);
                    if (!rangechart.updatePlotRangeHistogram(th.plotid, avgDist)) {
                        Log.e(TAG, "MarkTargetConfirmed: unable to UpdatePlotRangeHistogram");
                        return false;
                    }
                    // The lane distance uses the newest range entry for a non-negative speed and
                    // the oldest entry otherwise, unlike MarkTargetConfirmed, which uses the
                    // average distance.
                    float dirDistance = cloneTgt.speed >= 0 ?
                            c.rangeToDistance(cloneTgt.history.get(cloneTgt.age - 1).range, rangeRef) :
                            c.rangeToDistance(cloneTgt.history.get(0).range, rangeRef);

                    if (!rangechart.setPenColor(th.plotid, this.confTgtColor)) {
                        Log.e(TAG, "MarkTargetConfirmed: unable to SetPenColor (rangechart)");
                        return false;
                    }
                    // In the initial state, a clone whose lane is already in 0 to 253 returns true
                    // with no scroll or lane change; otherwise the scroll direction is set and
                    // false is returned, so the lane update below runs only outside the initial
                    // state.
                    if (isInitialState) {
                        if (cloneTgt.getLaneNo() >= 0 && cloneTgt.getLaneNo() < 254) {
                            return true;
                        }
                        rangechart.setTargetScrollDir(th.plotid, cloneTgt.direction == 1);
                        return false;
                    } else {
                        if (cloneTgt.direction > 0) {
                            if (!rangechart.setTargetScrollDir(th.plotid, cloneTgt.direction == 1)) {
                                return false;
                            }
                        }
                    }
                    // The lane is written only outside the initial state, and only when the
                    // distance maps to a lane.
                    int laneNo = rangechart.rangeToLaneNum(dirDistance);
                    if (laneNo >= 0) {
                        if (!isInitialState) {
                            th.setLaneNo(laneNo);
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    public int updateElseAddTarget(RemoteTarget remt, int ts, IChartRec rangechart, boolean validtgt,
                                   int rangeRef, IConvertUnits c, int missPktThreshold) throws Exception {
    	this.totaladdcnt++;

        //MSB of mag is the valid bit
        if ((remt.mMag & 0xFFFF8000) == 0xFFFF8000) {
            validtgt = true;
        }
        // Keeps the low 15 bits; 0xFFFF8123 becomes 0x0123 and marks the target valid.
        remt.mMag &= 0x7FFF;//reset valid bit to avoid overflow

        if (this.tglist.isEmpty()) {
            // An empty list skips the id search and always creates a new target.
            if (ts == 0) {
                Log.e(TAG, "ts IS ZERO");
            }
            addnewtgt(remt, ts, rangechart, validtgt, rangeRef, c);
            return 1;
        }
        for (TargetHistory th: this.tglist) {
            if (th.id == remt.mId) {
                //current target data is always at end of array.
                //index age-1 is the same as length-1
                int ageDelta = remt.mAge - th.age - 1;
                if (remt.mAge > th.age + missPktThreshold) {
                	Log.e(TAG, "Missed packet (#" + this.missedpckcnt++ + " of " + this.totaladdcnt + "). tg#:" + remt.mId + ",age=" + remt.mAge + ",myage=" + th.age + ",ntgts=" + this.tglist.size());
                } else if ((remt.mAge == th.age) && (remt.mAge != 32767)) {
                	Log.e(TAG, "Dup packet? (#" + this.missedpckcnt++ + " of " + this.totaladdcnt + "). tg#:" + remt.mId + ",age=" + remt.mAge + ",myage=" + th.age + ",ntgts=" + this.tglist.size());
                }
                // The age must be updated before the fill loop, because the loop indexes from the
                // new age.
                th.age = remt.mAge;
                if (th.validtgt != validtgt) {
                    th.validtgt = validtgt;
                    //change color
                    if (rangechart != null) {
                        if (!validtgt)
                            rangechart.setPenColor(th.plotid, this.unconfTgtColor);
                        else
                            rangechart.setPenColor(th.plotid, this.confTgtColor);
                    }
                }
                // update, fill in missing packets if any
                while (ageDelta >= 0) {
                    try {
                        th.SetParamValue(th.age - ageDelta - 1, remt.mRange, TargetParamEnum.range);
                        th.SetParamValue(th.age - ageDelta - 1, remt.mSpeed, TargetParamEnum.speed);
                        th.SetParamValue(th.age - ageDelta - 1, remt.mMag, TargetParamEnum.mag);
                        th.SetParamValue(th.age - ageDelta - 1, remt.mMiss, TargetParamEnum.miss);
                        th.SetParamValue(th.age - ageDelta - 1, ts - ageDelta, TargetParamEnum.timestamp);
                    } catch (Exception e) {
                        // A failed write is logged and the loop keeps filling the remaining
                        // entries.
                        Log.e(TAG, "Failed to set param value", e);
                    }
                    ageDelta--;
                }
                if (th.maxmag < remt.mMag) {
                    th.maxmag = remt.mMag;
                }
                //update this target
                th.updated = true;

                if (rangechart != null) {
                    float tsInSecs = 1.0F;
                    int packetSecsToCnt = c.packetSecsToCnt(tsInSecs);
                    // Marks one point per second of target age: with packetSecsToCnt(1) at 25,
                    // ages 26, 51 and so on pass the magnitude and true; every other point passes
                    // 0 and false.
                    if ((th.age - 1) % packetSecsToCnt == 0 && (th.age - 1) > 0) {
                        rangechart.addDataToTarget(th.plotid, ts, c.rangeToDistance(remt.mRange, rangeRef), th.maxmag, remt.mMag, true);
                    } else {
                        rangechart.addDataToTarget(th.plotid, ts, c.rangeToDistance(remt.mRange, rangeRef), th.maxmag, 0, false);
                    }
                }
                // Every path returns 1, whether it updated or added.
                return 1;
            }
        }
        addnewtgt(remt, ts, rangechart, validtgt, rangeRef, c);
        return 1;
    }

    public <T> List<T> getPlots(ConfirmedStateEnum state) {
        List<T> plots = new ArrayList<>();
        for (TargetHistory t : tglist) {
            // Any state other than CONFIRMED selects the unconfirmed targets; plotid is cast
            // unchecked to the caller's T.
            if (state == ConfirmedStateEnum.CONFIRMED) {
                if (t.confirmed) {
                    plots.add((T) t.plotid);
                }
            } else {
                if (!t.confirmed) {
                    plots.add((T) t.plotid);
                }
            }
        }
        return plots;
    }

    public Map<Object, TargetHistory> getTargets(ConfirmedStateEnum state) {
        // Keyed by plot id, so targets sharing a plot id overwrite each other in the map.
        Map<Object, TargetHistory> plots = new HashMap<>();
        for (TargetHistory t : tglist) {
            if (state == ConfirmedStateEnum.CONFIRMED) {
                if (t.confirmed) {
                    plots.put(t.plotid, t);
                }
            } else {
                if (!t.confirmed) {
                    plots.put(t.plotid, t);
                }
            }
        }
        return plots;
    }

    public boolean isObscured(TargetHistory target, Lane.Direction direction,
                              LaneList laneList, int rangeRef, IConvertUnits c) {
        Lane.Direction direction1 = direction;
        double averageTargetDist = target.AverageTargetDist(rangeRef, c);
        int id = target.id;
        String str = String.format("%.2f", averageTargetDist);
        // search combined tglist first then tglistdelayed
        for (List<TargetHistory> targets: Arrays.asList(tglist, tglistDelayed)) {
            // Walks each list from newest to oldest, tglist first and then the delayed list.
            for ( ListIterator it = targets.listIterator(targets.size()) ; it.hasPrevious(); ) {
                TargetHistory t  = (TargetHistory) it.previous();

                // Only valid targets can obscure another.
                if (!t.validtgt) continue;
                double otherDist = t.AverageTargetDist(rangeRef, c);
                Lane.Direction otherDirection = laneList.getDirectionFromHitPos(otherDist);
                // When the other target's position gives no direction, it takes the requested
                // direction, so only the other checks decide.
                if (otherDirection == Lane.Direction.NONE) {
                    otherDirection = direction1;
                }
                int currtgtid = t.id;
                long otherStart = t.startts();
                long targetStart = target.startts();
                long otherEnd = t.endts();
                long targetEnd = target.endts();

                // timestamp tolerance when comparing target lifetimes
                long tsTolerance = 50L;
                // The target is obscured when its lifetime fits inside the other's lifetime,
                // widened by 50 counts on each side, and it is farther than the other. The
                // direction must also match, unless the requested direction is NONE. For example,
                // a target spanning 100 to 200 fits inside another spanning 120 to 180.
                if (
                        targetStart >= otherStart - tsTolerance &&
                                targetEnd <= otherEnd + tsTolerance &&
                                target != t &&
                                averageTargetDist > otherDist &&
                                (direction == Lane.Direction.NONE || direction == otherDirection)
                )
                    return true;

            }
        }

        return false;
    }


}
