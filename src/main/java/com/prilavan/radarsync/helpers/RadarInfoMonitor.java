/*
 * Keeps one shared RadarInfo that each radar info broadcast decodes in place, and uses it to
 * create or refresh the current radar through RadarManager. initInstance must run once with a
 * context before getInstance returns anything but null; later calls do nothing.
 */
package com.prilavan.radarsync.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.model.RadarInfo;
import com.prilavan.radarsync.model.radars.IRadar;
import com.prilavan.radarsync.model.radars.RadarManager;

// Radar info monitor is a singleton class, and provides access to the latest radar data.
// This class handles the Radar Info messages
public class RadarInfoMonitor {
    private static RadarInfoMonitor sInstance = null;
    /**
     * One object is reused for every message; decode updates it rather than replacing it.
     */
    private RadarInfo mRadarInfo;

    private RadarInfoMonitor() {
        mRadarInfo = new RadarInfo(null);
    }

    private RadarInfoMonitor(Context context) {
        mRadarInfo = new RadarInfo(null);
        LocalBroadcastManager.getInstance(context).registerReceiver(mRadarInfoReceiver, new IntentFilter("INTENT_HR_NOTIFY_RADAR_INFO"));
    }

    public static RadarInfoMonitor getInstance() {
        return sInstance;
    }

    public static void initInstance(Context context) {
        if(sInstance == null)
            sInstance = new RadarInfoMonitor(context);
    }

    private BroadcastReceiver mRadarInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Capture radar info updates
            String radarInfoMsg = intent.getStringExtra("EXTRA_HR_NOTE_RADAR_INFO");
            mRadarInfo.decode(radarInfoMsg);
            // Each decoded message may yield a radar from RadarManager; when it does, that radar's
            // time is set from the same message.
            IRadar radar = RadarManager.createRadarFromRadarInfo(mRadarInfo);
            if(radar != null) {
                radar.setTime(mRadarInfo.getTime());
            }
        }
    };

    public IRadar getRadar() { return RadarManager.getRadar(); }

    public int getRadarFirmwareVersionNumber() {
        return mRadarInfo.getFirmwareVerNum();
    }

    @Override
    public String toString() {
        return mRadarInfo.toString();
    }
}
