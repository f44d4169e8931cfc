/*
 * Base class for radars that stream packets. It turns the radar's capability bits and info tags
 * into flags and conversion factors for range, speed, packet time and battery level. It also keeps
 * two lane caches and syncs them with the radar's per-lane distance variables and its "LD"
 * direction bitmask. getLaneDefinitions rebuilds both caches with synchronous reads. The set and
 * remove paths write one lane asynchronously and then patch the caches through
 * updateLaneDefinitionCache. The lookup methods read only the defined-lane list, so they return
 * nothing until a read or a successful write has filled it.
 */
package com.prilavan.radarsync.model.radars;

import android.util.Log;

import com.prilavan.radarsync.helpers.CompletionCallback;
import com.prilavan.radarsync.helpers.GetVarByName;
import com.prilavan.radarsync.helpers.SetVarByName;
import com.prilavan.radarsync.model.LaneDefinition;
import com.prilavan.radarsync.model.LaneDirectionEnum;
import com.prilavan.radarsync.model.RadarInfo;
import com.prilavan.radarsync.model.UnitsTypeEnum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Helper class used by radars that stream data.
 */
public abstract class BaseStreamingRadar extends BaseRadar implements IStreamingRadar
{
    private static final String TAG = BaseStreamingRadar.class.getSimpleName();

    private static final int CAPS_CAMERA     = 0x00001000;
    private static final int CAP_RAINFLT     = 0x00000800;
    private static final int CAPS_FGAUGE     = 0x00000400; //Console supports battery measurement using a Fuel Gauge
    private static final int CAPS_12_LANES   = 0x40000000; //Console supports up to 12 lanes of lane capture
    private static final int CAP_COUNTS_LOG  = 0x00000010;
    protected static final double FT_TO_M = 0.3048;
    protected static final double INCH_PER_FEET = 12.0;
    protected static final double MILS_PER_INCH = 1000.0;
    /**
     * Holds only lanes whose start and end are both non-zero. getLaneDefinition,
     * findLaneDefinitionWithLaneNumber and getUnusedLaneNumber search only this list.
     */
    protected List<LaneDefinition> mDefinedLaneDefCollection = new ArrayList<>();
    /**
     * Holds every lane that could be read, defined or not, ordered by lane number;
     * removeFromAllLanes relies on that order.
     */
    protected List<LaneDefinition> mAllLaneDefinitionList = new ArrayList<>();
    private boolean mIsStatsEnabled;
    private int mRangeResolution;
    private boolean mIsRainFilterEnabled;
    private int mRangeMax;
    /**
     * Seconds between streamed packets, taken from the CYCLE tag in microseconds; for example,
     * 50000 gives 0.05.
     */
    protected double mPacketIntervalSecs;

    protected BaseStreamingRadar(final RadarInfo info)
    {
        super(info);
        // Each flag is fixed when the radar is built by testing its bit in the capability word.
        mIsStatsEnabled = (info.getCap() & CAP_COUNTS_LOG) == CAP_COUNTS_LOG;
        mIsRainFilterEnabled = ((info.getCap() & CAP_RAINFLT) == CAP_RAINFLT);

        // A tag that does not parse as an integer falls back to a default: resolution 1, maximum
        // range 128, or the subclass's default interval.
        try
        {
            mRangeResolution = Integer.valueOf(info.parseTag("RNGRES"));
        } catch (final NumberFormatException e0)
        {
            Log.e(TAG, "Failed to get the range resolution");
            mRangeResolution = 1;
        }

        try
        {
            mRangeMax = Integer.valueOf(info.parseTag("RNGMAX"));
        } catch (final NumberFormatException e1)
        {
            Log.e(TAG, "Failed to get the maximum range");
            mRangeMax = 128;
        }

        try
        {
            final int cycle = Integer.valueOf(info.parseTag("CYCLE"));
            // The division is done in float before the value is stored as a double, so the
            // interval carries float precision.
            mPacketIntervalSecs = (float) cycle / 1000000.0f;
        } catch (final NumberFormatException e2)
        {
            Log.e(TAG, "Failed to get the packet interval");
            mPacketIntervalSecs = getDefaultPacketIntervalSecs();
        }
    }

    @Override
    public boolean isStatsEn()
    {
        return mIsStatsEnabled;
    }

