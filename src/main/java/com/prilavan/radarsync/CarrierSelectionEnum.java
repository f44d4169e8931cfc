package com.prilavan.radarsync;

import java.util.HashMap;
import java.util.Map;

/**
 * Cell carrier of a radar's modem; the values are the carrier spinner's positions and the modem's
 * firmware switch numbers.
 */
public enum CarrierSelectionEnum {
    ATT(0),
    Verizon(1),
    TMOBILEORWORLDWIDE(2),
    TELSTRA(3),
    UNKNOWN(999);

    private final int mValue;
    private static final Map<Integer, CarrierSelectionEnum> intToTypeMap = new HashMap<Integer, CarrierSelectionEnum>();
    static {
        for (CarrierSelectionEnum type : CarrierSelectionEnum.values()) {
            intToTypeMap.put(type.getValue(), type);
        }
    }

    CarrierSelectionEnum(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    // The number the modem's firmware switch (#FWSWITCH) reports for this carrier
    @Override
    public String toString() {
        return String.valueOf(mValue);
    }

    // Any int with no matching constant yields UNKNOWN
    public static CarrierSelectionEnum fromInt(int i) {
        CarrierSelectionEnum type = intToTypeMap.get(i);
        return type == null ? UNKNOWN : type;
    }
}
