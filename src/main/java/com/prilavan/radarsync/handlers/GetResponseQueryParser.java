/*
 * Forwards a query response payload unchanged as a byte-array extra in a local
 * INTENT_HR_NOTIFY_GET_RESPONSE_FROM_QUERY broadcast, with no parsing or length check.
 */
package com.prilavan.radarsync.handlers;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class GetResponseQueryParser implements IParseMessage {
    @Override
    public void parseMessage(Context context, byte[] msg) {
        Intent intent = new Intent("INTENT_HR_NOTIFY_GET_RESPONSE_FROM_QUERY");

        intent.putExtra("EXTRA_HR_NOTE_RESPONSE_FROM_QUERY", msg);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