    @Override
    public boolean supportsPhotoCapture()
    {
        return ((getCap() & CAPS_CAMERA) == CAPS_CAMERA);
    }

    @Override
    public int getRangeResolution()
    {
        return mRangeResolution;
    }

    @Override
    public float rangeToDistance(final int range, final int rangeResolution)
    {
        final double scale = getRadarUnitsIndex() == 1 ? FT_TO_M : 1.d;
        return (float) (rangeToFeet(range, rangeResolution) * scale);
    }

    @Override
    public float rangeToFeet(final int range, final int rangeResolution)
    {
        return (float) (range * rangeResolution / INCH_PER_FEET / MILS_PER_INCH);
    }

    @Override
    public int getRangeMax()
    {
        return mRangeMax;
    }

    @Override
    public float speedToMph(final int speed)
    {
        // Speed 15 gives 240 / 241 = 0.996 mph.
        return (float) ((speed * 16) / (float) getPD300MPH16());
    }

    @Override
    public float packetCntToSec(final int numberOfPackets)
    {
        return (float) (numberOfPackets * mPacketIntervalSecs);
    }

    @Override
    public int packetSecsToCnt(final float seconds)
    {
        return ((int) (seconds / mPacketIntervalSecs));
    }


    public boolean isRainFilterEnabled()
    {
        // Rain filtering counts as enabled only when both the rain-filter bit and the counts-log
        // bit are set in the capability word.
        return mIsRainFilterEnabled && isStatsEn();
    }

    /**
     * Returns null for a number outside 0 to getMaxLanes()-1, and also for a lane that is not in
     * the defined-lane cache.
     */
    public LaneDefinition getLaneDefinition(final int position)
    {
        if (position < 0 || position >= getMaxLanes())
        {
            return null;
        }
        for (final LaneDefinition lane : mDefinedLaneDefCollection)
        {
            if (lane.getLaneNumber() == position)
            {
                return lane;
            }
        }
        return null;
    }

    /**
     * A true return means only that the write was issued; its outcome arrives through the
     * callback. A lane missing from the defined cache fails at once.
     */
    public boolean removeLaneDefinition(int position, CompletionCallback<Void> callback)
    {
        if (position < 0 || position >= getMaxLanes())
        {
            if (callback != null)
            {
                callback.onFailed("Failed to remove lane, invalid lane number");
            }
            return false;
        } else
        {
            LaneDefinition curretLane = getLaneDefinition(position);
            if (curretLane == null)
            {
                if (callback != null)
                {
                    callback.onFailed("Failed to remove lane, internal error");
                }
                return false;
            }
            // Removal is written as a definition with start and end 0.
            impRemoveLaneDefinition(curretLane.getLaneNumber(), callback);
        }
        return true;
    }

    /**
     * Only an out-of-range lane number fails synchronously. Every other result is reported through
     * the callback after the radar answers.
     */
    public boolean setLaneDefinition(final LaneDefinition lane, final CompletionCallback<Void> callback)
    {
        if (lane.getLaneNumber() < 0 || lane.getLaneNumber() >= getMaxLanes())
        {
            if (callback != null)
            {
                callback.onFailed("Failed to set lane, invalid lane number");
            }
            return false;
        } else
        {
            impSetLaneDefinition(lane, callback);
        }
        return true;
    }

    /**
     * Unlike setLaneDefinition, this writes only the lane's distances and leaves its direction
     * untouched.
     */
    public void saveAutoLaneSelectedLanes(final LaneDefinition newDefinedLane, final CompletionCallback<Void> setLaneCallback)
    {
        if (newDefinedLane.getLaneNumber() >= 0 && newDefinedLane.getLaneNumber() < getMaxLanes())
        {
            this.setLaneDist(newDefinedLane, setLaneCallback);
        } else
        {
            if (setLaneCallback != null)
            {
                setLaneCallback.onFailed("Failed to set lane, invalid lane number");
            }
        }
    }

