/*
 * Decodes one target summary, paired uid, start_cycle, age and mag_max values for indexes 0 and 1
 * followed by lane, direction, length and speed, and sends each field as its own extra of an
 * INTENT_HR_NOTIFY_TARGET_SUMMARY broadcast through Context.sendBroadcast.
 */
package com.prilavan.radarsync.handlers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads a little-endian target summary record and broadcasts its fields;
 * a short message is logged and dropped.
 */
public class TgStreamSummaryParser implements IParseMessage {

    private static final String TAG = TgStreamSummaryParser.class.getSimpleName();


    public TgStreamSummaryParser() {
    }

    @Override
    public void parseMessage(Context context, byte[] msg) {

        ByteBuffer buf = ByteBuffer.wrap(msg);
        buf.order(ByteOrder.LITTLE_ENDIAN);

        // All reads come before the intent is built, so a payload under 26 bytes
        // (2+2+4+4+2+2+2+2+1+1+2+2) throws before anything is sent and the catch drops it; extra
        // bytes are ignored.
        try {
            short uid0 = buf.getShort();
            short uid1 = buf.getShort();
            int start_cycle0 = buf.getInt();
            int start_cycle1 = buf.getInt();
            short age0 = buf.getShort();
            short age1 = buf.getShort();
            short mag_max0 = buf.getShort();
            short mag_max1 = buf.getShort();
            byte ln = buf.get();
            byte dir = buf.get();
            short len = buf.getShort();
            short tspd_x_100 = buf.getShort();

            Intent intent = new Intent("INTENT_HR_NOTIFY_TARGET_SUMMARY");

            // Extras keep their read types, short, int or byte, so receivers must use the matching
            // getter, e.g. getShortExtra for the ids and getIntExtra for the start cycles.
            intent.putExtra("EXTRA_HR_NOTE_TG_SUM_ID0", uid0);

            intent.putExtra("EXTRA_HR_NOTE_TG_SUM_ID1", uid1);

            intent.putExtra("EXTRA_HR_NOTE_TG_SUM_START_CYCLE0", start_cycle0);

            intent.putExtra("EXTRA_HR_NOTE_TG_SUM_START_CYCLE1", start_cycle1);

            intent.putExtra("EXTRA_HR_NOTE_TG_SUM_AGE0", age0);

            intent.putExtra("EXTRA_HR_NOTE_TG_SUM_AGE1", age1);

            intent.putExtra("EXTRA_HR_NOTE_TG_SUM_MAG_MAX0", mag_max0);

            intent.putExtra("EXTRA_HR_NOTE_TG_SUM_MAG_MAX1", mag_max1);

            intent.putExtra("EXTRA_HR_NOTE_TG_SUM_LANE_NO", ln);

            intent.putExtra("EXTRA_HR_NOTE_TG_SUM_DIRECTION", dir);

            intent.putExtra("EXTRA_HR_NOTE_TG_SUM_LENGTH_X_100", len);

            intent.putExtra("EXTRA_HR_NOTE_TG_SUM_SPEED_X_100", tspd_x_100);

            // Goes through Context.sendBroadcast rather than LocalBroadcastManager, as the target
            // stream parsers do.
            context.sendBroadcast(intent);

        } catch (BufferUnderflowException e) {
            Log.e(TAG, "Short read in reading packet from connection object");
            return;
        }
    }
}
