/*
 * Decodes one radar info message string into typed fields, reading each tag through
 * ParseRadarInfoTag.getValue and keeping the raw string for toString and parseTag. Numeric fields
 * fall back to 0 when their tag is missing or unparseable. The GPS HDOP, satellite count and
 * 3D-fix fields stay null unless their tag is present and parses. Which tag holds the position
 * depends on the radar that RadarManager currently reports.
 */
package com.prilavan.radarsync.model;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.prilavan.radarsync.helpers.ParseRadarInfoTag;
import com.prilavan.radarsync.model.radars.RadarManager;
import com.prilavan.radarsync.model.radars.SpeedLaneBxxRadar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RadarInfo {
	private static final String TAG = RadarInfo.class.getSimpleName();

	private FlashInfo mFlashInfo;

	private String mRadarInfoStr;
	private String mTime;
	private String mSerialId;
	private RadarType mRadarType;
	private long mCap;
	private long mCapEx0;
	private int mOptVal;
	private int mFirmwareVerNum;
	private ModemStrength mModemStrength = new ModemStrength();
	private LatLng mLocation;
	private int mRngres;
	private Double mGpsHDop = null;
	private Integer mGpsNumSat = null;
	private Boolean mIsGps3dFixed = null;

	/**
	 * Builds an object with only flash info and radar type set; mRadarInfoStr stays null, so
	 * toString returns null and parseTag gets a null message.
	 */
	public RadarInfo(final FlashInfo flashInfo, final RadarType radarType) {
		mFlashInfo = flashInfo;
		mRadarType = radarType;

	}

	public RadarInfo(final String radarInfoMsgData) {
		decode(radarInfoMsgData);
	}

	/**
	 * A null input stores null as the raw string and leaves every other field as it was.
	 */
	public void decode(final String radarInfoStr) {
		mRadarInfoStr = radarInfoStr;

		if (radarInfoStr != null) {
			mFlashInfo = new FlashInfo(radarInfoStr);
			mTime = ParseRadarInfoTag.getValue(radarInfoStr, "TIME");
			mRadarType = new RadarType(radarInfoStr);

			final String capValueStr = ParseRadarInfoTag.getValue(radarInfoStr, "CAP");
			if (capValueStr != null) {
				try {
					// Long.decode also accepts a 0x or # hex prefix and a leading-zero octal form,
					// so "0x1F" gives 31 and "010" gives 8.
					mCap = Long.decode(capValueStr);
				} catch (NumberFormatException e) {
					mCap = 0;
				}
			} else {
				mCap = 0;
			}

			final String capEx0ValueStr = ParseRadarInfoTag.getValue(radarInfoStr, "CAPEX0");
			if (capEx0ValueStr != null) {
				try {
					mCapEx0 = Long.decode(capEx0ValueStr);
				} catch (NumberFormatException e) {
					mCapEx0 = 0;
				}
			} else {
				mCapEx0 = 0;
			}

			final String optValueStr = ParseRadarInfoTag.getValue(radarInfoStr, "OPT");
			if (optValueStr != null) {
				try {
					// Unlike CAP, CAPEX0 and REV, OPT is read as plain decimal, so a value such as
					// "0x10" fails and gives 0.
					mOptVal = Integer.valueOf(optValueStr);
				} catch (NumberFormatException e) {
					mOptVal = 0;
				}
			} else {
				mOptVal = 0;
			}

			final String firmwareVerValueStr = ParseRadarInfoTag.getValue(radarInfoStr, "REV");
			if (firmwareVerValueStr != null) {
				try {
					mFirmwareVerNum = Integer.decode(firmwareVerValueStr);
				} catch (NumberFormatException e) {
					mFirmwareVerNum = 0;
				}
			} else {
				mFirmwareVerNum = 0;
			}

			mSerialId = ParseRadarInfoTag.getValue(radarInfoStr, "ID");

			final String modemStrengthStr = ParseRadarInfoTag.getValue(radarInfoStr, "CSQ");
			if (modemStrengthStr != null) {

				// Splits text such as "3/5 bars" into 3 and 5; this pattern always has two groups,
				// and if it matches more than once the last match's values are kept.
				final Pattern regex = Pattern.compile("(?<val>.*?)/(?<max>.*) bars");
				final Matcher matcher = regex.matcher(modemStrengthStr);

				while (matcher.find()) {
					if (matcher.groupCount() == 2) {
						int value;
						int max;
						try {
							value = Integer.parseInt(matcher.group(1));
							max = Integer.parseInt(matcher.group(2));
							mModemStrength.set(value, max);
						} catch (NumberFormatException e) {
							Log.d(TAG, "Unable to parse the modem strength; CSQ = " + modemStrengthStr);
						}
					}
				}
			}

			final String gpsPositionStr;
			// The tag is chosen by the radar that RadarManager currently reports, not by anything
			// in this message.
			if (RadarManager.getRadar() instanceof SpeedLaneBxxRadar) {
				gpsPositionStr = ParseRadarInfoTag.getValue(radarInfoStr, "POS");
			} else {
				gpsPositionStr = ParseRadarInfoTag.getValue(radarInfoStr, "GPSPOS");
			}
			if (gpsPositionStr != null) {
				final String[] latLonStr = gpsPositionStr.split(",");
				// Only an exact "lat,lon" pair such as "45.5,-122.6" sets the location; any other
				// number of parts leaves it unchanged.
				if (latLonStr.length == 2) {
					try {
						final double latitude = Double.parseDouble(latLonStr[0]);
						final double longitude = Double.parseDouble(latLonStr[1]);
						mLocation = new LatLng(latitude, longitude);
					} catch (NumberFormatException e) {
						Log.d(TAG, "Unable to parse the GPS position; GPS POSITION = " + gpsPositionStr);
					}
				}
			}

			final String gpsHDopStr = ParseRadarInfoTag.getValue(radarInfoStr, "GPSHDOP");
			if (gpsHDopStr != null) {
				try {
					if (gpsHDopStr.equalsIgnoreCase("Unavailable")) {
						// "Unavailable", in any letter case, becomes 1000.0 instead of being
						// parsed.
						mGpsHDop = 1000.0;
					} else {
						mGpsHDop = Double.parseDouble(gpsHDopStr);
					}
				} catch (NumberFormatException e) {
					Log.d(TAG, "Unable to parse the GPS HDOP; GPSHDOP = " + gpsHDopStr);
				}
			}

			final String gpsNumSatStr = ParseRadarInfoTag.getValue(radarInfoStr, "GPSNSAT");
			if (gpsNumSatStr != null) {
				try {
					if (gpsNumSatStr.equalsIgnoreCase("Unavailable")) {
						// "Unavailable", in any letter case, is stored as zero satellites.
						mGpsNumSat = 0;
					} else {
						mGpsNumSat = Integer.parseInt(gpsNumSatStr);
					}
				} catch (NumberFormatException e) {
					Log.d(TAG, "Unable to parse the number of GPS satellites; GPSNSAT = " + gpsNumSatStr);
				}
			}

			final String rngresStr = ParseRadarInfoTag.getValue(radarInfoStr, "RNGRES");
			if (rngresStr != null) {
				try {
					mRngres = Integer.parseInt(rngresStr);
				} catch (NumberFormatException e) {
					Log.d(TAG, "Unable to parse rngres = " + rngresStr);
				}
			}

			final String gpsFixStr = ParseRadarInfoTag.getValue(radarInfoStr, "GPSFIX");
			if (gpsFixStr != null) {
				try {
					// True only for "3D" in any letter case; any other text gives false.
					mIsGps3dFixed = gpsFixStr.equalsIgnoreCase("3D");
				} catch (NumberFormatException e) {
					Log.d(TAG, "Unable to parse the GPS 3D fix; GPSFIX = " + gpsFixStr);
				}
			}
		}
	}

	/**
	 * Looks up any other tag in the raw string kept by the last decode.
	 */
	public String parseTag(final String radarTag) {
		return ParseRadarInfoTag.getValue(mRadarInfoStr, radarTag);
	}

	public RadarType getRadarType() {
		return mRadarType;
	}

	public String getTime() {
		return mTime;
	}

	public String getSerialId() {
		return mSerialId;
	}

	public FlashInfo getFlashInfo() {
		return mFlashInfo;
	}

	public long getCap() {
		return mCap;
	}

	public long getCapEx0() {
		return mCapEx0;
	}

	public int getOptVal() {
		return mOptVal;
	}

	public int getFirmwareVerNum() {
		return mFirmwareVerNum;
	}

	public ModemStrength getModemStrength() {
		return mModemStrength;
	}

	public int getmRngres() {
		return mRngres;
	}

	public LatLng getLocation() {
		return mLocation;
	}

	public Double getGpsHDopVal() {
		return mGpsHDop;
	}

	public Integer getGpsNumSat() {
		return mGpsNumSat;
	}

	public Boolean isGps3dFixed() {
		return mIsGps3dFixed;
	}

	@Override
	public String toString() {
		return mRadarInfoStr;
	}
}
