/*
 * Keeps the sample-by-sample track of one radar target as LocalTarget entries, together with
 * values derived for it such as speed, length and lane. Most analysis methods walk only the first
 * age samples, so age must not exceed history.size(); clone and FillMissingWithInterpolatedValues
 * are the methods here that set age themselves. Samples are read and written by TargetParamEnum
 * through GetParamValue and SetParamValue, which the cleanup passes (zeroing held miss values,
 * interpolating gaps, removing the mean) build on. setLaneNo notifies registered listeners, while
 * setLaneNoInitial does not.
 */
package com.prilavan.radarsync.model.targets;

import com.prilavan.radarsync.controllers.ConfigurationOperations;
import com.prilavan.radarsync.model.radars.IConvertUnits;
import com.prilavan.radarsync.model.radars.RadarConfigs;

import java.util.ArrayList;
import java.util.List;

public class TargetHistory {

    public int maxmag;
    public int id;
    /**
     * age bounds the loops in the distance, miss and cleanup methods instead of history.size().
     */
    public int age; // number of targets
    public List<LocalTarget> history;
    public int uid;
    public boolean confirmed;
    public boolean validtgt;
    public Object plotid;

    public double delayEstX = 0;
    public double delayEstY = 0;
    public double speed = 0;
    public double length = 0;
    public int targetPairId = -1;

    private double overlapPct;

    public double referenceSpeedMPH = 0; // mph
    public double referenceVehicleLenFt = 0; // ft
    public boolean referenceCounted = false;
    public boolean updated;
    public int direction = -1;
    /**
     * -1 until a lane is assigned.
     */
    private int _laneno = -1;
    public boolean haveValidProps = false;

    private List<LaneAssignedListener> mLaneAssignedListeners = new ArrayList<LaneAssignedListener>();

    public interface LaneAssignedListener{
        void onLaneAssigned(int _laneNo);
    }

    public int getLaneNo() {
        return _laneno;
    }
    /*
    Sets the lane number and notifies the listeners
     */
    public void setLaneNo(int value) {
        // The value is stored before any listener runs, so a listener calling getLaneNo already
        // sees the new lane; listeners are called in the order they were added.
        _laneno = value;
        for (LaneAssignedListener listener:mLaneAssignedListeners) {
            listener.onLaneAssigned(value);
        }
    }
    public void addListener(LaneAssignedListener listener){
        // contains relies on equals, so the same listener is kept once and notified once per
        // change.
        if(!mLaneAssignedListeners.contains(listener)) mLaneAssignedListeners.add(listener);
    }
    /*
    Sets the lane number without notifying the listeners
     */
    public  void setLaneNoInitial(int value) {
        _laneno = value;
    }

    public TargetHistory()
    {
        // 1024 is only the initial capacity; the list starts empty and age starts at 0.
        history = new ArrayList<LocalTarget>(1024);
    }

    public TargetHistory(List<LocalTarget> z) {
        // Each sample is copied field by field, so the new history shares no LocalTarget objects
        // with z; age is left at 0.
        history = new ArrayList<LocalTarget>(z.size());
        for (LocalTarget target : z) {
            LocalTarget tl = new LocalTarget();
            tl.range = target.range;
            tl.speed = target.speed;
            tl.mag = target.mag;
            tl.timestamp = target.timestamp;
            tl.miss = target.miss;
            history.add(tl);
        }
    }

    public TargetHistory(int selectedTargetAge)
    {
        history = new ArrayList<LocalTarget>(1024);
        // Creates selectedTargetAge all-zero samples, which count as empty because their timestamp
        // is 0; age is not set here.
        for (int i=0; i<selectedTargetAge; i++) {
            history.add(new LocalTarget());
        }
    }

    public float MaxMagTargetDist(int _rangeRes, IConvertUnits _units)
    {
        float distMaxMag = 0;
        short maxMag = 0;
        // Picks the range of the strongest valid sample: the strict greater-than keeps the
        // earliest of equal magnitudes, and since maxMag starts at 0 a track with no positive
        // magnitude returns 0.
        for (int i=0; i<age; i++) {

            if(history.get(i).timestamp == 0) continue;
            // A zero timestamp marks an unfilled sample; a zero range counts as no reading unless
            // the miss flag is set, in which case the sample is still used.
            if(history.get(i).range == 0 && history.get(i).miss == 0) continue;
            if(history.get(i).mag >  maxMag)
            {
                distMaxMag = _units.rangeToDistance(history.get(i).range,  _rangeRes);
                maxMag = history.get(i).mag;
            }
        }
        return distMaxMag;
    }
    public float AverageTargetDist(int _rangeRes, IConvertUnits _units)
    {
        double sumRange = 0;
        int countRange = 0;
        for (int i=0; i<age; i++) {

            if(history.get(i).timestamp == 0) continue;
            if(history.get(i).range == 0 && history.get(i).miss == 0) continue;
            // have valid range value at this point
            countRange++;
            sumRange += history.get(i).range;
        }
        // The mean is truncated to int before conversion, e.g. ranges 12 and 13 give 12.5 and then
        // 12; with no valid sample 0/0 is NaN, and (int) NaN is 0.
        double avg = sumRange/countRange;
        return _units.rangeToDistance((int)avg,  _rangeRes);
    }