    public void saveLaneDirection(final short valLD, final CompletionCallback<Void> callback)
    {
        try
        {
            // The new bitmask is sent as the whole "LD" value, so the caller must supply the bits
            // for every lane, not just one.
            SetVarByName lDReq = new SetVarByName("LD", valLD, (byte) 0);
            lDReq.set(new CompletionCallback()
            {
                @Override
                public void onCompleted(Object data)
                {
                    // Stores the value locally only after the radar confirms the write; a failure
                    // is logged and reported through the callback.
                    radarConfig.getDataValueObjectFromName("LD").setData(valLD, true);
                    radarConfig.getDataValueObjectFromName("LD").setIsUpdated(false);
                    callback.onCompleted(null);
                }

                @Override
                public void onFailed(String msg)
                {
                    Log.e(TAG, "Failed to set the lane direction");
                    if (callback != null)
                    {
                        callback.onFailed("Failed to set the lane direction");
                    }
                }
            });
        } catch (Exception e1)
        {
            Log.e(TAG, "Failed to set the lane direction");
            if (callback != null)
            {
                callback.onFailed("Failed to set the lane direction");
            }
        }
    }

    /**
     * Returns the lowest lane number missing from the defined-lane list, or -1 when all are taken.
     * For example, with lanes 0 and 2 defined and four allowed, it returns 1.
     */
    public int getUnusedLaneNumber()
    {
        final Set<Integer> usedLanes = new HashSet<>();
        for (LaneDefinition lane : getLaneDefinitionList())
        {
            usedLanes.add(lane.getLaneNumber());
        }
        for (int ndx = 0; ndx < getMaxLanes(); ndx++)
        {
            if (!usedLanes.contains(ndx))
            {
                return ndx;
            }
        }
        return -1;
    }

    @Override
    public Collection<LaneDefinition> getLaneDefinitions()
    {
        // When earlier reads found no defined lanes, only the all-lanes list is cleared before the
        // reads below fill it again.
        if (mDefinedLaneDefCollection.isEmpty() && !mAllLaneDefinitionList.isEmpty())
        {
            //Lanes were loaded before but none is defined; reread the all-lanes list
            mAllLaneDefinitionList.clear();
        } else
        {
            //Reset list and detect lanes defined
            mDefinedLaneDefCollection.clear();
            mAllLaneDefinitionList.clear();
        }
        short result;
        // Each lane's variable is read synchronously in turn. Its low byte is the start and its
        // high byte the end. For example, 0x1E0A gives start 10 and end 30, or 3.048 and 9.144
        // when units are UN_KPH.
        for (int ndx = 0; ndx < getMaxLanes(); ndx++)
        {
            try
            {
                final String laneName = getVarName(ndx);
                final GetVarByName getVar = new GetVarByName(laneName, (byte) 0);
                result = getVar.getSynchronous();
                final double scale = getUnits() == UnitsTypeEnum.UN_KPH ? FT_TO_M : 1.d;
                final float laneStart = (float) ((result & 0x00ff) * scale);
                final float laneEnd = (float) (((result >> 8) & 0xff) * scale);

                final LaneDefinition lane = new LaneDefinition(ndx, laneStart, laneEnd);
                mAllLaneDefinitionList.add(lane);
                // A lane with either bound at 0 goes only into the all-lanes list.
                if( laneStart > 0 && laneEnd > 0 )
                {
                    mDefinedLaneDefCollection.add(lane);
                }
            } catch (Exception e0)
            {
                //Lanes that cannot be read are skipped
            }
        }

        try
        {
            //get lane directions
            GetVarByName lDReq = new GetVarByName("LD", (byte) 0);
            result = lDReq.getSynchronous();

            // Bit n of "LD" set means lane n points right, otherwise left. For example, 0b101
            // makes lanes 0 and 2 right and lane 1 left. Only lanes in the defined list get a
            // direction, because getLaneDefinition searches that list.
            for (int ndx = 0; ndx < getMaxLanes(); ndx++)
            {
                final LaneDefinition ldefn = getLaneDefinition(ndx);
                if (ldefn == null)
                {
                    continue;
                }
                final int flag = 1 << ndx;
                if ((result & flag) == flag)
                {
                    ldefn.setDirection(LaneDirectionEnum.DIRECTION_RIGHT);
                } else
                {
                    ldefn.setDirection(LaneDirectionEnum.DIRECTION_LEFT);
                }
            }
        } catch (final Exception e1)
        {
            Log.e(TAG, "Failed to retrieve the lane directions");
        }

        // Returns the cache list itself, so later reads and writes change what the caller holds.
        return mDefinedLaneDefCollection;
    }

