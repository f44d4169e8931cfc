/*
 * Models one radar type on top of BaseRadar by reading and writing named device variables such as
 * units, mode, user config, battery and cell modem settings, and turning their bits into feature
 * flags and values. Bits from getCap and getCapEx0 decide which variables addVariablesToList
 * registers and which features report as supported. Several getters check radarConfig.isExist
 * first, so that list must be filled before they return real values. updateCachedSettings
 * refreshes the units, battery capacity and user config fields. Cell modem mode changes are staged
 * with setCellModemMode and sent to the device by cellModeApplyNow on a background thread.
 */
package com.prilavan.radarsync.model.radars;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.helpers.CompletionCallback;
import com.prilavan.radarsync.helpers.GetVarByName;
import com.prilavan.radarsync.helpers.SetVarByName;
import com.prilavan.radarsync.model.BitEncodedModesClass;
import com.prilavan.radarsync.model.CameraOptions;
import com.prilavan.radarsync.model.ICachedSettings;
import com.prilavan.radarsync.model.NearLaneConfigEnum;
import com.prilavan.radarsync.model.RadarInfo;
import com.prilavan.radarsync.model.UnitsTypeEnum;

public class DC310Radar extends BaseRadar implements ITargetStats, ICachedSettings
{
	private static final String TAG = "DC310Radar";
	/**
	 * Indexed by the units index from getRadarUnitsIndex: 0 gives "mph" and 1 gives "km/h".
	 */
	private static String sRadarUnitsStr[] = {"mph", "km/h"};

	// speed filter direction bitfield (2 bits)
	private static final short SF_DIR_SHIFT = 11;
	/**
	 * The mask 0x3 << 11 = 0x1800 selects bits 11 and 12 of the SF variable, which
	 * getTrackingFilterDirectionMode shifts down to a value from 0 to 3.
	 */
	private static final short SF_DIR_MASK  = (short)(0x3 << SF_DIR_SHIFT);

	/**
	 * Bit 0 of the sr status variable, tested by isCharging.
	 */
	private static final int sr_IS_CHARGING = 0x01;
	private static final short DISPON_BIT = (short) 0x80;
	private static final int CAP_DISP_EVENT = 0x01000000;
	private static final int MD_ASCII_SPEED_OUTPUT = 0x0200;
	/**
	 * Bit in the MD mode variable tested by getTrueAvgSpeedEn.
	 */
	private int MD_AVGSP_FLAG = 0x02;
	private boolean mIsCharging;
	private double mBatteryRemaining;
	private boolean mIsBatteryStatusKnown;
	/**
	 * -1 means the capacity has not been read or the last read failed; getBatteryCapacity reads
	 * the device again only while it is -1.
	 */
	private int mBatteryCapacity = -1;
	/**
	 * -1 means the UR variable is unknown; supportsUserConfig and getCachedNearLaneConfig test for
	 * it.
	 */
	private short mUserConfig = -1;
	private boolean cellModemCfgModeEn;

	public DC310Radar(RadarInfo radarInfo)
	{
		super(radarInfo);
	}

	public void updateCachedSettings()
	{
		// Sets the inherited units index field to -1 before the units, battery capacity and user
		// config are read again; battery capacity is re-read only if it is still -1.
		mRadarUnitsIndex = -1;
		getRadarUnitsIndex();
		getBatteryCapacity();
		getUserConfig();
	}

	public boolean supportsUserConfig()
	{
		return mUserConfig != -1;
	}

	// does this radar support target stats?
	public boolean supportsTargetStats()
	{
		// Same bit as CAP_DISP_EVENT, so target stats and ASCII speed events are reported as
		// supported together.
		return (getCap() & 0x01000000L) > 0;
	}

