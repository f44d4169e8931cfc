/*
 * Transport kinds with integer codes; fromInt turns a stored code back into a constant through a
 * static map filled once from values().
 */
package com.prilavan.radarsync.comms;

import java.util.HashMap;
import java.util.Map;

public enum ConnectionTypeEnum {
    UNDEFINED(0),
    BLUETOOTH(1),
    TCPIP(2);

    private final int mValue;

    private static final Map<Integer, ConnectionTypeEnum> intToTypeMap = new HashMap<>();
    static {
        for (ConnectionTypeEnum cte : ConnectionTypeEnum.values()) {
            intToTypeMap.put(cte.getValue(), cte);
        }
    }

    private ConnectionTypeEnum(int value) {
        mValue = value;
    }

    public int getValue() { return mValue; }

    public static ConnectionTypeEnum fromInt(int i) {
        ConnectionTypeEnum cte = intToTypeMap.get(i);
        // An unknown code, for example 7, falls back to UNDEFINED instead of null.
        if (cte == null)
            return ConnectionTypeEnum.UNDEFINED;
        return cte;
    }
}
