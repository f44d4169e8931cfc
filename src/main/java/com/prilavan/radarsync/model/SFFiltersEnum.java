/*
 * Maps integer filter codes to filter constants through a map built once at class load.
 */
package com.prilavan.radarsync.model;

import java.util.HashMap;
import java.util.Map;

public enum SFFiltersEnum {
	TRAILER(0),
	RESERVED1(1),
	RESERVED2(2),
	RESERVED3(3),
	DEMO(4),
	TRAIN(5),
	BIDIR(6),
	RESERVED5(7);

	private static final Map<Integer, SFFiltersEnum> intToTypeMap = new HashMap<>();
	static {
		for (SFFiltersEnum type: SFFiltersEnum.values()) {
			intToTypeMap.put(type.getValue(), type);
		}
	}

	private final int value;

	private SFFiltersEnum(final int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static SFFiltersEnum fromInt(final int value) {
 		SFFiltersEnum type = (intToTypeMap.get(value));
 		// Unmatched codes fall back to TRAIN rather than null, so fromInt(9) returns TRAIN.
 		if(type == null) {
			type = TRAIN;
		}
 		return type;
    }
}
