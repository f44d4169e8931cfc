/*
 * Turns the raw payload into text with StringFormatter.formatAsString and broadcasts it locally as
 * the INTENT_HR_NOTIFY_RADAR_INFO string extra, with no length check in this class.
 */
package com.prilavan.radarsync.handlers;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.helpers.StringFormatter;

public class RadarInfoParser implements IParseMessage {
    private static final String TAG = RadarInfoParser.class.getSimpleName();

    public RadarInfoParser() {
    }

    @Override
    public void parseMessage(Context context, byte[] msg) {
        String hrInfo;

        hrInfo = StringFormatter.formatAsString(msg);

        Intent intent = new Intent("INTENT_HR_NOTIFY_RADAR_INFO");

        intent.putExtra("EXTRA_HR_NOTE_RADAR_INFO", hrInfo);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
