/*
 * Confirmation state with an integer code, looked up through a map built once when the enum loads.
 */
package com.prilavan.radarsync.model;

import java.util.HashMap;
import java.util.Map;

public enum ConfirmedStateEnum {
	  UNDEFINED (-1),
	  UNCONFIRMED (0),
	  CONFIRMED (1);

    private final int mValue;
    private static final Map<Integer,ConfirmedStateEnum> intToTypeMap = new HashMap<Integer, ConfirmedStateEnum>();
    static {
        for (ConfirmedStateEnum type : ConfirmedStateEnum.values()) {
            intToTypeMap.put(type.getValue(), type);
        }
    }

    ConfirmedStateEnum(int i) {
        mValue = i;
    }

    public int getValue() {
    	return mValue;
    }

    /**
     * Any code without a constant falls back to UNDEFINED, so fromInt(5) and fromInt(-1) both
     * return UNDEFINED.
     */
    public static ConfirmedStateEnum fromInt(int value) {
    	ConfirmedStateEnum type = intToTypeMap.get(value);
    	if (type == null) {
            type = ConfirmedStateEnum.UNDEFINED;
        }
    	return type;
    }
}
