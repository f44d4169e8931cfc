/*
 * Capability kinds that CapMask translates into per-radar mask bits.
 */
package com.prilavan.radarsync.model;

public enum CapTypeEnum {
	NOT_DEFINED,
	MULTIPAGE_READ,
	EXUNITS,
	V12TEMP,
	BIST,
	HRHIST,
	GETVARS,
    HANGTIME,
	SYNC,
	COUNT,
	AVG,
}
