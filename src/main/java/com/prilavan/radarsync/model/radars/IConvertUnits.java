package com.prilavan.radarsync.model.radars;

/**
 * Converts raw radar values. A zero result can mean the radar does not implement the conversion.
 */
public interface IConvertUnits
{
	// convert a packet count to seconds
	float packetCntToSec(int cnt);
	// convert seconds to a packet count
	int packetSecsToCnt(float secs);

	// convert a speed value to mph
	float speedToMph(int i);
	// convert a range value to distance using the range resolution
	float rangeToDistance(int i, int rngres);
	// convert a range value to feet using the range resolution
	float rangeToFeet(int i, int rngres);
}
