/*
 * Describes the fixed capabilities of one radar model to the streaming base class. It streams,
 * downloads data and supports BGC. It does not support target statistics or two lane directions.
 * It allows up to six lanes and uses a fixed default packet interval. Refreshing the cached
 * settings re-reads the lane definitions and then the battery capacity.
 */
package com.prilavan.radarsync.model.radars;

import com.prilavan.radarsync.model.CameraOptions;
import com.prilavan.radarsync.model.ICachedSettings;
import com.prilavan.radarsync.model.LaneDirectionEnum;
import com.prilavan.radarsync.model.RadarInfo;

public class PD300Radar extends BaseStreamingRadar implements ICachedSettings {

    private static final int MAX_LANES = 6;
    /**
     * 0.00625 s between packets works out to 160 packets per second.
     */
    private static final double PACKET_INTERVAL_SEC = 0.00625;
    /**
     * Three camera presets shared by every instance; getCameraOptions returns this same array, not
     * a copy, so a change made through one caller is seen by all of them.
     */
    private static CameraOptions[] sCameraOptions = {
            new CameraOptions(128, 17, "Preview"),
            new CameraOptions(54, 17, "Normal"),
            new CameraOptions(54, 0, "Fine")
    };

    public PD300Radar(RadarInfo radarInfo) {
        super(radarInfo);
    }

    @Override
    public void updateCachedSettings() {
        // Both return values are discarded, and the two reads run in this order.
        getLaneDefinitions();
        getBatteryCapacity();
    }

    @Override
    public CameraOptions[] getCameraOptions() {
        return sCameraOptions;
    }

    @Override
    public boolean supportsBGC() {
        return true;
    }

    @Override
    public boolean supportsStreaming() { return true; }

    @Override
    public boolean supportsDownloadData() {
        return true;
    }

    @Override
    public boolean supportsTargetStats() {
        // Both target-stats answers are false, so this model neither offers nor is able to run
        // target statistics.
        return false;
    }

    @Override
    public boolean isCapableOfTargetStats() { return false; }

    @Override
    public double getDefaultPacketIntervalSecs() { return PACKET_INTERVAL_SEC; }

    @Override
    public boolean supportsTwoLaneDirections() { return false; }

    @Override
    public int getMaxLanes() {
        return MAX_LANES;
    }

    @Override
    public void impSetLaneDirection(int iLane, LaneDirectionEnum lde) {}

    @Override
    public String getStreamingName() {
        return "PD300 Plot";
    }

    @Override
    public int getRadarUnitsIndex() { return 0; }

    @Override
    public int getCycleInterval() {
        // The cycle interval is fixed at 1.
        return 1;
    }

}
