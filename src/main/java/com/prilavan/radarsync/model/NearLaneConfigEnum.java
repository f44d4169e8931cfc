/*
 * Near-lane configuration codes with a map from integer code to constant, filled at class load.
 * fromInt uses the map to turn integer codes back into constants.
 */
package com.prilavan.radarsync.model;

import java.util.HashMap;
import java.util.Map;

public enum NearLaneConfigEnum {

    UNKNOWN(0),
    NEAR_LANE_IS_INCOMING(1),
    NEAR_LANE_IS_OUTGOING(2);

    private final int mValue;

    /** Initialize mapping between label-integer and the enum-type from the constructors */
    private static final Map<Integer, NearLaneConfigEnum> intToTypeMap = new HashMap<>();

    static {
        for(NearLaneConfigEnum type : NearLaneConfigEnum.values()) {
            intToTypeMap.put(type.getValue(), type);
        }
    }

    NearLaneConfigEnum(int intValue) {
        mValue = intValue;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Any code not in the map, such as 5, yields UNKNOWN, which also owns code 0. The method
     * therefore never returns null.
     */
    public static NearLaneConfigEnum fromInt(int intValue ) {
        NearLaneConfigEnum type = intToTypeMap.get(Integer.valueOf(intValue));
        return (type == null ? NearLaneConfigEnum.UNKNOWN : type ); // if unknown conversion, then set to unknown
    }
}
