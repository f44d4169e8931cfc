/*
 * Polls a radar's battery state about once a second on a background thread and reports it to one
 * listener. doInBackground decides once whether to read percentage and charging state or to
 * request input voltage. It polls only while the device protocol is PROTOCOL_HR and updates are
 * not paused. pause and resume flip a flag that the loop checks between radar reads. A pause
 * listener is told once the loop has seen the pause, or at once if the loop is not running.
 */
package com.prilavan.radarsync.controllers;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.prilavan.radarsync.comms.ConnectedThread;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.helpers.CompletionCallback;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.IRadar;
import com.prilavan.radarsync.model.radars.RadarManager;

import java.util.Locale;

public class BatteryStatusTask extends AsyncTask<Void, Void, Void> {

    /**
     * Voltage updates pass isVoltageData true, batteryIsKnown false and a percentage of 0; battery
     * updates pass "0V" as the voltage and reuse the known-status value as success.
     */
    public interface BatteryStatusListener {
        void onBatteryStatusUpdate(boolean batteryIsKnown, float percentBatteryRemaining,
                                   boolean isCharging, boolean isVoltageData, String voltage,
                                   boolean success);
    }

    public interface PauseCompleteListener {
        void onPauseComplete();
    }

    private static final String TAG = BatteryStatusTask.class.getSimpleName();
    private static final int MIN_REFRESH_INTERVAL_MILLIS = 1000;
    private BatteryStatusTask.BatteryStatusListener mListener;
    private BatteryStatusTask.PauseCompleteListener mPauseCompleteListener;
    private IRadar mRadar;
    /**
     * True only while doInBackground runs; pause uses it to decide whether its completion must
     * wait for the loop.
     */
    private boolean mIsRunning;
    private boolean mPaused;

    public BatteryStatusTask(IRadar radar, BatteryStatusTask.BatteryStatusListener listener) {
        mRadar = radar;
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        // Cleared before the task is queued, so a pause asked for before the loop starts is kept.
        mPaused = false;
        mPauseCompleteListener = null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        mIsRunning = true;
        boolean batteryIsKnown;
        float percentBatteryRemaining;
        boolean isCharging;
        BaseRadar currentRadar = RadarManager.getRadar();

        if (mRadar != null) {
            mRadar.getBatteryRemaining();
            batteryIsKnown = mRadar.isBatteryStatusKnown();
            // The branch and voltage support are decided here once and are not rechecked while the
            // loop runs.
            boolean supportsVoltageReading = currentRadar.isTempVoltageReadingSupported();

            // cancel(true) interrupts the sleep; the exception is swallowed and this check ends
            // the loop.
            while (!isCancelled()) {
                try {
                    // Confirming the pause at the top of a pass means that, when the listener is
                    // told, the loop is between passes and starts no new read while the flag stays
                    // set.
                    if (mPaused && mPauseCompleteListener != null) {
                        mPauseCompleteListener.onPauseComplete();
                        mPauseCompleteListener = null;
                    }
                    Thread.sleep(MIN_REFRESH_INTERVAL_MILLIS);
                    if (!isCancelled() && mListener != null && !mPaused && DeviceMgr.getInstance().getProtocol() == ConnectedThread.ProtocolType.PROTOCOL_HR) {
                        if (batteryIsKnown) {
                            // The radar reports its battery status
                            boolean batteryStatusKnown = mRadar.isBatteryStatusKnown();
                            // The flag is rechecked before each radar call, so a pause landing
                            // mid-pass skips the remaining reads; continue returns to the loop
                            // top, where the pause is confirmed.
                            if (!mPaused) {
                                percentBatteryRemaining = (float) mRadar.getBatteryRemaining();
                            } else {
                                continue;
                            }
                            if (!mPaused) {
                                isCharging = mRadar.isCharging();
                            } else {
                                continue;
                            }
                            Log.d(TAG, String.format("Battery status known = %s, remaining = %f %%, charging = %s",
                                    batteryStatusKnown ? "yes" : "no", percentBatteryRemaining, isCharging ? "yes" : "no"));
                            // Checked again because cancel may arrive while the reads block, so a
                            // task stopped during the reads sends nothing.
                            if (!isCancelled()) {
                                mListener.onBatteryStatusUpdate(batteryStatusKnown, percentBatteryRemaining, isCharging, false, "0V", batteryStatusKnown);
                            }
                        } else {
                            if (supportsVoltageReading) {
                                // No battery status; report the input voltage instead
                                currentRadar.getVIn(new CompletionCallback<Intent>() {
                                    @Override
                                    public void onCompleted(Intent data) {
                                        int voltage = data.getIntExtra("EXTRA_HR_VIN_VALUE", 0);
                                        // The extra is divided as millivolts: 12345 becomes 12.345
                                        // and prints as "12.3V"; a missing extra gives "0.0V".
                                        String voltageStr = String.format(Locale.getDefault(), "%3.1fV", voltage / 1000.0);
                                        if (!isCancelled()) {
                                            mListener.onBatteryStatusUpdate(false, 0, false, true, voltageStr, true);
                                        }
                                    }

                                    @Override
                                    public void onFailed(String reason) {

                                    }
                                });
                            } else {
                                // No battery status and no voltage reading available
                                percentBatteryRemaining = (float) mRadar.getBatteryRemaining();
                            }
                        }
                    }
                } catch (InterruptedException ie) {

                }
            }
        }

        // Cleared on exit, so isRunning reports false and a later pause completes immediately.
        mIsRunning = false;
        return null;
    }

    public void pause(PauseCompleteListener listener) {
        if (!mPaused) {
            Log.d(TAG, "Pausing battery status updates");
            mPaused = true;
            mPauseCompleteListener = listener;
            // With the loop not running, nothing would confirm the pause, so the listener is
            // called here.
            if (!isRunning() && mPauseCompleteListener != null) {
                mPauseCompleteListener.onPauseComplete();
                mPauseCompleteListener = null;
            }
        } else if (listener != null) {
            listener.onPauseComplete();
        }
    }

    public boolean isBatteryPaused() {
        return mPaused;
    }

    public void resume() {
        if (mPaused) {
            Log.d(TAG, "Resuming battery status updates");
            mPaused = false;
            // Dropping an unconfirmed pause listener on resume means that listener is never
            // called.
            mPauseCompleteListener = null;
        }
    }

    public void setListener(BatteryStatusListener listener) {
        mListener = listener;
    }

    public boolean isRunning() {
        return mIsRunning;
    }
}
