/*
 * Holds one shared DC310 radar reference and runs a reset-then-reconnect sequence for it. On a
 * background thread, the radar is sent a binary reset command. On success, the device manager is
 * told to disconnect, a reconnect flag and wait time are recorded, and the callback is notified.
 * The flag and wait time are only stored here: other code reads them through the getters and
 * clears the flag with setReconnectInitiated. initInstance must be called before getInstance,
 * which otherwise returns null.
 */
package com.prilavan.radarsync.controllers;

import android.content.Context;

import com.prilavan.radarsync.comms.ConnectionTypeEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.helpers.DC310Helpers.DC310AlertCallback;
import com.prilavan.radarsync.model.radars.DC310Radar;

public class DC310Operations {

    private static DC310Operations instance;
    private final Context context;
    private DC310Radar dc310Radar;

    private boolean reconnectInitiated = false;
    /**
     * Passed as the wait time when the reset path starts a reconnect.
     */
    private final int WAIT_TIME_DC310 = 5000;

    private int waitTimeUntilReset = 0;

    public DC310Operations(Context context){
        this.context = context;
    }

    /**
     * Only the first call creates the instance, so any later call with a different context is
     * ignored.
     */
    public static void initInstance(Context context){
        if(instance == null){
            instance = new DC310Operations(context);
        }
    }

    public static DC310Operations getInstance(){
        return instance;
    }

    public void setRadarReference(DC310Radar dc310Radar){
        this.dc310Radar = dc310Radar;
    }

    public void removeRadarReference(){
        // Drop the local radar reference
        this.dc310Radar = null;
    }

    public DC310Radar getRadarReference(){
        return dc310Radar;
    }

    /**
     * Requires a radar set through setRadarReference. The callback runs on the new worker thread,
     * not the UI thread. errorInResetRadar(false) means the reset succeeded and the disconnect was
     * issued, and true means the reset command failed.
     */
    public void resetRadarAndReconnectEvent(final DC310AlertCallback callback){

        new Thread(() -> {
            boolean resetRadar = dc310Radar.resetRadarViaBinaryCmd();

            if (resetRadar){

                boolean fIsBtLe = DeviceMgr.getInstance().getCurrentConnectionType() == ConnectionTypeEnum.BLUETOOTH;

                // Attempt to reconnect
                waitAndReconnectRadar(WAIT_TIME_DC310, fIsBtLe);

                // Call this IMMEDIATELY after finished resetting
                callback.errorInResetRadar(false);

            } else {
                callback.errorInResetRadar(true);
            }

        }).start();
    }

    /**
     * Does not wait itself: it disconnects at once and only stores waitTime, for example 5000 from
     * the reset path, for whoever polls getWaitTimeUntilReset and isReconnectInitiated.
     */
    public void waitAndReconnectRadar(int waitTime, boolean isBtLe) {

        // Tell the device manager to disconnect
        DeviceMgr.getInstance().disconnect();
        reconnectInitiated = true;

        waitTimeUntilReset = waitTime;
    }

    public boolean isReconnectInitiated() {
        return reconnectInitiated;
    }

    public void setReconnectInitiated(boolean reconnectInitiated) {
        this.reconnectInitiated = reconnectInitiated;
    }

    public int getWaitTimeUntilReset() {
        return waitTimeUntilReset;
    }
}
