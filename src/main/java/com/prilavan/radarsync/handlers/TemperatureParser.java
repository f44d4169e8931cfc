/*
 * Reads the first two payload bytes as a little-endian signed short and broadcasts it locally as
 * the INTENT_HR_TEMPERATURE int value.
 */
package com.prilavan.radarsync.handlers;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TemperatureParser implements IParseMessage {

    public TemperatureParser() {

    }

    @Override
    public void parseMessage(Context context, byte[] msg) {

        ByteBuffer buf = ByteBuffer.wrap(msg);
        buf.order(ByteOrder.LITTLE_ENDIAN);

        // Bytes 0xFE, 0xFF give -2 after sign extension; fewer than two bytes throw
        // BufferUnderflowException.
        short temperatureVal = (short) (buf.getShort() & 0xffff);

        Intent intent = new Intent("INTENT_HR_TEMPERATURE");

        intent.putExtra("EXTRA_HR_TEMPERATURE_VALUE",
                (int) temperatureVal);


        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }
}
