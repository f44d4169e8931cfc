/*
 * Reads a little-endian 16-bit status from the first two payload bytes, logs it and broadcasts it
 * locally as an int extra.
 */
package com.prilavan.radarsync.handlers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class StatusParser implements IParseMessage {
    private static final String TAG = StatusParser.class.getSimpleName();


    public StatusParser() {

    }

    @Override
    public void parseMessage(Context context, byte[] msg) {
        short s;
        ByteBuffer buf = ByteBuffer.wrap(msg);
        buf.order(ByteOrder.LITTLE_ENDIAN);

        s = (short) (buf.getShort() & 0xffff);

        Log.d(TAG, "Received status=" + s);

        Intent intent = new Intent("INTENT_HR_NOTIFY_STATUS");

        // Widening sign-extends, so bytes 0x01, 0x80 give 0x8001 and arrive as -32767; a payload
        // under two bytes throws BufferUnderflowException.
        intent.putExtra("EXTRA_HR_NOTE_STATUS_VALUE", (int) s);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
