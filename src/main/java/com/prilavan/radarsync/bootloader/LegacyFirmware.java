/*
 * Singleton that drives a firmware upgrade: load pauses battery status polling, then runs
 * startLoad on a new thread. startLoad reads the radar's serial speed setting, rejects setups that
 * cannot be programmed, sets bootloader startup parameters for a secondary-port or network link,
 * checks the file's hardware type against the radar platform, asks the user to confirm, and then
 * hands off to a ProgramFirmwareTask. The listener, context and task are shared state that pause,
 * resume, cancel and setListener act on; errors are posted to the UI thread, so the context must
 * be an Activity.
 */
package com.prilavan.radarsync.bootloader;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.prilavan.radarsync.comms.ConnectionTypeEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.controllers.BatteryStatusController;
import com.prilavan.radarsync.controllers.BatteryStatusTask;
import com.prilavan.radarsync.helpers.GetVarByName;
import com.prilavan.radarsync.model.radars.IRadar;
import com.prilavan.radarsync.model.radars.RadarManager;

import java.io.File;

public class LegacyFirmware {
    private static LegacyFirmware sInstance;
    private Context mContext;
    private FirmwareLoadListener mListener;
    private ProgramFirmwareTask mProgramTask;
    /**
     * Passed on to the RadarBootloader created for programming.
     */
    private boolean mBootloaderAcquired;

    public static LegacyFirmware getInstance() {
        if (sInstance == null) {
            sInstance = new LegacyFirmware();
        }
        return sInstance;
    }

    private LegacyFirmware() {

    }

