/*
 * Counts the second peak message kind, ignoring payloads, logging every 100th call.
 */
package com.prilavan.radarsync.handlers;

import android.content.Context;
import android.util.Log;

public class PeakType2Parser implements IParseMessage {
    private static final String TAG = PeakType2Parser.class.getSimpleName();

    /**
     * Per-instance count, reset to 0 after each log line.
     */
    private int mPeakMsgCount = 0;

    @Override
    public void parseMessage(Context context, byte[] msg) {


        if (++mPeakMsgCount >= 100) {

            Log.d(TAG, "Received " + mPeakMsgCount + " peak messages (msgId 71).");

            mPeakMsgCount = 0;
        }

    }
}