	public String getUnitsStr()
	{
		return sRadarUnitsStr[getRadarUnitsIndex()];
	}
	/**
	 * Read-modify-write of the MD mode variable in which only bit 0x0200 changes and every other
	 * mode bit is written back as read. The return value is always false; success or failure is
	 * reported only through cb, after the asynchronous read completes.
	 */
	public boolean enableTargetStats(final boolean enable, final CompletionCallback cb)
	{
		try
		{
			new GetVarByName("MD", (byte) 0).get(new GetVarByName.CompletionCallback()
			{
				public void onCompleted(short modeData)
				{
					if (enable)
					{
						modeData |= 0x0200; // enable
					}
					else
					{
						modeData &= ~0x0200; // disable
					}

					// set the new value
					new SetVarByName("MD", modeData, (byte) 0).set(cb);
				}

				public void onFailed(String error)
				{
					if (cb != null)
					{
						cb.onFailed(error);
					}
				}
			});
		}
		catch (Exception ex)
		{
			// Covers failures while starting the read; failures of the read itself arrive through
			// onFailed.
			if (cb != null)
			{
				cb.onFailed("Failed to enable/disable target stats");
			}
		}

		return false;
	}

	public boolean isBatteryStatusKnown()
	{
		return mIsBatteryStatusKnown;
	}

	public double getBatteryRemaining()
	{
		try
		{
			// The battery level is read synchronously and scaled by the cached capacity: a level
			// of 1500 with a capacity of 2000 gives 75.0.
			short batLevel = new GetVarByName("bl", (byte) 2).getSynchronous();
			mIsBatteryStatusKnown = true;

			// The result is clamped to the range 0 to 100. If the capacity could not be read it is
			// -1, so a positive level gives a negative ratio that clamps to 0.
			mBatteryRemaining = (double)batLevel / getBatteryCapacity() * 100.0;
			if ( mBatteryRemaining > 100.0)
				mBatteryRemaining = 100.0;
			else if (mBatteryRemaining < 0.0)
				mBatteryRemaining = 0.0;
		}
		catch (Exception ex)
		{
			// On failure the previous mBatteryRemaining is returned and isBatteryStatusKnown
			// reports false.
			mIsBatteryStatusKnown = false;
		}

		return mBatteryRemaining;
	}

	public boolean isCharging()
	{
		try
		{
			// If the read fails, the last known charging state is kept.
			mIsCharging = (new GetVarByName("sr", (byte) 2).getSynchronous() & sr_IS_CHARGING) == 1;
		}
		catch (Exception ex)
		{

		}

		return mIsCharging;
	}

	public NearLaneConfigEnum getCachedNearLaneConfig()
	{
		// UR is read again on every call, so the result reflects the device, not the value stored
		// by updateCachedSettings.
		getUserConfig();
		if (mUserConfig == -1)
		{
			return NearLaneConfigEnum.UNKNOWN;
		}
		// The low two bits of UR select the near-lane config: UR 0x0006 gives 0x0006 & 0x03 = 2.
		return NearLaneConfigEnum.fromInt(mUserConfig & 0x03);
	}

	private void getUserConfig()
	{
		try
		{
			mUserConfig = getVariableData("UR");
		}
		catch (Exception e)
		{
			mUserConfig = -1;
		}
	}

	public short getUserConfigValue()
	{
		return mUserConfig;
	}

	private int getBatteryCapacity()
	{
		if (mBatteryCapacity == -1)
		{
			try
			{
				mBatteryCapacity = getVariableData("bc");
			}
			catch (Exception ex)
			{
				mBatteryCapacity = -1;
			}
		}
		return mBatteryCapacity;
	}

