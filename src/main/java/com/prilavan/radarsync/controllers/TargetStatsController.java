/*
 * Turns target statistics on and off on the current radar and moves the device connection between
 * protocols to match: ASCII only after enabling succeeds, and HR before the disable request is
 * sent. A single lazily created instance tracks whether statistics are on. The flag is cleared by
 * a successful stop or by onConnectionLost. It also reports the near-lane configuration cached by
 * a DC310 radar.
 */
package com.prilavan.radarsync.controllers;

import android.util.Log;

import com.prilavan.radarsync.comms.ConnectedThread;
import com.prilavan.radarsync.comms.ConnectionStateEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.helpers.CompletionCallback;
import com.prilavan.radarsync.model.NearLaneConfigEnum;
import com.prilavan.radarsync.model.radars.DC310Radar;
import com.prilavan.radarsync.model.radars.ITargetStats;
import com.prilavan.radarsync.model.radars.RadarManager;

public class TargetStatsController {
    private static final String TAG = "TargetStatsController";

    private static TargetStatsController sInstance;

    /**
     * True only after an enable request succeeds.
     */
    private boolean mTargetStatsEnabled = false;

    private TargetStatsController(){

    }

    public static TargetStatsController getInstance(){
        if(sInstance == null){
            sInstance = new TargetStatsController();
        }

        return sInstance;
    }

    /**
     * Does nothing, and never calls cb, when there is no radar or it lacks target-stats support.
     * If enabling fails, the protocol and the flag stay unchanged.
     */
    public void start(CompletionCallback cb){
        if(RadarManager.getRadar() != null && RadarManager.getRadar().supportsTargetStats()) {

            // Enable target stats, then switch to ASCII once the radar confirms
            ((ITargetStats) RadarManager.getRadar()).enableTargetStats(true, new CompletionCallback() {
                @Override
                public void onCompleted(Object result) {
                    Log.d(TAG, "Successfully enabled target statistics, switching protocols");

                    DeviceMgr.getInstance().setProtocol(ConnectedThread.ProtocolType.PROTOCOL_ASCII);
                    mTargetStatsEnabled = true;

                    if(cb != null)
                        cb.onCompleted(result);

                }

                @Override
                public void onFailed(String message) {
                    Log.e(TAG, "Failed to enable target stats with error: " + message);

                    if(cb != null)
                        cb.onFailed(message);
                }
            });
        }
    }

    /**
     * Also requires a connected device; otherwise nothing happens and cb is not called. The
     * protocol switches to HR before the disable request and stays HR even if that request fails;
     * only the flag waits for success.
     */
    public void stop(CompletionCallback cb){
        if(RadarManager.getRadar() != null && RadarManager.getRadar().supportsTargetStats() &&
        DeviceMgr.getInstance().getState() == ConnectionStateEnum.STATE_CONNECTED) {

            DeviceMgr.getInstance().setProtocol(ConnectedThread.ProtocolType.PROTOCOL_HR);

            ((ITargetStats) RadarManager.getRadar()).enableTargetStats(false, new CompletionCallback() {
                @Override
                public void onCompleted(Object result) {
                    Log.d(TAG, "Successfully disabled target statistics, switching protocols");
                    mTargetStatsEnabled = false;

                    if (cb != null)
                        cb.onCompleted(result);

                }

                @Override
                public void onFailed(String message) {
                    Log.e(TAG, "Failed to disable target stats with error: " + message);

                    if (cb != null)
                        cb.onFailed(message);
                }
            });
        }
    }

    public boolean isTargetStatsEnabled(){
        return mTargetStatsEnabled;
    }

    /**
     * Clears only the flag and leaves the protocol untouched.
     */
    public void onConnectionLost(){
        mTargetStatsEnabled = false;
    }

    /**
     * Returns UNKNOWN unless the current radar is a DC310Radar, in which case it returns whatever
     * getCachedNearLaneConfig gives.
     */
    public NearLaneConfigEnum getNearLaneConfig(){

        NearLaneConfigEnum nlce = NearLaneConfigEnum.UNKNOWN;

        if(RadarManager.getRadar() != null && RadarManager.getRadar() instanceof DC310Radar){
            DC310Radar dc310Radar = (DC310Radar)RadarManager.getRadar();
            nlce = dc310Radar.getCachedNearLaneConfig();
        }

        return nlce;
    }
}
