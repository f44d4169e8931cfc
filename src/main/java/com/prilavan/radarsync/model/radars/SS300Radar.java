/*
 * Keeps a local cache of named 16-bit SS300 device variables and moves values between the device
 * and an SS300Settings object. updateCachedSettings reads each variable synchronously into the
 * map. applySettingsToCache packs settings fields into those values as bit flags and scaled
 * numbers, and applyCachedSettings writes each writable one back on a worker thread.
 * applySettingsFromCache unpacks the cache into a settings object in the other direction. A write
 * needs a prior successful read of that variable, so the working order is update, apply-to-cache,
 * apply. Download support follows the stats option given at construction.
 */
package com.prilavan.radarsync.model.radars;

import android.util.Log;

import com.prilavan.radarsync.helpers.CompletionCallback;
import com.prilavan.radarsync.helpers.GetVarByName;
import com.prilavan.radarsync.helpers.SetVarByName;
import com.prilavan.radarsync.model.CameraOptions;
import com.prilavan.radarsync.model.ICachedSettings;
import com.prilavan.radarsync.model.RadarInfo;
import com.prilavan.radarsync.model.SS300Settings;
import com.prilavan.radarsync.model.UnitsTypeEnum;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SS300Radar extends BaseRadar implements ICachedSettings {
    private static final String TAG = SS300Radar.class.getSimpleName();

    /**
     * Shifts that select a trigger's byte in "IO": trigger 1 uses the low byte and trigger 2 the
     * high byte, with the same flag layout in each.
     */
    private static final short IO_2_SHIFT = 8;
    private static final short IO_1_SHIFT = 0;

    // Use these flags to navigate 16-bit variables
    private static final short IO_PWM_ENABLE = (1<<0);
    private static final short IO_ACTIVE_HIGH = (1<<1);
    private static final short IO_BLINK_EN = (1<<2);

    /**
     * Bit 15 is the sign bit of a short, so setting the rain filter makes "MO" negative; sign
     * extension on read still leaves bit 15 set, so the flag test holds.
     */
    private static final int MO_SLOWFLT_FLAG = (1<<10);
    private static final int MO_DIR_FLAG = (1<<12);
    private static final int MO_RAINFLT_FLAG = (1<<15);
    private static final int MD_UVL_FLAG = (1<<0);
    private static final int MD_HRSTATS_FLAG = (1<<4);
    private static final int MD_SPLIT_TRIG_FLAG = (1<<5);

    /**
     * Every name the cache holds, in the order used for reads and writes; getCachedSetting on any
     * other name unboxes null and throws NullPointerException.
     */
    private static final String[] sVariableNames = new String[]{
            "LO", "SP", "HI", "SF", "RS", "ST", "UN", "HT", "IO", "SI", "MO", "an", "op", "SH", "BN", "KY", "MD", "t0", "TA"
    };

    /**
     * Names skipped when writing back, though they are still read and cached.
     */
    private static List<String> sReadOnlyVariableNames = Arrays.asList(new String[] {
            "an", "op", "t0"
    });

    /**
     * Starts at -1 for every name until a read replaces it.
     */
    private Map<String, Short> mVariableValues = new HashMap<>();

    // Names whose value has been read from the device at least once.
    private Set<String> mFetchedVariableNames = new HashSet<>();

    private boolean mIsStatsEnabled = false;

    public SS300Radar(RadarInfo radarInfo) {
        super(radarInfo);
        // Any positive option value turns on stats, which also turns on data download.
        mIsStatsEnabled = radarInfo.getOptVal() > 0;

        for (String variableName : sVariableNames) {
            mVariableValues.put(variableName, (short)-1);
        }
    }

    @Override
    public void updateCachedSettings() {
        for (String variableName : sVariableNames) {
            try {
                short varValue = new GetVarByName(variableName, (byte) 0).getSynchronous();
                mVariableValues.put(variableName, varValue);
                mFetchedVariableNames.add(variableName);
            } catch (Exception e) {
                Log.e(TAG, "Failed to obtain value of SS300 variable: " + variableName);
            }
        }
    }

    public short getCachedSetting(String variableName) {
        return mVariableValues.get(variableName);
    }

    public void setCachedSetting(String variableName, Short value) {
        mVariableValues.put(variableName, value);
    }

    /**
     * Writes run on a new thread and the listener is called from it. onFailed can fire once for
     * each failing variable, and onSuccess fires only when none failed. A failure does not stop
     * the loop, so the other variables are still written.
     */
    public void applyCachedSettings(final WriteCompletionListener listener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                for (String variableName : sVariableNames) {
                    if (!sReadOnlyVariableNames.contains(variableName)) {
                        try {
                            if (!mFetchedVariableNames.contains(variableName))
                                throw new Exception("SS300 variable was never read from the device: " + variableName);
                            short value = mVariableValues.get(variableName);
                            // Names are sent in upper case, so a mixed-case name such as "t0" is
                            // written as "T0".
                            new SetVarByName(variableName.toUpperCase(), value, (byte) 0).setSynchronous();
                        } catch (Exception e) {
                            Log.e(TAG, "Failed to set value of SS300 variable: " + variableName);
                            if (listener != null) listener.onFailed(e.getMessage());
                            success = false;
                        }
                    }
                }

                if (success && listener != null) listener.onSuccess();
            }
        });
        thread.start();
    }

    @Override
    public void setUnits(UnitsTypeEnum unit_type, CompletionCallback<String> callback) {
        // Replaces the whole "UN" value, clearing the precision bits at 8-9 until they are set
        // again.
        setCachedSetting("UN", (short)unit_type.getValue());
        callback.onCompleted("Successfully set the units");
    }

    @Override
    public int getRadarUnitsIndex()
    {
        // Only the low nibble decides: 1 means km/h and any other value falls back to mph, and the
        // result is also stored in the inherited index field.
        if ((getCachedSetting("UN") & 0x0F) == 1)
            mRadarUnitsIndex = UnitsTypeEnum.UN_KPH.getValue();
        else
            mRadarUnitsIndex = UnitsTypeEnum.UN_MPH.getValue();

        return mRadarUnitsIndex;
    }

    public void applySettingsToCache(SS300Settings settings) {
        // Must run before the precision step below, because it overwrites all of "UN" and would
        // wipe the precision bits set there.
        setUnits(settings.getSpeedUnit(), new CompletionCallback<String>() {
            @Override
            public void onCompleted(String result) {
                Log.d(TAG, "Success");
            }

            @Override
            public void onFailed(String reason) {
                Log.d(TAG, "Failed");
            }
        });

        setCachedSetting("LO", (short)settings.getSpeedDetectionLimitsMin());
        setCachedSetting("HI", (short)settings.getSpeedDetectionLimitsMax());
        setCachedSetting("SP", (short)settings.getSpeedDetectionThreshold());

        // Each flag is changed with OR to set or AND-NOT to clear, so other bits already read from
        // the device stay intact.
        if (settings.isFavorRejectionEnabled())
            setCachedSetting("MO", (short)(getCachedSetting("MO") | MO_SLOWFLT_FLAG));
        else
            setCachedSetting("MO", (short)(getCachedSetting("MO") & ~MO_SLOWFLT_FLAG));

        // Sensitivity is scaled to a percentage and truncated, with 1.0 capped at 99; for example
        // 0.5 gives 50. Reading back divides by 100, so 99 comes back as 0.99.
        if (settings.getDetectionSensitivity() == 1.0f)
            setCachedSetting("ST", (short)99);
        else
            setCachedSetting("ST", (short)(settings.getDetectionSensitivity() * 100));

        // Bit 0 of "SF" selects the target: set means fastest, clear means strongest.
        if (settings.getTargetSelectMode() == SS300Settings.TargetSelectModeEnum.TargetSelectModeFastest)
            setCachedSetting("SF", (short)(getCachedSetting("SF") | 1));
        else
            setCachedSetting("SF", (short)(getCachedSetting("SF") & ~1));

        if (settings.getDetectionDirection() == SS300Settings.DetectionDirectionEnum.DetectionDirectionOutgoing)
            setCachedSetting("MO", (short)(getCachedSetting("MO") | MO_DIR_FLAG));
        else
            setCachedSetting("MO", (short)(getCachedSetting("MO") & ~MO_DIR_FLAG));

        setCachedSetting("BN", (short)settings.getSaveIntervalInMinutes());

        if (settings.isStrictRainFilterEnabled())
            setCachedSetting("MO", (short)(getCachedSetting("MO") | MO_RAINFLT_FLAG));
        else
            setCachedSetting("MO", (short)(getCachedSetting("MO") & ~MO_RAINFLT_FLAG));

        if (settings.is3mphLoggingEnabled())
            setCachedSetting("MD", (short)(getCachedSetting("MD") | MD_HRSTATS_FLAG));
        else
            setCachedSetting("MD", (short)(getCachedSetting("MD") & ~MD_HRSTATS_FLAG));

        float output_hold_time = settings.getOutputHoldTime();
        
        // Precision has two bits (8-9), so it is capped at 3, and the cap is also written back
        // into the settings object.
        if (settings.getSpeedOutputPrecisionsDigits() > 3)
            settings.setSpeedOutputPrecisionsDigits(3);
            
        // Example: "UN" of 0x0001 (km/h) with 2 digits clears bits 8-9 and ORs in 0x0200, giving
        // 0x0201.
        setCachedSetting("UN", (short)((getCachedSetting("UN")&~(0x3 << 8)) | (settings.getSpeedOutputPrecisionsDigits()<<8)));

        // Seconds become milliseconds, capped at 32.767 s so the result (32767) fits a short; for
        // example 1.5 s is stored as 1500.
        setCachedSetting("HT", (short)Math.round(1000.0*(output_hold_time > 32.767 ? 32.767f : output_hold_time)));

        short val = getCachedSetting("IO");
        // Active-low is stored inverted: choosing active-low clears IO_ACTIVE_HIGH and choosing
        // active-high sets it. For example, trigger 1 active-low with PWM on and blink off gives
        // low byte 0x01.
        val = (short) (settings.isTrigger1ActiveLowEnabled() ? (val & ~IO_ACTIVE_HIGH) : (val | IO_ACTIVE_HIGH));
        val = (short) (settings.isTrigger2ActiveLowEnabled() ? (val & ~(IO_ACTIVE_HIGH << IO_2_SHIFT)) : (val | (IO_ACTIVE_HIGH << IO_2_SHIFT)));
        val = (short) (settings.isTrigger1EnablePWMEnabled() ? (val | IO_PWM_ENABLE) : (val & ~IO_PWM_ENABLE));
        val = (short) (settings.isTrigger2EnablePWMEnabled() ? (val | (IO_PWM_ENABLE << IO_2_SHIFT)) : (val & ~(IO_PWM_ENABLE << IO_2_SHIFT)));
        val = (short) (settings.isTrigger1BlinkOutputWhenTriggeredEnabled() ? (val | IO_BLINK_EN) : (val & ~IO_BLINK_EN));
        val = (short) (settings.isTrigger2BlinkOutputWhenTriggeredEnabled() ? (val | (IO_BLINK_EN << IO_2_SHIFT)) : (val & ~(IO_BLINK_EN << IO_2_SHIFT)));
        setCachedSetting("IO", val);

        if (settings.isSplitTriggerOutputsEnabled())
            setCachedSetting("MD", (short)(getCachedSetting("MD") | MD_SPLIT_TRIG_FLAG));
        else
            setCachedSetting("MD", (short)(getCachedSetting("MD") & ~MD_SPLIT_TRIG_FLAG));

        if (settings.isPowerDownOnLowVoltageEnabled())
            setCachedSetting("MD", (short)(getCachedSetting("MD") | MD_UVL_FLAG));
        else
            setCachedSetting("MD", (short)(getCachedSetting("MD") & ~MD_UVL_FLAG));
    }

    public void applySettingsFromCache(SS300Settings settings) {
        // Reads the units through the inherited getUnits rather than decoding "UN" here.
        settings.setSpeedUnit(getUnits());
        
        settings.setSpeedDetectionLimitsMin(getCachedSetting("LO"));
        settings.setSpeedDetectionLimitsMax(getCachedSetting("HI"));
        settings.setSpeedDetectionThreshold(getCachedSetting("SP"));

        if ((getCachedSetting("MO") & MO_SLOWFLT_FLAG) == MO_SLOWFLT_FLAG)
            settings.setFavorRejectionEnabled(true);
        else
            settings.setFavorRejectionEnabled(false);

        // Gives 0.99 rather than 1.0 for a stored 99.
        settings.setDetectionSensitivity(getCachedSetting("ST") / 100.0f);

        if ((getCachedSetting("SF") & 1) == 1)
            settings.setTargetSelectMode(SS300Settings.TargetSelectModeEnum.TargetSelectModeFastest);
        else
            settings.setTargetSelectMode(SS300Settings.TargetSelectModeEnum.TargetSelectModeStrongest);

        if ((getCachedSetting("MO") & MO_DIR_FLAG) == MO_DIR_FLAG)
            settings.setDetectionDirection(SS300Settings.DetectionDirectionEnum.DetectionDirectionOutgoing);
        else
            settings.setDetectionDirection(SS300Settings.DetectionDirectionEnum.DetectionDirectionIncoming);

        settings.setSaveIntervalInMinutes(getCachedSetting("BN"));

        settings.setStrictRainFilterEnabled((getCachedSetting("MO") & MO_RAINFLT_FLAG) == MO_RAINFLT_FLAG);

        settings.set3mphLoggingEnabled((getCachedSetting("MD") & MD_HRSTATS_FLAG) == MD_HRSTATS_FLAG);

        // Takes bits 8-9 of "UN", the inverse of the packing in applySettingsToCache.
        settings.setSpeedOutputPrecisionsDigits((short)((getCachedSetting("UN") >> 8)&0x3));
        settings.setOutputHoldTime(getCachedSetting("HT") / 1000.0f);
        // A clear IO_ACTIVE_HIGH bit means active-low; the low byte is trigger 1 and the byte
        // shifted down by 8 is trigger 2.
        settings.setTrigger1ActiveLowEnabled(((getCachedSetting("IO") >> IO_1_SHIFT)&IO_ACTIVE_HIGH) != IO_ACTIVE_HIGH);
        settings.setTrigger2ActiveLowEnabled(((getCachedSetting("IO") >> IO_2_SHIFT)&IO_ACTIVE_HIGH) != IO_ACTIVE_HIGH);

        settings.setTrigger1EnablePWMEnabled(((getCachedSetting("IO") >> IO_1_SHIFT)&IO_PWM_ENABLE) == IO_PWM_ENABLE);
        settings.setTrigger2EnablePWMEnabled(((getCachedSetting("IO") >> IO_2_SHIFT)&IO_PWM_ENABLE) == IO_PWM_ENABLE);

        settings.setTrigger1BlinkOutputWhenTriggeredEnabled(((getCachedSetting("IO") >> IO_1_SHIFT)&IO_BLINK_EN) == IO_BLINK_EN);
        settings.setTrigger2BlinkOutputWhenTriggeredEnabled(((getCachedSetting("IO") >> IO_2_SHIFT)&IO_BLINK_EN) == IO_BLINK_EN);
        
        settings.setSplitTriggerOutputsEnabled(((getCachedSetting("MD") & MD_SPLIT_TRIG_FLAG) == MD_SPLIT_TRIG_FLAG));
        settings.setPowerDownOnLowVoltageEnabled((getCachedSetting("MD") & MD_UVL_FLAG) == MD_UVL_FLAG);
    }

    /**
     * Limits depend on model and units; for example an SS300U in km/h returns 27. A matching model
     * with units outside the four listed drops out of the switch and returns 100, and any other
     * model throws.
     */
    public int getMaxSpeed() throws Exception {
        switch (getRadarType().getAsEnum()) {
            case SS300:
                if (getUnits() == UnitsTypeEnum.UN_MPH)
                    return 100;
                else if (getUnits() == UnitsTypeEnum.UN_KPH)
                    return 161;
                else if (getUnits() == UnitsTypeEnum.UN_MPS)
                    return 45;
                else if (getUnits() == UnitsTypeEnum.UN_FPS)
                    return 150;
                break;
            case SS300U:
                if (getUnits() == UnitsTypeEnum.UN_MPH)
                    return 17;
                else if (getUnits() == UnitsTypeEnum.UN_KPH)
                    return 27;
                else if (getUnits() == UnitsTypeEnum.UN_MPS)
                    return 8;
                else if (getUnits() == UnitsTypeEnum.UN_FPS)
                    return 25;
                break;
            default:
                throw new Exception("Cannot handle radar type " + getRadarType().toString() + " in SS300 object.");
        }

        return 100;
    }

    public int getMinSpeed() {
        return 0;
    }

    @Override
    public boolean supportsStreaming() {
        return false;
    }

    @Override
    public boolean supportsTargetStats() {
        return false;
    }

    @Override
    public boolean supportsDownloadData() {
        return isStatsEn();
    }

    @Override
    public boolean isStatsEn() {
        return mIsStatsEnabled;
    }

    /**
     * Battery, capture-rate conversions, speed/range conversions and camera options are not
     * supported for this model, so these return false, zero or an empty array.
     */
    @Override
    public boolean isBatteryStatusKnown() {
        return false;
    }

    @Override
    public boolean isCharging() {
        return false;
    }

    @Override
    public double getBatteryRemaining() {
        return 0;
    }

    @Override
    public boolean supportsBGC() {
        return false;
    }

    @Override
    public float packetCntToSec(int sampleCnt) {
        return 0;
    }

    @Override
    public int packetSecsToCnt(float sampleTime) {
        return 0;
    }

    @Override
    public CameraOptions[] getCameraOptions() {
        return new CameraOptions[0];
    }

    @Override
    public boolean isCapableOfTargetStats() {
        return false;
    }

    @Override
    public float speedToMph(int speed) {
        return 0;
    }

    @Override
    public float rangeToFeet(int range, int minSpeed) {
        return 0;
    }

    @Override
    public float rangeToDistance(int range, int minSpeed) {
        return 0;
    }

    /**
     * Called from the write thread started by applyCachedSettings.
     */
    public interface WriteCompletionListener {
        void onSuccess();
        void onFailed(String reason);
    }
}
