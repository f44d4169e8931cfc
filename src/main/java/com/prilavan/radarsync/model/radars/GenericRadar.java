/*
 * Provides a radar on top of BaseRadar that claims data download but reports streaming, BGC,
 * target stats, battery status and charging as absent. Its unit, range, packet-time and camera
 * queries return 0 or null.
 */
package com.prilavan.radarsync.model.radars;

import com.prilavan.radarsync.model.CameraOptions;
import com.prilavan.radarsync.model.RadarInfo;
import com.prilavan.radarsync.model.UnitsTypeEnum;

public class GenericRadar extends BaseRadar
{
	public GenericRadar(RadarInfo radarInfo)
	{
		super(radarInfo);
	}

	@Override
	public boolean supportsDownloadData()
	{
		return true;
	}

	@Override
	public boolean supportsStreaming()
	{
		return false;
	}

	@Override
	public boolean supportsBGC()
	{
		return false;
	}

	@Override
	public boolean supportsTargetStats()
	{
		return false;
	}

	@Override
	public boolean isBatteryStatusKnown()
	{
		return false;
	}

	@Override
	public double getBatteryRemaining()
	{
		return 0;
	}

	@Override
	public boolean isCharging()
	{
		return false;
	}

	@Override
	public CameraOptions[] getCameraOptions()
	{
		return null;
	}

	@Override
	public boolean isCapableOfTargetStats()
	{
		return false;
	}

	@Override
	public int packetSecsToCnt(float secs)
	{
		return 0;
	}

	@Override
	public float packetCntToSec(int cnt)
	{
		return 0;
	}

	@Override
	public String getUnitsStr()
	{
		// Returns a null units string, unlike DC310Radar's "mph" or "km/h", so callers that
		// display units must handle null.
		return null;
	}

	@Override
	public String getRangeUnitsStr()
	{
		return null;
	}

	@Override
	public UnitsTypeEnum getUnits()
	{
		return null;
	}

	@Override
	public float speedToMph(int i)
	{
		return 0;
	}

	@Override
	public float rangeToDistance(int i, int rngres) {

		return 0;
	}

	@Override
	public float rangeToFeet(int i, int rngres)
	{
		return 0;
	}
}
