/*
 * Decodes a five-byte variable report, a domain byte, a two-character name and an unsigned 16-bit
 * little-endian value, then logs and broadcasts the three locally.
 */
package com.prilavan.radarsync.handlers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class GetVarParser implements IParseMessage {

    private static final String TAG = GetVarParser.class.getSimpleName();


    public GetVarParser() {

    }

    @Override
    public void parseMessage(Context context, byte[] msg) {
        StringBuilder var;

        // Fewer than five bytes throw ArrayIndexOutOfBoundsException before any broadcast.
        char domain = (char) (msg[0] & 0xFF);

        var = new StringBuilder();

        var.append((char) (msg[1] & 0xFF));

        var.append((char) (msg[2] & 0xFF));

        int val = (char) (msg[3] & 0xFF);
        // Low byte plus high byte shifted by 8: 0x10, 0x27 gives 16 + 39*256 = 10000, range 0 to
        // 65535.
        val += ((short) (char) (msg[4] & 0xFF)) << 8;

        Log.d(TAG, "domain=" + (int) domain + " var=" + var.toString() + " val=" + val);

        Intent intent = new Intent("INTENT_HR_NOTIFY_GET_VAR");

        intent.putExtra("EXTRA_HR_NOTE_VAR_DOMAIN", (int) domain);

        intent.putExtra("EXTRA_HR_NOTE_VAR_NAME", var.toString());

        intent.putExtra("EXTRA_HR_NOTE_VAR_VALUE", val);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


}
