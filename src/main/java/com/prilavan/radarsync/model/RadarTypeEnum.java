package com.prilavan.radarsync.model;

/**
 * The names are matched as substrings of the reported TYPE text, and the first match in this order
 * wins, so a U variant comes before its base name.
 */
public enum RadarTypeEnum {

	DR500,
	DR600,
	DR1500,
	DR2500,

	SS300U,
	SS300,
	SS400U,
	SS400,
	PD300,
	PD310,
	DC310,
	SPEEDLANEB05,
	SPEEDLANEPROB05,
	BIKETRACKB06,
	PNL10,

	UNKNOWN,
}
