package com.prilavan.radarsync.model;

import com.prilavan.radarsync.helpers.ParseRadarInfoTag;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Radar model plus hardware version, scaled by 100 when derived from the TYPE text.
 */
public class RadarType {

	private RadarTypeEnum mRadarType;
	private String mReportedRadarType = null;
	private int mRadarHwVerNum;

	public RadarType(final RadarTypeEnum radarType, final int hwVerNum) {
		mRadarType = RadarTypeEnum.UNKNOWN;
		mRadarType = radarType;
		mRadarHwVerNum = hwVerNum;
	}

	/**
	 * Uses the first enum constant, in declaration order, whose name appears in the upper-cased
	 * TYPE text. Reordering RadarTypeEnum can therefore change the result.
	 */
	public RadarType(final String radarTypeRspMsg) {
		mRadarType = RadarTypeEnum.UNKNOWN;
		boolean foundStringValue = false;

		if (radarTypeRspMsg != null) {
			final String reportedRadarTypeStr = ParseRadarInfoTag.getValue(radarTypeRspMsg, "TYPE");
			if (reportedRadarTypeStr != null) {

				mReportedRadarType = reportedRadarTypeStr;
				final String upperRadarType = mReportedRadarType.toUpperCase();

				for (final RadarTypeEnum eachOne : RadarTypeEnum.values()) {
					if (upperRadarType.contains(eachOne.toString())) {
						mRadarType = eachOne;
						// The revision number is scaled by 100. For example, "SPEEDLANEB05" gives
						// revision 5 and version 500, while a type with no 'B' gives 100.
						mRadarHwVerNum = 100 * radartypetoHwRev(upperRadarType);
						foundStringValue = true;
						break;
					}
				}
			}
		}

		// If there is a value and it is "near" one of the known radar types,
		// then set the radar type. Else, mark the type as unknown.
		if (foundStringValue == false) {
			mRadarType = RadarTypeEnum.UNKNOWN;
		}
	}

	// Returns 1 if unable to convert the numeric portion.
	private int radartypetoHwRev(final String rttStr) {
		int revno = 1;

		try {
			// The greedy prefix captures only the text after the last 'B' up to the end of the
			// string.
			final Pattern regex = Pattern.compile(".*B(.*)$");
			final Matcher matcher = regex.matcher(rttStr);
			if (matcher.find()) {
				revno = Integer.parseInt(matcher.group(1));
			}
		} catch (NumberFormatException e) {
			// Do nothing which will result in default of revno = 1.
		}
		return revno;
	}

	public RadarTypeEnum getAsEnum() {
		return mRadarType;
	}

	public int getHwVerNum() {
		return mRadarHwVerNum;
	}

	public String getReportedRadarType() {
		return mReportedRadarType;
	}
}