    public void load(Context context, boolean bootloaderAcquired, FirmwareLoadListener listener) {
        // With no listener nothing happens at all, since every result and confirmation goes
        // through it.
        if (listener == null) {
            return;
        }

        mContext = context;
        mBootloaderAcquired = bootloaderAcquired;
        mListener = listener;

        // pause the BatteryStatusTask then start firmware load on a new thread
        BatteryStatusController.getInstance().pause(new BatteryStatusTask.PauseCompleteListener() {
            @Override
            public void onPauseComplete() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        startLoad(listener);
                    }
                }).start();
            }
        });
    }

    private void startLoad(final FirmwareLoadListener listener) {
        IRadar radar = RadarManager.getRadar();
        boolean isRadarFound = false;
        String pathToFile = null;
        boolean isSetBootloaderParamsSupported = false;
        int radarPort = -1;
        int radarBaudRate = -1;

        // The speed check and boot parameter setup apply only to a radar running its normal
        // firmware; with no radar, or one already in its bootloader, they are skipped.
        if (radar != null && !radar.isBootloader()) {
            radarPort = radar.getPortNum();
            // Port 0 reads variable RS, any other port reads RA; -1 means the read failed and the
            // error was already sent.
            short radar_RSRA_Val = getRSRAVal(radarPort);
            if (radar_RSRA_Val == -1) {
                return;
            }
            radarBaudRate = radar.RSToBaud(radar_RSRA_Val);

            isSetBootloaderParamsSupported = radar.isSetBootParSupported();
            boolean isTcpIp = DeviceMgr.getInstance().getCurrentConnectionType()
                    == ConnectionTypeEnum.TCPIP;
            isRadarFound = true;

            if (!radar.isUpgradeSupported()) {
                onError("This version of the radar does not support firmware updates.");
                finish();
                return;
            }

            // if we are connected to AUX port and this radar model does not support bootloader
            // startup params then stop - not supported
            if (radarPort != 0 && !isSetBootloaderParamsSupported) {
                onError("You are NOT connected to the radar's PRIMARY serial port and this radar does not support programming over the secondary serial port.\n" +
                        "Serial programming by this bootloader is only supported on the PRIMARY port and not the AUX port. " +
                        "Please connect via the radar's PRIMARY serial port." +
                        "Alternatively, contact Northwind Devices for a new bootloader and firmware version.");
                finish();
                return;
            } else if (isSetBootloaderParamsSupported == false && isTcpIp) {
                StringBuilder message = new StringBuilder("You are connecting over a network connection and this radar does not support changing the bootloader params. You want to proceed programming?");
                if (radarBaudRate != 115200) {
                    message.append("\n\nADDITIONALLY the radar baudrate is not set to 115200 and the bootloader will only talk at 115200 baud. Your attempt will NOT succeed. You sure you want to continue?");
                }
                if (!listener.getConfirmAction("Are you sure?", message.toString())) {
                    finish();
                    return;
                }
            }

            //if we are connected to AUX port OR we are connected over network, then set the bootloader startup params
            if (isSetBootloaderParamsSupported && (radarPort != 0 || isTcpIp)) {
                // 0x2b is sent for a serial secondary-port link; over TCP/IP it is replaced by the
                // low byte of the RS/RA value.
                byte oobc = 0x2b;
                if (isTcpIp) {
                    oobc = (byte) (radar_RSRA_Val & 0xFF); // tellRadar to this baud
                }
                // The bootloader is given three times the radar's read timeout.
                if (!radar.setBootloaderStartupParams(oobc, radarPort, radar.getReadTimeout() * 3)) {
                    onError("Unable to set bootloader params. Cannot continue.");
                    finish();
                    return;
                }
            }
        }

        File f = listener.getFirmwareFile();
        if (f == null) {
            onError("Unable to get the firmware file.");
            finish();
            return;
        }
        pathToFile = f.getAbsolutePath();

        listener.onLoadStarted();

        // Without a radar the platform check cannot run, so the load ends with an error after
        // onLoadStarted.
        if (radar != null) {
            // Also runs for a radar already in its bootloader, whose platform number is compared
            // with the file's.
            if (checkPlatformMatch(radar.getRadarPlatformVerNum(), pathToFile) == false) {
                finish();
                return;
            }
        } else {
            onError("No radar connected. Cannot continue.");
            finish();
            return;
        }

        if (listener.getConfirmAction("Confirm Upgrade", "Program firmware file '" + f.getName() + "' into radar?") == false) {
            finish();
            return;
        }

        programFirmware(mContext, pathToFile, isRadarFound, isSetBootloaderParamsSupported);
        finish();
    }

    /**
     * Casts the context to Activity to post to the UI thread; the listener used is whatever
     * mListener holds when the runnable runs.
     */
    private void onError(final String errorMsg) {
        if (mListener != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onError(errorMsg);
                }
            });
        }
    }

    /**
     * Reads the value synchronously; any exception is reported as an error and turned into -1.
     */
    private short getRSRAVal(int radarPort) {
        String rsra = (radarPort == 0) ? "RS" : "RA";
        try {
            GetVarByName gvbn = new GetVarByName(rsra, (byte) 0);
            short ret_val = gvbn.getSynchronous();
            return ret_val;
        } catch (Exception e) {
            final String errorMsg = "Unable to get RS or RA val from radar. Cannot proceed.";
            onError(errorMsg);
            return -1;
        }
    }

    private void finish() {
    }

    /**
     * A hardware type of 0 or below means the file could not be parsed; otherwise it must equal
     * the radar's platform number, so file type 3 against platform 2 is rejected.
     */
    private boolean checkPlatformMatch(int radarPlatformNum, String hexFileFullPath) {
        RadarBootloader radarBootloader = new RadarBootloader();

        int fileImageHwType = radarBootloader.GetHwType(hexFileFullPath);

        if (fileImageHwType <= 0) {
            onError("Unable to parse firmware file!");
            return false;
        } else if (fileImageHwType != radarPlatformNum) {
            onError("This file cannot be programmed in to the attached radar. File hardware type is " + fileImageHwType + ", but the radar hardware type is " + radarPlatformNum + ".");
            return false;
        }

        // If we make it this far, the radarPlatformNum matches the fileHwType so return true
        return true;
    }

    /**
     * Programming continues on the thread pool, and startLoad returns right after starting the
     * task.
     */
    private void programFirmware(Context context, String hexFileFullPath, boolean isRadarFound, boolean isSetBootloaderParamsSupported) {
        RadarBootloader radarBootloader = new RadarBootloader();
        radarBootloader.setBootloaderAcquired(mBootloaderAcquired);

        mProgramTask = new ProgramFirmwareTask(context, radarBootloader, hexFileFullPath,
                isRadarFound, isSetBootloaderParamsSupported, mListener);
        mProgramTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Pause and resume forward to the current task and do nothing before programming has started.
     */
    public void pause() {
        if (mProgramTask != null) {
            mProgramTask.pause();
        }
    }

    public void resume() {
        if (mProgramTask != null) {
            mProgramTask.resume();
        }
    }

    /**
     * When transitionToConnected is true the programming flag is cleared before the task is
     * interrupted; with no task, neither happens.
     */
    public void cancel(boolean transitionToConnected) {
        if (mProgramTask != null) {
            if (transitionToConnected) {
                RadarManager.setProgrammingFirmware(false);
            }
            mProgramTask.cancel(true);
        }
    }

    /**
     * Replaces the listener both here and on a running task, so later progress and errors reach
     * the new one.
     */
    public void setListener(FirmwareLoadListener listener) {
        mListener = listener;
        if (mProgramTask != null) {
            mProgramTask.setListener(listener);
        }
    }
}