    @Override
    public TargetHistory clone() {
        // Replaces this object's own history with a deep copy, sets age to the full history length
        // and returns the same instance rather than a new one.
        history = new TargetHistory(history).history;
        age = history.size();
        return this;
    }

    public void AddToHistory() {
        LocalTarget t = new LocalTarget();
        // Appends an all-zero sample without changing age.
        history.add(t);
    }

    public void SetParamValue(int tsIndex, int val, TargetParamEnum tpe) throws Exception {

        // Grows the list so tsIndex exists: with size 5 and tsIndex 7, diff is 2 and three samples
        // are added, giving size 8. Values are narrowed to the field's type, so a val outside the
        // short range wraps.
        int diff = tsIndex - history.size();
        if(diff >=0) {
            for(int j=0; j<=diff; j++)
                history.add(new LocalTarget());
        }
        switch (tpe) {
            case range: {
                    LocalTarget t = history.get(tsIndex);
                    t.range = (short)val;
                    history.set(tsIndex,t);
                    break;
            }
            case mag: {
                LocalTarget t = history.get(tsIndex);
                t.mag = (short)val;
                    history.set(tsIndex,t);
                break;
            }
            case speed: {
                LocalTarget t = history.get(tsIndex);
                t.speed = (short)val;
                    history.set(tsIndex,t);
                break;
            }
            case miss: {
                LocalTarget t = history.get(tsIndex);
                t.miss = (byte)val;
                    history.set(tsIndex,t);
                break;
            }
            case timestamp: {
                LocalTarget t = history.get(tsIndex);
                t.timestamp = val;
                    history.set(tsIndex,t);
                break;
            }
            default:
                // Reached only if a constant is added to TargetParamEnum, since all five current
                // ones have a case.
                throw new Exception("Not implemented exception");
        }
    }

    public int GetParamValue(int tsIndex, TargetParamEnum tpe) throws Exception {

        // Only range, mag and speed can be read; miss and timestamp throw, and unlike
        // SetParamValue an index past the list throws instead of growing it.
        switch (tpe) {
            case range:
                return history.get(tsIndex).range;
            case mag:
                return history.get(tsIndex).mag;
            case speed:
                return history.get(tsIndex).speed;
            default:
                throw new Exception("Not implemented exception");
        }
    }

    public float getMissPtPct()
    {
        int numMissPts = 0;
        // Example: 3 miss samples among an age of 12 gives 25.0.
        for(int idx = 0; idx< age; idx++)
            if(history.get(idx).miss != 0)
                numMissPts++;
        // Counts misses over the first age samples and divides by age; age 0 gives NaN.
        return (float)((double)numMissPts/(double) age*100);
    }

    public void ZeroMissPointsInTargetHistory(TargetParamEnum prm) throws Exception {
        int oldVal = 0;
        int newVal;
        // A miss sample whose value equals the one before it is treated as a held reading and set
        // to 0, so interpolation sees it as a gap. oldVal keeps the original value even after
        // zeroing, so 40, 40, 40 with misses at indices 1 and 2 becomes 40, 0, 0; the first sample
        // is compared with 0. Only range, mag and speed work, since GetParamValue throws for the
        // others.
        for (int i=0; i<age; i++)
        {
            newVal = GetParamValue(i, prm);
            if (history.get(i).miss > 0 && newVal == oldVal) {
                SetParamValue(i, 0, prm);
            }
            oldVal = newVal;
        }
    }

    /**
     * Linearly fills runs of zeros lying between two non-zero samples below index age. Leading
     * zeros are left as they are; a zero run reaching the end cuts age to the index where that run
     * starts and returns. Example: 10, 0, 0, 40 gives a step of 30 / 3 = 10 and becomes 10, 20,
     * 30, 40; with 10, 0, 0 and age 3, age becomes 1.
     */
    public void FillMissingWithInterpolatedValues(TargetParamEnum prm) throws Exception {

        int i;
        int tmpStart;
        int count;
        int tmpEnd;
        int curMissLngth;
        // fill the miss values with interpolated data
        for (i=0; i<age-1; i++)
        {
            // the interpolation loop starting at i+1 must have missing data, and
            // at i must be valid data
            if (GetParamValue(i, prm) == 0) continue;
            tmpStart = i + 1;
            if (GetParamValue(tmpStart, prm) == 0) {
                count = 1;
                // count grows until it reaches the next non-zero sample; reaching age first means
                // the gap has no right endpoint.
                while (GetParamValue(count + i, prm) == 0 ) {
                    count++;
                    if(count +i >= age) {
                        age = tmpStart;
                        return;
                    }
                }
                if (count == 1) continue;
                // fill in the interpolated data
                tmpEnd = i + count;
                curMissLngth = tmpEnd - i;
                // The step uses the whole gap length, but each filled value is the previous filled
                // value plus the step, truncated to int, so the fraction is lost at every step: 10
                // to 20 over three steps gives 13 and then 16.
                double del = (GetParamValue(tmpEnd, prm) - GetParamValue(i, prm)) / (double)curMissLngth;
                for (int j=tmpStart; j<tmpEnd; j++) {
                    SetParamValue(j, (int)(GetParamValue(j-1, prm) + del), prm);
                }
                // The loop's i++ then lands on tmpEnd, so the right endpoint serves as the left
                // endpoint of the next gap.
                i = tmpEnd - 1;
            }
        }
        // When the loop ends normally, i is age - 1, so age stays the same for any age of at least
        // 1.
        age = i + 1;
    }