    public Collection<LaneDefinition> getLaneDefinitionList()
    {
        // Returns the cached list without reading the radar; it stays empty until
        // getLaneDefinitions or a successful write fills it.
        return mDefinedLaneDefCollection;
    }

    public List<LaneDefinition> getAllLaneDefinitionList()
    {
        return mAllLaneDefinitionList;
    }

    @Override
    public void impRemoveLaneDefinition(final int laneNumber, final CompletionCallback<Void> callback)
    {
        final LaneDefinition definedLane = new LaneDefinition(laneNumber, 0, 0);
        impSetLaneDefinition(definedLane, callback);
    }

    @Override
    public void impSetLaneDefinition(final LaneDefinition definedLane, final CompletionCallback<Void> callback)
    {
        // The direction write is issued right after the distance write without waiting for it, and
        // the callback reports only the distance write.
        setLaneDist(definedLane, callback);
        impSetLaneDirection(definedLane.getLaneNumber(), definedLane.getDirection());
    }

    @Override
    public void setLaneDist(final LaneDefinition laneDefinition, final CompletionCallback<Void> callback)
    {
        short result;
        final double start = laneDefinition.getLaneStart();
        final double end = laneDefinition.getLaneEnd();
        final String laneName = getVarName(laneDefinition.getLaneNumber());
        // This is the reverse of the packing in getLaneDefinitions. For example, 3.048 m to 9.144
        // m gives 10 and 30, packed as 10 | 30 << 8 = 0x1E0A. Only the low eight bits of each
        // rounded value are kept.
        final double scale = getRadarUnitsIndex() == 1 ? FT_TO_M : 1.d;
        result = (short) ((Math.round(start / scale)) & 0xff);
        result |= (short) ((short) (Math.round(end / scale) << 8) & 0xff00);
        final SetVarByName lane = new SetVarByName(laneName, result, (byte) 0);
        lane.set(new CompletionCallback()
        {
            @Override
            public void onCompleted(Object data)
            {
                // The caches change only after the radar confirms the write, so a failed write
                // leaves them as they were.
                updateLaneDefinitionCache(laneDefinition);
                if (callback != null)
                {
                    callback.onCompleted(null);
                }
            }

            @Override
            public void onFailed(String msg)
            {
                Log.e(TAG, "Failed to set the lane definition");
                if (callback != null)
                {
                    callback.onFailed("Failed to set the lane definition");
                }
            }
        });
    }

    /**
     * Update local cache so we do not have to refresh the whole list when we update a lane
     *
     * @param laneDefinition the lane definition that was written
     */
    protected void updateLaneDefinitionCache(final LaneDefinition laneDefinition)
    {
        // findLaneDefinitionWithLaneNumber returns null when the lane was not defined. Removing
        // null from the list then does nothing.
        final int laneNumber = laneDefinition.getLaneNumber();
        final LaneDefinition oldDefinedLane = findLaneDefinitionWithLaneNumber(laneNumber);
        mDefinedLaneDefCollection.remove(oldDefinedLane);
        // The entry with the same lane number is removed, and the new one takes its place.
        final int allIndex = removeFromAllLanes(laneNumber);
        if (laneDefinition.getLaneStart() == 0 && laneDefinition.getLaneEnd() == 0)
        { //0,0 Represents no definition or delete definition
                // Adding at the position found keeps the list ordered by lane number.
                mAllLaneDefinitionList.add(allIndex, laneDefinition);
            } else
        { //If start and end are not 0, definition exists or creates new one
                mDefinedLaneDefCollection.add(laneDefinition);
                mAllLaneDefinitionList.add(allIndex, laneDefinition);
            }
    }

    /**
     * Returns the index where an entry with this lane number sits, or would sit, in the ordered
     * all-lanes list. For example, with lanes [0, 1, 3] and lane 2, nothing is removed and 2 is
     * returned, just after lane 1. For lane 1, that entry is removed and 1 is returned.
     */
    private int removeFromAllLanes(final int laneNumber)
    {
        int position = 0;
        for (int ndx = 0; ndx < mAllLaneDefinitionList.size(); ndx++)
        {
            final int number = mAllLaneDefinitionList.get(ndx).getLaneNumber();
            if (number == laneNumber)
            {
                mAllLaneDefinitionList.remove(ndx);
                return ndx;
            }
            if (number < laneNumber)
            {
                position = ndx + 1;
            }
        }
        return position;
    }

