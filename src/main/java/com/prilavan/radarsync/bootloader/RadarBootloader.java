/*
 * Writes a parsed firmware image to the radar's flash one 512-byte page at a time, using
 * bootloader program-page requests. programHexFile parses the file into a 256-page buffer, drains
 * stale status replies and erases the vector page. It then writes each page that is not all 0xFF,
 * waiting for a status broadcast after every request. On trackers whose image lies below 0x40000,
 * the vector page is written last. A broadcast receiver and the writing thread share mWaitSem and
 * mBootloaderStatus. mPauseSem lets pause and resume hold the loop between pages, and cancel
 * releases both semaphores to unblock it. Progress and success are posted to a
 * FirmwareLoadListener on the UI thread.
 */
package com.prilavan.radarsync.bootloader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.LogToFile;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.messages.BootloaderProgramPageRequest;
import com.prilavan.radarsync.model.RadarTypeEnum;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.RadarManager;

import java.util.Date;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class RadarBootloader {
    private static final String TAG = "RadarBootloader";
    /**
     * Number of pages in the buffer. Each page is 512 bytes, so the buffer covers 128 KiB of image
     * addresses.
     */
    private static final int MAXFLASHPAGES = 256;
    /**
     * Vector page used on trackers whose image starts below address 0x40000.
     */
    private static final int VectorPageOnTrackerMSP430 = 119;
    private Context mContext;
    /**
     * Released by the status receiver once per reply and taken once per request. The flush step
     * leaves it with no permits, so each later wait blocks until a reply arrives.
     */
    private Semaphore mWaitSem = new Semaphore(1);
    /**
     * Holds one permit while running. pause takes it, so the page loop blocks at its next acquire.
     */
    private Semaphore mPauseSem = new Semaphore(1);
    /**
     * Last status reported by the bootloader. 0 means the previous request succeeded, and -1 is
     * stored when the reply has no status extra.
     */
    private short mBootloaderStatus = -1;
    private FirmwareLoadListener mListener;
    private boolean mBootloaderAcquired = false;

    /**
     * Parses the file into a throwaway buffer only to read the image's hardware type; returns -1
     * if parsing fails.
     */
    public int GetHwType(String FileToPgm) {
        byte[][] PageBuf = new byte[MAXFLASHPAGES][512];

        HexImage hexImage = new HexImage();

        if (hexImage.create(PageBuf, FileToPgm) < 0) {
            return -1;
        }

        return hexImage.getHwType();
    }

    /**
     * Must run off the UI thread, because it blocks on semaphores for up to twice the read timeout
     * per page. Returns true only after every written page is acknowledged with status 0. Each
     * failure returns false, and most failures also clear the programming flag in RadarManager.
     */
    public boolean programHexFile(Context context, String fileToPgm, FirmwareLoadListener listener) {
        mContext = context;
        mListener = listener;
        byte[][] pageBuf = new byte[MAXFLASHPAGES][512];
        byte[] dataBuf = new byte[1024];

        BaseRadar radar = RadarManager.getRadar();
        boolean isTracker = false;
        // A radar counts as a tracker when it runs application firmware of type DC310, or when it
        // is in bootloader mode with a hardware version between 400 and 499 (e.g. 412 / 100 = 4).
        if (   (!radar.isBootloader() && radar.getRadarType().getAsEnum() == RadarTypeEnum.DC310)
                || (radar.isBootloader() && radar.getRadarHwVerNum() / 100 == 4))
        {
            isTracker = true;
        }

        LogToFile.get().appendLog(TAG, "isTracker " + isTracker);

        // Base for every reply wait. For example, a device timeout of 3000 ms gives 5000 ms here,
        // so each wait below lasts up to 10000 ms.
        int readTimeOut = DeviceMgr.getInstance().getCurrentDeviceTimeout() + 2000;

        LogToFile.get().appendLog(TAG,"readTimeOut " + readTimeOut);
        long flushStart;

        updateStatus("Parsing firmware file...", 0.15f);
        LogToFile.get().appendLog(TAG, "Parsing firmware file... 15%");

        LocalBroadcastManager.getInstance(context).registerReceiver(mBootloaderStatusReceiver, new IntentFilter("INTENT_HR_NOTIFY_BL_STATUS"));

        HexImage hexImage = new HexImage();

        if (hexImage.create(pageBuf, fileToPgm) < 0) {
            Log.e(TAG, "Unable to parse firmware file!");
            LogToFile.get().appendLog(TAG, "Unable to parse firmware file!");
            RadarManager.setProgrammingFirmware(false);
            return false;
        }

        // Dividing by 256 and then by 2 turns a byte address into a 512-byte page index. For
        // example, address 0x4400 (17408) is page 34.
        long StartPage = hexImage.getMinAddr() / MAXFLASHPAGES / 2;
        long EndPage = hexImage.getMaxAddr() / MAXFLASHPAGES / 2;

        LogToFile.get().appendLog(TAG, "minPage " + StartPage + " maxPage" + EndPage);

        updateStatus("Parsing firmware file...", 0.2f);

        LogToFile.get().appendLog(TAG, "Parsing firmware file... 20%");

        updateStatus("Flushing incoming queue...", 0.25f);

        LogToFile.get().appendLog(TAG, "Flushing incoming queue... 25%");

        flushStart = new Date().getTime();
        // For twice the read timeout, repeatedly takes any permits released by late replies, so
        // none is left to satisfy a later wait.
        while (new Date().getTime() - flushStart < readTimeOut * 2) {
            try {
                mWaitSem.tryAcquire(100, TimeUnit.MILLISECONDS);
                LogToFile.get().appendLog(TAG, "Flushing incoming queue while tryAcquire called ");
            } catch (InterruptedException e) {
            }
        }

        // Releasing and then taking one permit leaves the semaphore with no permits, whatever the
        // loop left behind.
        mWaitSem.release();
        try {
            mWaitSem.tryAcquire(100, TimeUnit.MILLISECONDS);
            LogToFile.get().appendLog(TAG, "Flushing incoming queue tryAcquire called ");
        } catch (InterruptedException e) {
            Log.e(TAG, "Failed to reset after incoming queue flush");
            LogToFile.get().appendLog(TAG, "Failed to reset after incoming queue flush");
            RadarManager.setProgrammingFirmware(false);
            return false;
        }

        LogToFile.get().appendLog(TAG, "Flushing incoming queue done ");

        // Find the highest dirty page; it holds the vectors.
        int vectorPage = MAXFLASHPAGES - 1;

        // Scans down from page 255 to the highest page with any byte other than 0xFF. Trackers
        // skip the scan and keep 255 unless the next check changes it. If no page has data, the
        // index ends at -1.
        while ((vectorPage >= 0) && (! isTracker)) {
            if (pageIsDirty(vectorPage, pageBuf)) {
                break;
            }

            vectorPage--;
        }

        if ((isTracker) && (hexImage.getMinAddr() < 0x40000)) {
            vectorPage = VectorPageOnTrackerMSP430;
        }

        Log.d(TAG, "Page with vector is " + vectorPage);
        LogToFile.get().appendLog(TAG, "Page with vector is " + vectorPage);

        // Erases by writing a full page of 0xFF bytes to the vector page, then checks the status
        // the receiver stored.
        if ((isTracker) || (vectorPage < 512)) {
            updateStatus("Erasing vector page...", 0.4f);
            LogToFile.get().appendLog(TAG, "Erasing vector page.. 40%.");

            // The whole 1024-byte buffer is filled, but only its first 512 bytes are sent.
            for (int i = 0; i < dataBuf.length; i++) {
                dataBuf[i] = (byte) 0xff;
            }

            BootloaderProgramPageRequest.send(dataBuf, 512, vectorPage, readTimeOut, 2);
            LogToFile.get().appendLog(TAG, "Erasing vector page request send page " + vectorPage);

            try {
                mWaitSem.tryAcquire(readTimeOut * 2, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Log.e(TAG, "Timed out waiting for the bootloader to respond to program page request");
                LogToFile.get().appendLog(TAG, "Timed out waiting for the bootloader to respond to program page request");
                RadarManager.setProgrammingFirmware(false);
                return false;
            }

            // The receiver sets mBootloaderStatus before it releases the permit; any value other
            // than 0 aborts programming.
            if (mBootloaderStatus != 0) {
                Log.e(TAG, "Received bad status = " + mBootloaderStatus);
                LogToFile.get().appendLog(TAG, "Received bad status = " + mBootloaderStatus);
                RadarManager.setProgrammingFirmware(false);
                return false;
            }

            updateStatus("Erasing vector page... Done!", 0.5f);
            LogToFile.get().appendLog(TAG, "Erasing vector page... Done!");
        }

        LogToFile.get().appendLog(TAG, "Write application image to flash");

        for (long page = StartPage; page <= EndPage;) {
            try {
                // Acquire then release passes straight through unless pause holds the permit. In
                // that case the loop waits here until resume or cancel.
                mPauseSem.acquire();
            } catch (InterruptedException e) {
                Log.i(TAG, "Interrupted during pause, aborting.");
                LogToFile.get().appendLog(TAG, "Interrupted during pause, aborting.");
                return false;
            }
            mPauseSem.release();

            // skip programming of pages with unchanged data
            if (!pageIsDirty(page, pageBuf)) {
                LogToFile.get().appendLog(TAG, "Page is Dirty number " + page + "Skipped");
                page++;
                continue;
            }

            /* Never program vector page until last if MSP430 tracker */
            if ((isTracker) && (hexImage.getMaxAddr() < 0x40000) && (page == vectorPage)) {
                LogToFile.get().appendLog(TAG, "Program vector page last if msp430 so skipped");
                page++;
                continue;
            }

            /* load the page from PageBuf to DataBuf */
            for (int i = 0; i < 512; i++) {
                // Copies the current page into the first 512 bytes of the data buffer, which is
                // the part sent with the request.
                dataBuf[i] = pageBuf[(int)page][i];
            }

            /* Handle flash pages in 512 byte chunks. */
            BootloaderProgramPageRequest.send(dataBuf, 512, (int)page, readTimeOut, 2);
            LogToFile.get().appendLog(TAG, "program page request sent. page number " + page);

            try {
                // Each page must be acknowledged within twice the read timeout, or programming
                // stops with the remaining pages unwritten.
                if (!mWaitSem.tryAcquire(readTimeOut * 2, TimeUnit.MILLISECONDS)) {
                    Log.e(TAG, "Timed out waiting for the bootloader to respond to program page request");
                    LogToFile.get().appendLog(TAG, "Timed out waiting for the bootloader to respond to program page request");
                    RadarManager.setProgrammingFirmware(false);
                    return false;
                }
            } catch (InterruptedException e) {
                LogToFile.get().appendLog(TAG, "Interrupted waiting for message");
                RadarManager.setProgrammingFirmware(false);
                return false;
            }

            if (mBootloaderStatus != 0) {
                Log.e(TAG, "Received bad status = " + mBootloaderStatus);
                LogToFile.get().appendLog(TAG, "Received bad status = " + mBootloaderStatus);
                RadarManager.setProgrammingFirmware(false);
                return false;
            }

            if (mListener != null) {
                // The fraction grows from 0.5 in proportion to page divided by the vector page.
                // For example, page 60 with vector page 119 gives 60/119 * 0.5 + 0.5 ≈ 0.75.
                updateStatus("Programmed page " + page, (float) page / vectorPage * 0.5f + 0.5f);
            }

            page++;
        }

        /**
         * On an MSP430 tracker the vector page was skipped above.
         * Program it last.
         */
        if ((isTracker) && (hexImage.getMaxAddr() < 0x40000)) {
            LogToFile.get().appendLog(TAG, "isTracker && hexImage.getMaxAddr() < 0x40000");

            // Reached only after all other pages were acknowledged, so the vector page is the
            // final write.
            for (int i = 0; i < 512; i++) {
                dataBuf[i] = pageBuf[vectorPage][i];
            }

            BootloaderProgramPageRequest.send(dataBuf, 512, vectorPage, readTimeOut, 2);
            LogToFile.get().appendLog(TAG, "program page request sent. page number " + vectorPage);

            try {
                if (!mWaitSem.tryAcquire(readTimeOut * 2, TimeUnit.MILLISECONDS)) {
                    Log.e(TAG, "Timed out waiting for the bootloader to respond to program page request");
                    LogToFile.get().appendLog(TAG, "Timed out waiting for the bootloader to respond to program page request");
                    RadarManager.setProgrammingFirmware(false);
                    return false;
                }
            } catch (InterruptedException e) {
                LogToFile.get().appendLog(TAG, "Interrupted " + e.getMessage());
                RadarManager.setProgrammingFirmware(false);
                return false;
            }

            if (mBootloaderStatus != 0) {
                Log.e(TAG, "Received bad status = " + mBootloaderStatus);
                LogToFile.get().appendLog(TAG, "Received bad status = " + mBootloaderStatus);
                RadarManager.setProgrammingFirmware(false);
                return false;
            }

            if (mListener != null) {
                updateStatus("Programmed vector page " + vectorPage, 1.0f);
            }
        }

        // Sets the RadarManager flags for reconnecting after the upgrade and notifies the listener
        // before the receiver is unregistered.
        onSuccess();

        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBootloaderStatusReceiver);
        return true;
    }

    /**
     * Takes the pause permit, so the page loop waits at its next page boundary. A request already
     * sent still completes its reply wait.
     */
    public void pause() {
        try {
            LogToFile.get().appendLog(TAG, "Paused");
            mPauseSem.acquire();
        } catch (InterruptedException e) {
        }
    }

    /**
     * Returns the pause permit taken by pause, letting the page loop continue.
     */
    public void resume() {
        LogToFile.get().appendLog(TAG, "Resume");
        mPauseSem.release();
    }

    /**
     * A page has data if any of its 512 bytes differs from 0xFF. The mask turns the signed byte
     * into 0 to 255 so it can be compared with 0xff.
     */
    private boolean pageIsDirty(long page, byte[][] pageBuf) {
        for (int i = 0; i < 512; i++) {
            if ((pageBuf[(int)page][i] & 0xff) != 0xff) {
                return true;
            }
        }

        return false;
    }

    /**
     * Marks the radar as programmed and expecting a reconnect, then posts success to the listener
     * on the UI thread.
     */
    private void onSuccess() {
        LogToFile.get().appendLog(TAG, "Onsuccess");
        RadarManager.setProgrammingFirmware(true);
        RadarManager.setReconnectingAfterFirmwareUpgrade(true);
        if (mListener != null) {
            Activity activity = (Activity) mContext;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onSuccess();
                }
            });
        }
    }

    /**
     * When a listener is set, the context must be an Activity. The message and its completion
     * fraction, from 0 to 1, are delivered on the UI thread.
     */
    private void updateStatus(final String string, final float percentDone) {
        if (mListener != null) {
            Activity activity = (Activity) mContext;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.updateStatus(string, percentDone);
                }
            });
        }
    }

    public void setListener(FirmwareLoadListener listener) {
        mListener = listener;
    }

    /**
     * Stores the status before releasing the permit, so the waiting thread sees the new value.
     */
    private BroadcastReceiver mBootloaderStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Retrieve the bootloader status that was returned.
            mBootloaderStatus = intent.getShortExtra("EXTRA_HR_NOTE_VAR_BL_STATUS", (short) -1);
            LogToFile.get().appendLog(TAG, "Received bootloader status = " + mBootloaderStatus);
            Log.d(TAG, "Received bootloader status = " + mBootloaderStatus);
            mWaitSem.release();
        }
    };

    /**
     * Only stored here; ProgramFirmwareTask reads it to decide whether to send an acquire request.
     */
    public void setBootloaderAcquired(boolean bootloaderAcquired) {
        mBootloaderAcquired = bootloaderAcquired;
    }

    public boolean isBootloaderAcquired() {
        return mBootloaderAcquired;
    }

    /**
     * Releases permits until each semaphore has at least one, so a thread blocked on a reply or in
     * a pause can go on. A released reply wait then checks whatever status was last stored.
     */
    public void cancel() {
        LogToFile.get().appendLog(TAG, "canceled");
        while(mWaitSem.availablePermits() < 1) {
            mWaitSem.release();
        }
        while(mPauseSem.availablePermits() < 1) {
            mPauseSem.release();
        }
    }
}
