/*
 * Reads the first two payload bytes as a little-endian signed short, logs it and broadcasts it
 * locally as the bootloader status of an INTENT_HR_NOTIFY_BL_STATUS intent.
 */
package com.prilavan.radarsync.handlers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BootloaderStatusParser implements IParseMessage {

    private static final String TAG = BootloaderStatusParser.class.getSimpleName();


    public BootloaderStatusParser() {

    }

    @Override
    public void parseMessage(Context context, byte[] msg) {
        short bootloaderStatus;
        ByteBuffer buf = ByteBuffer.wrap(msg);
        buf.order(ByteOrder.LITTLE_ENDIAN);

        // The mask and cast give back the same short, so 0xFFFF arrives as -1; fewer than two
        // bytes throw BufferUnderflowException out of this method.
        bootloaderStatus = (short) (buf.getShort() & 0xffff);
        Log.d(TAG, "BL status = " + bootloaderStatus);

        Intent intent = new Intent("INTENT_HR_NOTIFY_BL_STATUS");

        // Stored as a short extra, so receivers must read it with getShortExtra.
        intent.putExtra("EXTRA_HR_NOTE_VAR_BL_STATUS", bootloaderStatus);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