	public void addVariablesToList()
	{
		// Add standard variables first
		radarConfig.add("op", (short) 0, false, false);
		radarConfig.add("bc", (short) 0, false, false);
		radarConfig.add("UN", (short) 0, true, false);      // units
		radarConfig.add("MO", (short) 0, true, false);
		radarConfig.add("MD", (short) 0, true, false);      // mode

		// Capability bit 0x8000, also tested by hasCutoffLimits, adds the alarm cutoff, tone and
		// ignore-time variables.
		if ( (getCap() & 0x8000L) == 0x8000L)
		{
			radarConfig.add("LO", (short)0, true, false);    // LOW SPEED ALARM CUTOFF
			radarConfig.add("HI", (short)0, true, false);    // HIGH SPEED ALARM CUTOFF
			radarConfig.add("HT", (short)0, true, false);    // HIGH/LOW TONE THRESHOLD
			radarConfig.add("IO", (short)0, true, false);    // IGNORE SPEED TIME THRESH
		}

		// Bit 0x10 also gates true average speed and tracking filter direction support.
		if ( (getCap() & 0x10L) == 0x10L)
		{
			radarConfig.add("TA", (short) 0, true, false);
		}

		// Bit 0x20000000 adds the cell modem variables and the four named modes 0 to 3 that
		// getCellModemMode and setCellModemCfgModeEn look up.
		if ((getCap() & 0x20000000L) == 0x20000000L)
		{
			// add cellular configuration
			radarConfig.add("I0", (short) 0, true, false);
			radarConfig.add("I1", (short) 0, true, false);
			radarConfig.add("CI", (short) 0, true, false);
			radarConfig.add("CL", (short) 0, true, false);
			radarConfig.add("PL", (short) 0, true, true);
			radarConfig.add("PR", (short) 0, true, false);
			radarConfig.add("CN", (short) 0, true, false);

			radarConfig.initialiseCellMdmModes((short)3, (short)0);
			// MODE, STRING
			radarConfig.getCellMdmModes().addMode((short)0, "Off");
			radarConfig.getCellMdmModes().addMode((short)1, "Listen");
			radarConfig.getCellMdmModes().addMode((short)2, "Call Server");
			radarConfig.getCellMdmModes().addMode((short)3, "Modem Diags (issue AT cmds)");
		}


	}

	public boolean isTrueAvgSpedModeSupported()
	{
		return (getCap() & 0x10L) == 0x10L;
	}

	public boolean getTrueAvgSpeedEn()
	{
		boolean trueAvgSpeedEn = false;
		// MD must be in the variable list and cap bit 0x10 must be set; otherwise, or if the read
		// fails, the result is false.
		if (radarConfig.isExist("MD") && isTrueAvgSpedModeSupported())
		{
			try
			{
				short modeData = getVariableData("MD");
				trueAvgSpeedEn = (modeData & MD_AVGSP_FLAG) == MD_AVGSP_FLAG;
			}
			catch (Exception e)
			{
			}
		}
		return trueAvgSpeedEn;
	}

