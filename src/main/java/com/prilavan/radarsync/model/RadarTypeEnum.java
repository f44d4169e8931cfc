package com.prilavan.radarsync.model;

/**
 * The names are matched as substrings of the reported TYPE text, and the first match in this order
 * wins.
 */
public enum RadarTypeEnum {

	DR500,
	DR600,
	DR1500,
	DR2500,

	SS300,
	SS300U,
	SS400,
	SS400U,
	PD300,
	PD310,
	DC310,
	SPEEDLANEB05,
	SPEEDLANEPROB05,
	BIKETRACKB06,
	PNL10,

	UNKNOWN,
}