    public double[] RemoveDCBias(TargetParamEnum prm) throws Exception {
        // Uses the whole valid range 0 to age.
        return RemoveDCBias( prm, 0, age);
    }

    public double[] RemoveDCBias(TargetParamEnum prm, int startIndex, int endIndex) throws Exception {

        // The result has length age; only indices startIndex to endIndex - 1 are filled and the
        // rest stay 0. Example: speeds 10, 20, 30 have mean 20 and give -10, 0, 10.
        double[] result = new double[age];
        double dcVal = 0;
        short val;
        for (int idx = startIndex; idx < endIndex; idx++) {
            LocalTarget t = history.get(idx);
            switch (prm) {
                case range:
                    val = t.range;
                    break;
                case mag:
                    val = t.mag;
                    break;
                case speed:
                    val = t.speed;
                    break;
                default:
                    throw new Exception("Not implemented exception");
            }
            dcVal += val;
        }
        dcVal /= (endIndex-startIndex);
        for (int idx = startIndex; idx < endIndex; idx++) {
            LocalTarget t = history.get(idx);
            switch (prm) {
                case range:
                    result[idx] = t.range - dcVal;
                    break;
                case mag:
                    result[idx] = t.mag - dcVal;
                    break;
                case speed:
                    result[idx] = t.speed - dcVal;
                    break;
                default:
                    throw new Exception("Not implemented exception");
            }
        }
        return result;
    }

    /**
     * Same sample filter and int truncation as AverageTargetDist, but converts through this
     * class's own rangeToDistance, which reads the unit setting.
     */
    public float averageTargetDist(int _rangeRes)
    {
        //Calculations for average target distance
        double sumRange = 0;
        int countRange = 0;
        for (int i=0; i<age; i++) {

            if(history.get(i).timestamp == 0) continue;
            if(history.get(i).range == 0 && history.get(i).miss == 0) continue;
            // have valid range value at this point
            countRange++;
            sumRange += history.get(i).range;
        }
        double avg = sumRange/countRange;
        return rangeToDistance((int)avg, _rangeRes);
    }

    private float rangeToDistance(int _range, int _rangeRes) {
        double unitConversion = 1;
        // Feet are kept unless the UN variable exists and its low four bits equal 1, e.g. 0x21
        // selects meters while 0x22 keeps feet.
        if (RadarConfigs.getInstance().isExist("UN")) {
            int config = ConfigurationOperations.getInstance().getVariableData("UN");
            if((config & 0xF) == 1)
                unitConversion = 0.3048; //convert ft to m
        }
        return (float)(rangeToFeet(_range, _rangeRes) * unitConversion);
    }

    public int getStartTs() {
        // Returns the first non-zero timestamp; if every sample before the last is zero, the last
        // one's timestamp is returned, and an empty history throws because get(0) fails.
        int i = 0;
        while (i < history.size() - 1 && history.get(i).timestamp == 0) i++; // skip the empty points
        return history.get(i).timestamp;
    }

    public int getEndTs() {
        // Uses the last entry of the whole list, ignoring age.
        return history.get(history.size() - 1).timestamp;
    }

    public double getOverlapPct() {
        return overlapPct;
    }
    public void setOverlapPct(double overlapPct) {
        this.overlapPct = overlapPct;
    }

    /**
     * Same search as getStartTs, widened to long.
     */
    public long startts()
    {
        int i = 0;
        while (i < history.size() - 1 && history.get(i).timestamp == 0) i++; // skip the empty points
        return history.get(i).timestamp;
    }
    public long endts()
    {
        return history.get(history.size() - 1).timestamp;
    }

    private float rangeToFeet(int _range, int _rangeRes) {
        // Range and resolution are multiplied as ints before the float division; e.g. range 100
        // and resolution 600 give 60000 / 12 / 1000 = 5.0.
        return (_range * _rangeRes / 12.0f / 1000f);
    }
}
