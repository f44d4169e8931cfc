/*
 * Connection lifecycle states, each with a stable integer code that setState sends to the UI
 * handler as the message's first argument. fromInt maps a code back to its state through a static
 * map filled once from values().
 */
package com.prilavan.radarsync.comms;

import java.util.HashMap;
import java.util.Map;

public enum ConnectionStateEnum {
    STATE_NONE(0),              // we're doing nothing
    STATE_CONNECTING(1),        // now initiating an outgoing connection
    STATE_PINGING(2),           // sending and responding to ping from device
    STATE_ACQUIRE_BOOTLOADER(3),
    STATE_BOOTLOADER_ACQUIRED(4),
    STATE_CONNECTED(5);

    private final int mValue;

    private static final Map<Integer, ConnectionStateEnum> intToTypeMap = new HashMap<>();
    static {
        for (ConnectionStateEnum cse : ConnectionStateEnum.values()) {
            intToTypeMap.put(cse.getValue(), cse);
        }
    }

    private ConnectionStateEnum(int value) {
        mValue = value;
    }

    public int getValue() { return mValue; }

    public static ConnectionStateEnum fromInt(int i) {
        ConnectionStateEnum cse = intToTypeMap.get(i);
        // An unknown code, for example 9, yields STATE_NONE instead of null.
        if (cse == null)
            return ConnectionStateEnum.STATE_NONE;
        return cse;
    }
}
