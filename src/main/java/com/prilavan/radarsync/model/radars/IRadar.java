package com.prilavan.radarsync.model.radars;

import com.prilavan.radarsync.helpers.CompletionCallback;
import com.prilavan.radarsync.model.CameraOptions;
import com.prilavan.radarsync.model.CapTypeEnum;
import com.prilavan.radarsync.model.FlashInfo;
import com.prilavan.radarsync.model.RadarType;
import com.prilavan.radarsync.model.UnitsTypeEnum;

// This interface defines the radar functions that must be implemented
public interface IRadar
{
	/* Post connected functions */
	boolean requiresLogin();
	RadarType getRadarType();
	boolean isBootloader();
	int getRadarHwVerNum();
	int getRadarPlatformVerNum();
	int getFirmwareVerNum();
	/**
	 * Raw capability bitfield. The radar classes test individual bits with masks such as 0x8000.
	 */
	long getCap();    // the non extended caps
	/**
	 * Zero means the radar reports no extended caps.
	 */
	long getCapEx0();             // the extended caps 0
	int getRngres();
	/**
	 * Index into the units strings, where 0 is mph and 1 is km/h on DC310Radar.
	 */
	int getRadarUnitsIndex();
	/**
	 * Change is asynchronous, and the result is delivered through the callback.
	 */
	void setRadarUnitsIndex(int radarUnitsIdx, CompletionCallback<String> completionCallback);
	int getPortNum();
	int getReadTimeout();
	String getSerialId();

	boolean isEraseFlashSupported();
	boolean isSetBootParSupported();

	// is a firmware upgrade supported
	boolean isUpgradeSupported();

	// bootloader only: set the boot params includes bootMode, code start and length
	boolean setBootloaderStartupParams(byte mode, int startAddress, int len);

	// get info for flashing HEX file
	FlashInfo getFlashInfo();

	// perform various SQL queries on the radar
	boolean queryRadarSQL(String sql,byte sqlFlags, BaseRadar.QueryRadarSqlResponse queryRadarSqlResponse, int seqNo);
	/**
	 * Whether target stats output is currently enabled on the radar.
	 */
	boolean isStatsEn();

	boolean isBatteryStatusKnown();
	double getBatteryRemaining();
	boolean isCharging();

	CameraOptions[] getCameraOptions();

	/* Post connected functions */
	boolean flushIncomingPackets();
	/**
	 * Capability flags. They are independent of what the hardware reports through getCap().
	 */
	boolean supportsDownloadData();
	boolean supportsPhotoCapture();
	boolean supportsStreaming();
	boolean supportsBGC();
	boolean supportsTargetStats();
	boolean isCapableOfTargetStats();
	void setTime(String time);

	String getUnitsStr();
	String getRangeUnitsStr();
	UnitsTypeEnum getUnits();
	void setUnits(UnitsTypeEnum type, CompletionCallback<String> completionCallback);

	// This converts from bit hex val to baud rate #
	int RSToBaud(int in);

	// get useful capabilities
	long getCapMask(CapTypeEnum val);
}
