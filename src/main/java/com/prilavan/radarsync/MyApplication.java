/*
 * Holds the application context in a static field and, when the process starts, frees cached files
 * through FileManager, creates every app-wide singleton and then queues work for
 * DownloadFirmwareService. Each singleton is set up here, before any activity is created.
 */
package com.prilavan.radarsync;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.utils.DataManager;
import com.prilavan.radarsync.controllers.ConfigurationOperations;
import com.prilavan.radarsync.controllers.DC310Operations;
import com.prilavan.radarsync.controllers.DR600Operations;
import com.prilavan.radarsync.controllers.SS400Operations;
import com.prilavan.radarsync.controllers.SpeedLaneOperations;
import com.prilavan.radarsync.controllers.StreamingController;
import com.prilavan.radarsync.helpers.FileManager;
import com.prilavan.radarsync.helpers.RadarInfoMonitor;
import com.prilavan.radarsync.helpers.SignInConfigMgr;
import com.prilavan.radarsync.model.radars.DopplerRadarGenerics;
import com.prilavan.radarsync.model.radars.RadarConfigs;
import com.prilavan.radarsync.service.DownloadFirmwareService;

public class MyApplication extends Application {

    /**
     * The field holds the application context rather than an activity, which is why the
     * static-field lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();



        FileManager.freeCache(this);


        // Singletons are created before the firmware download work is queued.
        initSingletons();


        DownloadFirmwareService.enqueueWork(getApplicationContext(), new Intent());


    }

    /**
     * Each manager receives this Application instance, and they are created in this fixed order.
     */
    protected void initSingletons() {
        DeviceMgr.initInstance(this);

        RadarConfigMgr.initInstance(this);

        DataManager.initInstance(this);

        SignInConfigMgr.initInstance(this);
        RadarInfoMonitor.initInstance(this);

        StreamingController.initInstance(this);
        SpeedLaneOperations.initInstance(this);
        ConfigurationOperations.initInstance(this);

        RadarConfigs.initInstance(this);

        SS400Operations.initInstance(this);
        DR600Operations.initInstance(this);

        DopplerRadarGenerics.initInstance(this);
        DC310Operations.initInstance(this);

        LogToFile.get().init(this);

    }



    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return sContext;
    }
}
