/*
 * Expands two bitmask bytes into six-entry boolean arrays, ln from the first and op from the
 * second, and broadcasts both locally under INTENT_HR_NOTIFY_LANE_STREAM.
 */
package com.prilavan.radarsync.handlers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class LaneStreamParser implements IParseMessage {
    private static final String TAG = LaneStreamParser.class.getSimpleName();
    private static final int NUM_LANES = 6;

    public LaneStreamParser() {

    }

    @Override
    public void parseMessage(Context context, byte[] msg) {

        ByteBuffer buf = ByteBuffer.wrap(msg);
        buf.order(ByteOrder.LITTLE_ENDIAN);

        // Both mask bytes are needed; any bytes after the second are ignored.
        if (msg.length < 2) {
            Log.e(TAG, "Short read in reading packet header from connection object");
            return;
        }

        boolean[] ln = new boolean[NUM_LANES];
        boolean[] op = new boolean[NUM_LANES];

        // Bit i of each byte sets index i and bits 6 and 7 are ignored, e.g. 0x05 marks entries 0
        // and 2.
        byte lnInt = buf.get();

        byte opInt = buf.get();

        //noinspection ConstantConditions
        for (int i = 0, bitmask = 1; i < NUM_LANES; ++i, bitmask = (1 << i)) {
            if ((lnInt & bitmask) == bitmask) {
                ln[i] = true;
            } else {
                ln[i] = false;
            }
        }

        // Same mapping as the loop above, for the op byte; the mask is recomputed from i after
        // each increment.
        for (int i = 0, bitmask = 1; i < NUM_LANES; ++i, bitmask = (1 << i)) {
            if ((opInt & bitmask) == bitmask) {
                op[i] = true;
            } else {
                op[i] = false;
            }
        }

        Intent intent = new Intent("INTENT_HR_NOTIFY_LANE_STREAM");

        intent.putExtra("EXTRA_HR_NOTE_LN", ln);

        intent.putExtra("EXTRA_HR_NOTE_OP", op);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
