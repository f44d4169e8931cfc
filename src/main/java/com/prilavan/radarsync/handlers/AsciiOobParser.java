/*
 * Decodes a message payload as UTF-8 text, logs it and republishes it through
 * LocalBroadcastManager as the string extra of an INTENT_HR_NOTIFY_ASCII_OOB intent.
 */
package com.prilavan.radarsync.handlers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.UnsupportedEncodingException;

public class AsciiOobParser implements IParseMessage {
    private static final String TAG = AsciiOobParser.class.getSimpleName();


    public AsciiOobParser() {

    }

    @Override
    public void parseMessage(Context context, byte[] msg) {
        String asciiOob;

        // String(byte[], String) declares UnsupportedEncodingException, so this try is needed to
        // compile; UTF-8 is a charset every Java platform must support.
        try {
            asciiOob = new String(msg, "UTF-8");
            Log.d(TAG, "Received ASCII msg: " + asciiOob);

            Intent intent = new Intent("INTENT_HR_NOTIFY_ASCII_OOB");

            intent.putExtra("EXTRA_HR_NOTE_ASCII_OOB_STRING", asciiOob);

            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Failed to parse ASCII msg: " + msg.toString());
        }

    }
}
