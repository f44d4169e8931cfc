/*
 * Runs firmware programming off the UI thread. It registers for bootloader-status broadcasts and
 * gets a bootloader version, either from the reply to an acquire request or, when the bootloader
 * is already held, from the radar's hardware version. It then checks that the version's platform
 * matches the radar and hands the hex file to RadarBootloader.programHexFile. The background
 * thread and the broadcast receiver share mWaitSem and mBootVer: the receiver stores the reported
 * version and releases the permit that the background thread is waiting for. Results and errors go
 * to the FirmwareLoadListener on the UI thread, and pause, resume and cancel are passed on to the
 * RadarBootloader.
 */
package com.prilavan.radarsync.bootloader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.LogToFile;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.RadarManager;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class ProgramFirmwareTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "ProgramFirmwareTask";

    private Context mContext;
    private RadarBootloader mBl;
    private String mFileToPgm;
    private boolean mResetFirst;
    private boolean mCanSetBootPar;
    private boolean mIsProgramming;

    private FirmwareLoadListener mListener;
    /**
     * Starts with one permit. When the bootloader must be acquired, the background thread takes
     * that permit before sending the request, so the later timed wait blocks until the status
     * receiver releases it. When the bootloader is already acquired, the permit is still free and
     * the wait succeeds at once.
     */
    private Semaphore mWaitSem = new Semaphore(1);
    /**
     * -1 means no version is known. It stays -1 when the reply carries no status extra, and the
     * background thread treats that as a failure to acquire.
     */
    private short mBootVer = -1;

    /**
     * Creates a log file named after the current radar's serial ID when a radar is present. When a
     * listener is set, the context must be an Activity, because results are posted through
     * runOnUiThread.
     */
    public ProgramFirmwareTask(Context context, RadarBootloader bl, String fileFromPgm, boolean resetFirst, boolean canSetBootPar, FirmwareLoadListener listener) {
        mContext = context;
        mBl = bl;
        mFileToPgm = fileFromPgm;
        mResetFirst = resetFirst;
        mCanSetBootPar = canSetBootPar;
        mListener = listener;
        BaseRadar radar = RadarManager.getRadar();
        if(radar != null) {
            LogToFile.get().createLogFile(radar.getSerialId());
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        mIsProgramming = true;
        BaseRadar radar = RadarManager.getRadar();
        // Registered before the acquire request is sent, so a quick reply is not missed. The paths
        // below unregister it once the version is known or the wait has failed.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBootloaderStatusReceiver, new IntentFilter("INTENT_HR_NOTIFY_BL_STATUS"));

        try {
            if (!mBl.isBootloaderAcquired()) {
                mWaitSem.acquire();
                // Send the acquire bootloader message to the radar.
                ManageBootloader.acquireBootloader(mResetFirst, radar.getRadarPlatformVerNum(), mCanSetBootPar);
                // send the message then wait for reply (return should trigger message reply receiver)
                LogToFile.get().appendLog(TAG, "acquire bootloader command sent");

            } else {
                // The radar is already in bootloader mode, so its hardware version number serves
                // as the bootloader version and no reply is awaited.
                mBootVer = (short) radar.getRadarHwVerNum();
            }

            // If no reply arrives within 3 seconds, an error is reported and the task returns.
            if (mWaitSem.tryAcquire(3L, TimeUnit.SECONDS)) {
                // Check the boot version that was returned.
                if (mBootVer == -1) {
                    unregisterForMessages();
                    LogToFile.get().appendLog(TAG, "Unable to acquire bootloader! Cannot continue.");
                    onError("Unable to acquire bootloader! Cannot continue.");
                    return null;
                } else {
                    if (mListener != null) {
                        Activity activity = (Activity) mContext;
                        LogToFile.get().appendLog(TAG, "BootLoader version " + mBootVer);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onBootloaderVersion(mBootVer);
                            }
                        });
                    }
                }

                unregisterForMessages();

                // The platform is the version divided by 100 and truncated. For example, version
                // 412 gives 4.12 and then platform 4, which must equal the radar's platform
                // version number.
                int bootPlatVer = (int) ((float) mBootVer / 100.0);
                if (radar.getRadarPlatformVerNum() != bootPlatVer) {
                    ManageBootloader.releaseBootloader();
                    String errorMsg = "This file (hwtype=" + radar.getRadarPlatformVerNum()
                            + ") CANNOT be programmed into this hardware PLATFORM (hwtype=" + bootPlatVer + ")";
                    LogToFile.get().appendLog(TAG, "onError " + errorMsg);
                    onError(errorMsg);
                    return null;
                }
                // if no checks fail, proceed with firmware upgrade.
                try {
                    // Runs the page-by-page write on this background thread. It returns false on
                    // parse, timeout or bad-status failures.
                    if (!mBl.programHexFile(mContext, mFileToPgm, mListener)) {
                        ManageBootloader.releaseBootloader();
                        LogToFile.get().appendLog(TAG, "Error in programming the new firmware. Program Hex file : False");

                        onError("Error in programming the new firmware.");
                        return null;
                    }
                    ManageBootloader.releaseBootloader();
                    if (mListener != null) {
                        Activity activity = (Activity) mContext;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onSuccess();
                            }
                        });
                    }
                } catch (Exception e) {
                    ManageBootloader.releaseBootloader();
                    LogToFile.get().appendLog(TAG, "Unable to program hex file.  Error: " + e.getMessage());
                    onError("Unable to program hex file.  Error: " + e.getMessage());
                    return null;
                }
            } else {
                // No status broadcast arrived within three seconds of the request.
                unregisterForMessages();
                ManageBootloader.releaseBootloader();
                LogToFile.get().appendLog(TAG, "No bootloader reply received. Cannot continue.");
                onError("Unable to acquire bootloader! Cannot continue.");
                return null;
            }
        } catch (InterruptedException e) {
            // An interrupted wait releases the bootloader and unregisters the receiver, but only
            // logs the interruption; no error is posted to the listener.
            LogToFile.get().appendLog(TAG, "InterruptedException during doInBackGround" + e.getMessage());
            unregisterForMessages();
            ManageBootloader.releaseBootloader();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        mIsProgramming = false;
    }

    @Override
    protected void onCancelled() {
        if (mBl != null) {
            LogToFile.get().appendLog(TAG, "onCancel called");
            mBl.cancel();
        }
        super.onCancelled();
    }

    /**
     * Passed to RadarBootloader, whose page loop then waits at its next page until resume is
     * called.
     */
    public void pause() {
        if (mBl != null) {
            LogToFile.get().appendLog(TAG, "onPause called");
            mBl.pause();
        }
    }

    public void resume() {
        if (mBl != null) {
            LogToFile.get().appendLog(TAG, "onResume called");
            mBl.resume();
        }
    }

    /**
     * True from the start of doInBackground until onPostExecute runs on the UI thread.
     */
    public boolean isProgramming() {
        return mIsProgramming;
    }

    private void unregisterForMessages() {
        // unregister the message receiver
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBootloaderStatusReceiver);
    }

    /**
     * Stores the version, or -1 when the extra is absent, before releasing the permit, so the
     * waiting thread reads the new value.
     */
    private BroadcastReceiver mBootloaderStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Retrieve the bootloader status that was returned.
            mBootVer = intent.getShortExtra("EXTRA_HR_NOTE_VAR_BL_STATUS", (short) -1);
            Log.d(TAG, "Received notification of bootloader version = " + mBootVer);
            LogToFile.get().appendLog(TAG, "Received notification of bootloader version = " + mBootVer);
            mWaitSem.release();
        }
    };

    /**
     * Posts the message to the listener on the UI thread; does nothing when no listener is set.
     */
    private void onError(final String errorMsg) {
        if (mListener != null) {
            Activity activity = (Activity) mContext;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onError(errorMsg);
                }
            });
        }
    }

    /**
     * Also replaces the bootloader's listener, so progress updates during programming reach the
     * new one.
     */
    public void setListener(FirmwareLoadListener listener) {
        mListener = listener;
        if(mBl != null) {
            mBl.setListener(listener);
        }
    }
}
