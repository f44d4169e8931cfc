/*
 * Maps integer radar numbers to constants through a lookup map filled once at class load.
 */
package com.prilavan.radarsync.model;

import java.util.HashMap;
import java.util.Map;

public enum RadarNumEnum {

	RADARNONE(-1),
	RADAR0(0),
	RADAR1(1);

	private static final Map<Integer, RadarNumEnum> intToTypeMap = new HashMap<>();
	static {
		for (RadarNumEnum type: RadarNumEnum.values()) {
			intToTypeMap.put(type.getValue(), type);
		}
	}

	private final int mValue;

	private RadarNumEnum(final int value) {
		mValue =  value;
	}

	public int getValue() {
		return mValue;
	}

	public static RadarNumEnum fromInt(final int value) {
		RadarNumEnum type = (intToTypeMap.get(value));
		// Unmatched integers, such as 5, return RADARNONE rather than null.
		if(type == null) {
			type = RADARNONE;
		}
		return type;
    }
}