    public LaneDefinition findLaneDefinitionWithLaneNumber(int laneNumber)
    {
        for (LaneDefinition lane : mDefinedLaneDefCollection)
        {
            if (lane.getLaneNumber() == laneNumber)
            {
                return lane;
            }
        }
        return null;
    }

    /**
     * The battery fields are updated only by getBatteryRemaining, so the status, percentage and
     * charging flag are as fresh as its last call.
     */
    private boolean mIsBatteryStatusKnown;
    private double mBatteryRemaining;
    //mA*H
    private short mPreviousmAh;
    private boolean mIsCharging;

    @Override
    public boolean isBatteryStatusKnown()
    {
        return mIsBatteryStatusKnown;
    }

    @Override
    public double getBatteryRemaining()
    {
        // The result starts at 0 on every call. Without the fuel-gauge bit, or when the read
        // fails, 0 is what gets returned.
        mBatteryRemaining = 0;
        if ((getCap() & CAPS_FGAUGE) != CAPS_FGAUGE)
        { //Console does not support battery measurement using a Fuel Gauge
            mIsBatteryStatusKnown = false;
            try
            {
                final GetVarByName remaining = new GetVarByName("bl", (byte) 2);
                // Only the fuel-gauge branch marks the status known and computes a percentage, so
                // here the reading is not used.
                remaining.getSynchronous();
            } catch (Exception e0)
            {
            }
        } else
        {
            try
            {
                GetVarByName remaining = new GetVarByName("bl", (byte) 2); //In mAh, "bc" holds the battery capacity
                short mAh = remaining.getSynchronous();
                mIsBatteryStatusKnown = true;
                //If we divide remaining Amps knowing the capacity of the battery, we get the percentage
                mBatteryRemaining = 100.0 * (double) mAh / (double) getBatteryCapacity();
                if (mBatteryRemaining > 100)
                {
                    mBatteryRemaining = 100;
                }
                //Comparing with the previous value tells whether the battery is charging or discharging
                if (mPreviousmAh == 0)
                {
                    mPreviousmAh = mAh;
                } else if (mAh > mPreviousmAh)
                { //If current value is > previous, is charging
                        mIsCharging = true;
                    } else if (mAh < mPreviousmAh)
                { //If current value is < previous, is consuming/discharging
                        mIsCharging = false;
                    }

                mPreviousmAh = mAh;
            } catch (Exception e1)
            {
            }
        }
        return mBatteryRemaining;
    }

    @Override
    public boolean isCharging()
    {
        return mIsCharging;
    }

    /**
     * -1 means the capacity has not been read yet or the read failed. Either way, the next call
     * reads "bc" again.
     */
    private int mBatteryCapacity = -1;

    protected int getBatteryCapacity()
    {
        if (mBatteryCapacity == -1)
        {
            try
            {
                GetVarByName capacity = new GetVarByName("bc", (byte) 0);
                mBatteryCapacity = capacity.getSynchronous();
            } catch (Exception e0)
            {
                mBatteryCapacity = -1;
            }
        }

        return mBatteryCapacity;
    }

    @Override
    public boolean supportsBGC()
    {
        return false;
    }

    @Override
    public boolean supportsStreaming()
    {
        return true;
    }


    public boolean is12LaneSupported()
    {
        return (getCap() & CAPS_12_LANES) == CAPS_12_LANES;
    }

    /**
     * Maps a zero-based lane number to the radar's variable name. Lanes 0 to 8 give "L1" to "L9",
     * and lanes 9 to 11 use the letter names below.
     */
    protected String getVarName(int laneNumber)
    {
        switch (laneNumber)
        {
            case 9:
                return "La";
            case 10:
                return "Lb";
            case 11:
                return "Lc";
            default:
                return "L" + (laneNumber + 1);
        }
    }

    /**
     * Bias constant used to convert radar speed counts to MPH.
     *
     * @return value of the constant PD300_MPH_16
     */

    private int getPD300MPH16()
    {
        // speedToMph multiplies the raw speed by 16 and divides by this value.
        return 0xF1;
    }
}