	public boolean heartbeatZeros()
	{
		if (isHeartbeatZerosSupported())
		{
			try
			{
				int heartbeatRS = getVariableData("RS");
				// Bit 0x80 of RS enables zero heartbeats; a failed read gives false.
				if ((heartbeatRS & 0x80) == 0x80)
				{
					return true;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}

	//eCapDispEvent
	public boolean isASCIISpeedEventModeSupported()
	{
		return (getCap() & CAP_DISP_EVENT) == CAP_DISP_EVENT;
	}

	public boolean asciiSpeedOutEn()
	{
		boolean asciiSpeedDataEn = false;
		// MD bit 0x0200 is the same bit that enableTargetStats sets and clears.
		if (radarConfig.isExist("MD") && isASCIISpeedEventModeSupported())
		{
			try
			{
				short modeData = getVariableData("MD");
				asciiSpeedDataEn = (modeData & MD_ASCII_SPEED_OUTPUT) == MD_ASCII_SPEED_OUTPUT;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return asciiSpeedDataEn;
	}

	@Override
	public int getRadarUnitsIndex()
	{
		int radarUnitsIdx = 0;
		if (radarConfig.isExist("UN"))
		{
			try
			{
				// Example: UN 0x0011 gives 0x0011 & 0x0F = 1, which is km/h. The method returns 0
				// when UN is not registered or cannot be read.
				int shortData = getVariableData("UN");
				// low nibble indicates unit type  (0 = MPH, 1 = KM/H)
				radarUnitsIdx = shortData & 0x0F;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return radarUnitsIdx;
	}

	public short getTrackingFilterDirectionMode()
	{
		short d = 0;
		try
		{
			int shortData = getVariableData("SF");
			// Example: SF 0x1005 gives (0x1005 & 0x1800) >> 11 = 2. A failed read gives 0.
			d = (short) ((shortData & SF_DIR_MASK) >> SF_DIR_SHIFT);
		}
		catch (Exception ex) {}
		return d;
	}

	public boolean isSelectTrackingFilterDirectionSupport()
	{
		return (getCap() & 0x10L) == 0x10L;
	}

	public boolean hasCutoffLimits()
	{
		return (getCap() & 0x8000L) == 0x8000L;
	}

	public int maxSpeed()
	{
		int radarUnitsIdx = getRadarUnitsIndex();
		// Index 0 (mph) gives 100 and index 1 (km/h) gives 161, which is about the same speed.
		if (radarUnitsIdx == 0)
		{
			return 100;
		}
		return radarUnitsIdx == 1 ? 161 : radarUnitsIdx;
	}

	public int minSpeed()
	{
		return 0;
	}

	public BitEncodedModesClass.Mode getCellModemMode()
	{
		try
		{
			// Maps the raw CL value to one of the modes registered in addVariablesToList.
			return radarConfig.getCellMdmModes().variableToMode(getVariableData("CL"));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// Returns null on a read failure, so callers must check for null before reading
		// modeEnum.
		return null;
	}

	public boolean getCellModemCfgModeEn()
	{
		BitEncodedModesClass.Mode mode = getCellModemMode();
		// Mode 3 is the mode named "Modem Diags"; the result is also stored in cellModemCfgModeEn.
		if (mode != null && mode.modeEnum == 3)
		{
			cellModemCfgModeEn = true;
			return true;
		}
		cellModemCfgModeEn = false;
		return false;
	}

	public void setCellModemCfgModeEn(boolean enabled)
	{
		if (enabled == false)
		{
			try
			{
				throw new Exception("trying to unset cellModemConfig mode which has no meaning. You must set it to a specifc mode.");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// Finds registered mode 3, stages it in CL and then starts the write to the device; if
		// mode 3 is not registered, nothing is sent.
		for (BitEncodedModesClass.Mode m : radarConfig.getCellMdmModes().getModes())
		{
			if (m.modeEnum == 3)
			{
				setCellModemMode(m);
				cellModeApplyNow();
				break;
			}
		}
	}

	/**
	 *  Checks the extended caps 0 for a 4G modem.
	 */
	public boolean IsModemFourG()
	{
		// A capEx0 of zero is treated as having no extended caps; bit 0x800 or bit 0x20000 marks a
		// 4G modem, and IsWorldwideFourGModem tests only 0x20000.
		long ex0 = getCapEx0();
		if (ex0 != 0)
		{// do we have capex0?
			return (getCapEx0() & 0x800L) == 0x800L
			||
			(getCapEx0() & 0x20000L) ==
			0x20000L;
		}
		return false;
	}

	public boolean IsWorldwideFourGModem()
	{
		long ex0 = getCapEx0(); // if we have ex0
		if (ex0 != 0)
		{// test the modem flag
			return (getCapEx0() & 0x20000L) == 0x20000L;
		}
		return false;
	}

	public boolean isCellModemSupported()
	{
		// True if the cell modem cap bit is set or the extended caps show a 4G modem.
		return (getCap() & 0x20000000L) == 0x20000000L
				|| IsModemFourG()
		;
	}

	public byte[] cellModemGetServerIP()
	{
		byte[]returnedData = new byte[4];
		try
		{
			// Each 16-bit word holds two address bytes, high byte first: I0 0x0A01 and I1 0x0203
			// give 10, 1, 2, 3. Java bytes are signed, so parts above 127 come out negative. The
			// method returns null if either read fails.
			short I0 = getVariableData("I0");
			short I1 = getVariableData("I1");
			short h;
			h = (short)(I0 & 0xFF00);
			returnedData[0] = (byte)((h & 0xFFFF) >> 8);
			h = (short)(I0&0x00FF);
			returnedData[1] = (byte)h;
			h = (short)(I1 & 0xFF00);
			returnedData[2] = (byte)((h & 0xFFFF) >> 8);
			h = (short)(I1&0x00FF);
			returnedData[3] = (byte)h;
			return returnedData;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public boolean cellModeApplyNow()
	{
		// The read of the staged CL value and its synchronous write run on a new thread so the
		// caller is not blocked; true is returned as soon as the thread starts, whatever the
		// outcome.
		Thread t1 = new Thread(
				() ->
				{
					try
					{
						short cellMdmMode = getVariableData("CL");
						new SetVarByName("CL", cellMdmMode,(byte)0).setSynchronous();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				});
		t1.start();
		return true;
	}

	/**
	 *  This fn changes the "planned" settings only, to change the radar you must call cellModeApplyNow()
	 * @param mode a bitEncodedModeClass.mode from cellModemModesSupported()
	 * @return always null
	 */
	public BitEncodedModesClass setCellModemMode(BitEncodedModesClass.Mode mode)
	{
		try
		{
			// Only the bits for the chosen mode are replaced in the current CL value, and the
			// result is stored through radarConfig without writing to the device.
			short cellModemVar = getVariableData("CL");
			short modeChanged = radarConfig.cellMdmModes.setModeVarBits(cellModemVar, mode);
			radarConfig.setVariableDataForModemSetup("CL", modeChanged);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * @param turnOn - whether to set the modem echo to on or off
	 * @return true on success setting echo, else false
	 */
	public static boolean modemEchoEn(boolean turnOn)
	{
		try
		{
			// Read-modify-write of bit 0x80 in SM; the method returns true only when both the read
			// and the write succeed.
			short sm = new GetVarByName("SM",(byte)2).getSynchronous();
			if (turnOn)
			{
				sm |= 0x80;
			}
			else
			{
				sm &= ~0x80;
			}

			try
			{
				new SetVarByName("SM",sm,(byte)2).setSynchronous();
				return true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}


	/**
	 *
	 * @return true if modem echo enabled, else false
	 */
	public boolean isModemEchoEn()
	{
		Boolean modemEchoEn= false;
		try
		{
			short sm = new GetVarByName("SM",(byte)2).getSynchronous();
			// Bit 0x80 of SM is the echo flag set by modemEchoEn; a failed read gives false.
			if ((sm & 0x80) > 0)
			{
				modemEchoEn = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return modemEchoEn;
	}

	public BitEncodedModesClass cellModemModesSupported()
	{
		return radarConfig.getCellMdmModes();
	}

	public void send(String data)
	{
		// A newline ends each command; the bytes use the platform default charset and go to the
		// shared DeviceMgr connection.
		String sendString = data + "\n";
		byte[] buffer = sendString.getBytes();
		DeviceMgr.getInstance().write(buffer);
	}

	public boolean isOpen()
	{
		// The radar counts as open when DeviceMgr has either a serial link or a TCP link.
		if (DeviceMgr.getInstance().isSerial())
		{
			return true;
		}
		return DeviceMgr.getInstance().isTCP();
	}

	@Override
	public boolean supportsDownloadData()
	{
		return true;
	}

	@Override
	public boolean supportsPhotoCapture()
	{
		return false;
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
	public boolean isCapableOfTargetStats()
	{
		return true;
	}

	/**
	 * This radar does no unit or range conversion, so these methods return 0; the range units,
	 * units type and camera options below return null.
	 */
	@Override
	public float packetCntToSec(int cnt)
	{
		return 0;
	}

	@Override
	public int packetSecsToCnt(float secs)
	{
		return 0;
	}

	@Override
	public float speedToMph(int i)
	{
		return 0;
	}

	@Override
	public float rangeToDistance(int i, int rngres)
	{
		return 0;
	}

	@Override
	public float rangeToFeet(int i, int rngres)
	{
		return 0;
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

	public boolean isHeartbeatZerosSupported()
	{
		// Always true, so heartbeatZeros always reads RS.
		return true;
	}

	public boolean isHeartbeatLeadingQSupported()
	{
		return true;
	}


	@Override
	public CameraOptions[] getCameraOptions()
	{
		return null;
	}

}
