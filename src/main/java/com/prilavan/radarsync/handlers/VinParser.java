/*
 * Decodes one value from the payload head and publishes it through LocalBroadcastManager as the
 * INTENT_HR_VIN int extra.
 */
package com.prilavan.radarsync.handlers;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the 16-bit little-endian VIN value and broadcasts it.
 */
public class VinParser implements IParseMessage {


    public VinParser() {

    }

    @Override
    public void parseMessage(Context context, byte[] msg) {
        short vin;
        ByteBuffer buf = ByteBuffer.wrap(msg);
        buf.order(ByteOrder.LITTLE_ENDIAN);

        vin = (short) (buf.getShort() & 0xffff);

        Intent intent = new Intent("INTENT_HR_VIN");

        // Sign-extended on widening, so 0xFFFF arrives as -1; a payload under two bytes throws
        // BufferUnderflowException.
        intent.putExtra("EXTRA_HR_VIN_VALUE", (int) vin);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
