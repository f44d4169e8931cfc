/*
 * Keeps one app-wide battery poller and fans its updates out to many listeners. start replaces any
 * current BatteryStatusTask with a new one for the given radar, with this controller as the task's
 * listener. onBatteryStatusUpdate then forwards each reading to every registered listener. pause,
 * resume and the status queries delegate to the current task; with no task they do nothing or
 * report false.
 */
package com.prilavan.radarsync.controllers;

import android.os.AsyncTask;

import com.prilavan.radarsync.model.radars.IRadar;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BatteryStatusController implements BatteryStatusTask.BatteryStatusListener {
    private static BatteryStatusController sInstance;
    private BatteryStatusTask mBatteryStatusTask;
    /**
     * Copy-on-write list, so a listener can add or remove itself while the poller thread is
     * iterating it in onBatteryStatusUpdate.
     */
    private List<BatteryStatusTask.BatteryStatusListener> mListeners = new CopyOnWriteArrayList<>();

    private BatteryStatusController() {
    }

    public static BatteryStatusController getInstance() {
        if (sInstance == null) {
            sInstance = new BatteryStatusController();
        }
        return sInstance;
    }

    public void start(IRadar radar) {
        // Cancelling the old task first keeps two pollers from both feeding the listeners; the old
        // one checks isCancelled before it reports.
        stop();

        mBatteryStatusTask = new BatteryStatusTask(radar, this);
        mBatteryStatusTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public boolean isRunning() {
        return (mBatteryStatusTask != null && mBatteryStatusTask.isRunning());
    }

    /***
     * Check to see if the battery asynch task has paused updates
     * @return True if updating voltage or battery is paused, false if it is actively updating
     */
    public boolean isBatteryPaused() {
        return (mBatteryStatusTask != null && mBatteryStatusTask.isBatteryPaused());
    }

    /**
     * Any task is cancelled and dropped, even one that has not set its running flag yet or has
     * already finished.
     */
    public void stop() {
        if (mBatteryStatusTask != null) {
            mBatteryStatusTask.cancel(true);
            mBatteryStatusTask = null;
        }
    }

    public void pause(BatteryStatusTask.PauseCompleteListener listener) {
        if (mBatteryStatusTask != null) {
            mBatteryStatusTask.pause(listener);
        } else if (listener != null) {
            listener.onPauseComplete();
        }
    }

    public void resume() {
        if (mBatteryStatusTask != null) {
            mBatteryStatusTask.resume();
        }
    }

    /**
     * Duplicates are ignored, so one listener does not receive the same update twice.
     */
    public void addListener(BatteryStatusTask.BatteryStatusListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(BatteryStatusTask.BatteryStatusListener listener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    @Override
    public void onBatteryStatusUpdate(boolean batteryStatusIsKnown, float batteryRemaining, boolean isCharging, boolean isVoltageData, String voltage, boolean success) {
        for (BatteryStatusTask.BatteryStatusListener listener : mListeners) {
            listener.onBatteryStatusUpdate(batteryStatusIsKnown, batteryRemaining, isCharging, isVoltageData, voltage, success);
        }
    }
}
