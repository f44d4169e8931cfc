/*
 * Speed units, each tied to a fixed int code that SS300Settings writes to and reads from a Parcel.
 */
package com.prilavan.radarsync.model;

import java.util.HashMap;
import java.util.Map;

public enum UnitsTypeEnum {
    UN_MPH(0),
    UN_KPH(1),
    UN_FPS(2),
    UN_MPS(3),
    UN_MAX(4);

    private final int mValue;
    private static final Map<Integer, UnitsTypeEnum> intToTypeMap = new HashMap<Integer, UnitsTypeEnum>();
    static {
        for (UnitsTypeEnum type : UnitsTypeEnum.values()) {
            intToTypeMap.put(type.getValue(), type);
        }
    }

    UnitsTypeEnum(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * An unknown code, for example 9, returns UN_MAX rather than null.
     */
    public static UnitsTypeEnum fromInt(int i) {
        UnitsTypeEnum type = intToTypeMap.get(i);
        if (type == null) {
            return UN_MAX;
        }
        return type;
    }
}
