/*
 * One message handler: decode a payload, publish results through the context.
 */
package com.prilavan.radarsync.handlers;

import android.content.Context;

public interface IParseMessage {
    void parseMessage(Context context, byte[] msg);
}
