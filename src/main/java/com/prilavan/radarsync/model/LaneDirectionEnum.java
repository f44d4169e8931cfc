/*
 * Lane directions, each bound to an integer code. A static map from code to constant is built once
 * at class load, and fromInt uses it to turn a code back into a constant.
 */
package com.prilavan.radarsync.model;

import java.util.HashMap;
import java.util.Map;

public enum LaneDirectionEnum {

    DIRECTION_RIGHT(0),
    DIRECTION_LEFT(1),
    DIRECTION_BI(2),
    DIRECTION_UNKNOWN(3);

    private final int mValue;

    /** Initialize mapping between label-integer and the enum-type from the constructors */
    private static final Map<Integer, LaneDirectionEnum> intToTypeMap = new HashMap<>();

    static {
        // The enum constants are created before this static block runs, so values() already holds
        // all four here.
        for(LaneDirectionEnum type : LaneDirectionEnum.values()) {
            intToTypeMap.put(type.getValue(), type);
        }
    }

    LaneDirectionEnum(int intValue) {
        mValue = intValue;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Callers never receive null from this method. For example, a code of 7 yields
     * DIRECTION_UNKNOWN, the same constant as code 3.
     */
    public static LaneDirectionEnum fromInt(int intValue ) {
        LaneDirectionEnum type = intToTypeMap.get(Integer.valueOf(intValue));
        return (type == null ? LaneDirectionEnum.DIRECTION_UNKNOWN : type ); // if unknown conversion, then set to unknown
    }
}
