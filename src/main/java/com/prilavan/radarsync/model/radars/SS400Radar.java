/*
 * Decodes and edits the settings and capability bits of one radar model, and keeps a name-to-value
 * cache of its numeric variables that can be read from the radar, edited, and written back.
 * updateCachedSettings fills the cache, setCachedSetting and setUnits edit it, and
 * applyCachedSettings pushes it to the radar on a worker thread. Most predicates instead read two
 * shared stores: RadarConfigs through getDataValueObjectFromName, and ConfigurationOperations
 * through getVariableData, which the console setters also write with setUpdatedData. Each
 * predicate masks a register such as MO, MD, SF, IO, TR, RS or UN and compares the result with the
 * flag, often after first checking a capability word or a firmware version threshold. The RS
 * register packs a baud code and a console format into its low seven bits. updateRSValueWithFmt
 * builds that value, and RSToFmt and RSToBitsParity read it back.
 */
package com.prilavan.radarsync.model.radars;

import android.util.Log;

import com.prilavan.radarsync.controllers.ConfigurationOperations;
import com.prilavan.radarsync.helpers.CompletionCallback;
import com.prilavan.radarsync.helpers.GetVarByName;
import com.prilavan.radarsync.helpers.RadarInfoMonitor;
import com.prilavan.radarsync.helpers.SetVarByName;
import com.prilavan.radarsync.model.CameraOptions;
import com.prilavan.radarsync.model.ICachedSettings;
import com.prilavan.radarsync.model.RadarInfo;
import com.prilavan.radarsync.model.TargetFilters;
import com.prilavan.radarsync.model.UnitsTypeEnum;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.OptionalInt;
import java.util.Set;
import java.util.stream.IntStream;

/**
 * The ICachedSettings contract is met by the mVariableValues cache below, while BaseRadar supplies
 * getCap, getCapEx0, the version numbers and mRadarUnitsIndex.
 */
public class SS400Radar extends BaseRadar implements ICachedSettings {
    private static final String TAG = "SS400Radar";


    // Constants
    public static final short SS400_SF_ARG_SELECT_STRONG = 0;
    public static final short SS400_SF_ARG_SELECT_FAST = 1;
    public static final short SS400_SF_ARG_SELECT_GND = 2;

    /**
     * Bit 7 of the getCap word, tested by isSlowFltSupported before slowFltEn looks at
     * MO_SLOWFLT_FLAG.
     */
    public static final long CAP_SLOWFLT = ((long) 1) << 7;

    /**
     * Low seven bits of RS. Their value is read as a decimal number whose multiple-of-ten part is
     * the baud code (as BaudToRS returns) and whose units digit is the console format or parity.
     * Bits above this mask, such as DISPON_BIT and DISPSQM_BIT, are carried through unchanged by
     * updateRSValueWithFmt.
     */
    public static final short RS_BAUDRATE_BITMASK = 0x7F;

    public static final short SS400_SF_FILTER_DEFAULT = 0;
    public static final short SS400_SF_FILTER_GROUND_SPEED = (1 << 0);
    public static final short SS400_SF_FILTER_TGLIN = (1 << 1);
    public static final short SS400_SF_FILTER_DEMO = (1 << 2);


    // OP/OP2 mask
    private static final short OP_CONSOLESPI_FLAG = (1 << 0);

    // SM mask reg
    private static final short SM_MODEM_ECHO = (1 << 7);
    private static final short SM_FFTSTREAM = (1 << 8);
    private static final short SM_TGINFOSTREAM = (1 << 4);
    private static final short SM_PKSTREAM = (1 << 5);

    /**
     * Index order must match consoleFmtBitsPartiyEnum: strToBitsParEnum turns a matching index
     * into the enum with fromInt, and bitsParityPRI/bitsParityAux index this array by the enum's
     * ordinal.
     */
    private final String[] bitsparityStrArr = new String[]{"7Data,EvenParity,1Stop", "7Data,OddParity,1Stop", "7Data,NoParity,1Stop", "8Data,NoParity,1Stop"};
    /**
     * Used only to interpret the SF register for demo mode, through IsModeDemo.
     */
    private final TargetFilters _sffilters = new TargetFilters();

    // mode reg bits
    // 0x0001 UVL disable
    private static final int MD_UVL_FLAG = (1 << 0);
    // 0x0002 AVGSP enable
    private static final int MD_AVGSP_FLAG = (1 << 1);
    // 0x0004 RS232 always on
    private static final int MD_TXON_FLAG = (1 << 2);
    // 0x0008 Disable HI display count up feature
    private static final int MD_NOCOUNTUP_FLAG = (1 << 3);
    // 0x0010 show histogram values
    private static final int MD_HRSTATS_FLAG = (1 << 4);
    // 0x0020 enable highway speed and suppress low speed
    private static final int MD_UHIGHSPEED_FLAG = (1 << 5);
    // 0x0020 split trigger
    private static final int MD_SPLIT_TRIG_FLAG = (1 << 5);
    // 0x0040 enabled strobe and trigger outputs are split
    private static final int MD_SPLIT_STRB_FLAG = (1 << 6);
    // 0x0080 disable RS-232 blink mode
    private static final int MD_RS_BLINK_DISABLE_FLAG = (1 << 7);
    // 0x0100 detect bidirectional targets
    private static final int MD_BIDIR_FLAG = (1 << 8);

    // Ground speed display strict correction filter
    private static final int MD_DOPPLER_GSSTRICT_FLAG = (1 << 13);

    // Ground speed tracking/filtering mode bits in SF
    private static final int SF_DOPPLER_GSMODE = (7 << 13);

    // Operational option mask register.
    private static final int MO_OUTDIR_FLAG = (1 << 12);
    /**
     * MO bits tested by the predicates below. MO_DIR_FLAG and MO_OUTDIR_FLAG are both bit 12, so
     * getMODirectionFlag hands out the same bit that detectDirectionOutGoing tests.
     */
    private static final int MO_LSENS_FLAG = (1 << 11);
    private static final int MO_SLOWFLT_FLAG = (1 << 10);
    private static final int MO_SPEEDGNG_FLAG = (1 << 13);
    private static final int MO_STROBEDB_FLAG = (1 << 15);
    private static final int MO_MAXBAT_FLAG = (1 << 14);
    private static final int MO_DOPPLER_DISPHIST_FLAG = (1 << 5);
    //Direction of target mask
    private static final int MO_DIR_FLAG = (1 << 12);


    // EX0 high speed mode
    private static final long CAPEX0_HIGHSPEED = 256;

    //EX0 trigger/strobe output port behavior
    private static final long CAPEX0_TRGBLINK_MODES = ((long) 1) << 6;
    //0x0080 history of speed display graphic chart
    private static final long CAPEX0_DISPHIST = ((long) 1) << 7;
    //0x8000 target list input from another radar supported
    private static final long CAPEX0_TGLIN = ((long) 1) << 15;

    //used to determine if ground speed is supported
    private static final long CAPEX0_GNDSPEED_DISP = ((long) 1) << 18;

    private static final long CAPEX0_TAG = 0;

    // Trigger mode register
    private static final short TR_1_SHIFT = 0;
    /**
     * TR holds one byte per trigger output, output 1 in bits 0-7 and output 2 in bits 8-15. Within
     * a byte, bits 0-5 are the mode and bits 6-7 the direction. Example: TR = 0x4381 gives output
     * 1 mode 1 and direction (0x81 & 0xC0) >> 6 = 2, and output 2 mode 3 and direction 1.
     */
    private static final short TR_2_SHIFT = 8;
    private static final short TR_MODE_MASK = 0x3F << 0;
    private static final short TR_MODE_SHIFT = 0;
    private static final short TR_DIR_MASK = 0x3 << 6;
    private static final short TR_DIR_SHIFT = 6;

    // IO Mask
    private static final short IO_1_SHIFT = 0;
    /**
     * IO also holds one byte per output (output 1 low, output 2 high). Within a byte, bit 0
     * enables PWM, bit 1 selects active high, bits 2-3 are the blink type and bits 4-5 the blink
     * speed.
     */
    private static final short IO_2_SHIFT = 8;
    private static final short IO_X_SHIFT = 8;

    private static final short IO_PWM_SHIFT = 0;
    private static final short IO_PWM_ENABLE = 1 << 0;
    private static final short IO_AH_SHIFT = 1;
    private static final short IO_ACTIVE_HIGH = 1 << 1;

    /**
     * Two-bit blink type field (bits 2-3), decoded by getTrigOp1BlinkState and
     * getTrigOp2BlinkState into one of the IO_BLINK_TYPE_* values.
     */
    private static final short IO_BLINK_SHIFT = 2;
    private static final short IO_BLINK_EN = 3 << IO_BLINK_SHIFT;

    //  Blink Modes
    private static final short IO_BLINK_TYPE_OFF = 0;
    private static final short IO_BLINK_TYPE_EVEN = 1;
    private static final short IO_BLINK_TYPE_ODD = 2;

    /**
     * Two-bit blink speed field (bits 4-5), decoded into one of the IO_BLINK_SP_* values by
     * trigOp1BlinkMode and trigOp2BlinkMode.
     */
    private static final short IO_BLINK_SP_SHIFT = 4;
    private static final short IO_BLINK_SP_MASK = 3 << IO_BLINK_SP_SHIFT;

    //  Blink Speed
    private static final short IO_BLINK_SP_ANY = 0; // Strobe on any detect
    private static final short IO_BLINK_SP_ABOVE = 1; // Strobe above HI
    private static final short IO_BLINK_SP_BELOW = 2; // Strobe below LO
    /**
     * Same bits 13-15 as SF_DOPPLER_GSMODE. 0x7 << 13 is 57344, which does not fit in a short, so
     * the cast stores -8192, and widening it back to int sign-extends to 0xFFFFE000.
     */
    private static final short SF_GROUND_SPEED_FILTER = (short) (0x7 << 13);
    // Filter mask bits (ss400)
    private static final short SS400_SF_DISPSELECT_MASK = 0x3;
    /**
     * The nineteen variables the cache holds. updateCachedSettings reads them and
     * applyCachedSettings writes them in this order, so a register is written after the ones
     * listed before it.
     */
    private static final String[] sVariableNames = {"LO", "SP", "HI", "SF", "RS", "ST",
            "UN", "HT", "IO", "SI", "MO", "an", "op", "SH", "BN", "KY", "MD", "t0", "TA"};

    /**
     * Lower-case names excluded from applyCachedSettings. They are still read into the cache like
     * any other name.
     */
    private static List<String> sReadOnlyVariableNames = Arrays.asList("an", "op", "t0");

    // supported baud rates
    private static final int[][] baudrates = {
            {1200, 0},
            {2400, 0},
            {9600, 0},
            {19200, 0},
            {57600, 0x71},
            {115200, 0}
    };
    // fields
    protected int DISPON_BIT = 0x80;
    /**
     * Flag bits in RS above RS_BAUDRATE_BITMASK: heartBeatZeros tests DISPON_BIT (0x80) and
     * heartBeatSuppressLeadingQ tests DISPSQM_BIT (0x100).
     */
    protected int DISPSQM_BIT = 0x100;
    /**
     * Every name in sVariableNames has an entry from construction, with -1 marking a value that is
     * not yet known.
     */
    private Map<String, Short> mVariableValues = new HashMap<String, Short>();
    // Names whose value has not been read from the radar or set by a caller yet.
    private Set<String> mUnreadVariableNames = new HashSet<String>();
    /**
     * Set once from the radar's option value. It gates true average speed, the display histogram,
     * hi-res stats and downloads, even when the capability bits say the feature exists.
     */
    private boolean mIsStatsEnabled;

    /**
     * The constructor only prepares the cache: nothing is read from the radar until
     * updateCachedSettings is called.
     */
    public SS400Radar(RadarInfo radarInfo) {
        super(radarInfo);
        mIsStatsEnabled = (radarInfo.getOptVal() > 0);

        for (String variableName : sVariableNames) {
            mVariableValues.put(variableName, (short)-1);
            mUnreadVariableNames.add(variableName);
        }

    }
    @Override
    public void updateCachedSettings() {
        for (String variableName : sVariableNames) {
            try {
                short value = new GetVarByName(variableName,(byte)0 ).getSynchronous();

                mVariableValues.put(variableName, value);
                mUnreadVariableNames.remove(variableName);
            }
            catch (Exception ex) {
                Log.e(TAG, "Failed to obtain value of SS400 variable: " + variableName);
            }
        }
    }

    /**
     * The name must be a cache key, which means one of sVariableNames or a name passed to
     * setCachedSetting. Otherwise get returns null and unboxing it throws NullPointerException. An
     * unread entry returns -1.
     */
    public short getCachedSetting(String variableName) {
        short value = mVariableValues.get(variableName);
        return value;
    }

    /**
     * Putting a value also clears the unread mark, which makes the name eligible for writing in
     * applyCachedSettings even if it was never read from the radar.
     */
    public void setCachedSetting(String variableName, Short value) {

        mVariableValues.put(variableName, value);
        mUnreadVariableNames.remove(variableName);
    }

    /**
     * Returns at once. The writes happen on a new thread, and the listener, which may be null, is
     * called from that thread.
     */
    public void applyCachedSettings(WriteCompletionListener listener) {
        Runnable taskRunnable = new Runnable() {
            @Override
            public void run() {
                short value;
                boolean success = true;
                for (String variableName: sVariableNames) {
                    // "an", "op" and "t0" come from the radar and are never written back.
                    // Entries still holding the unread placeholder are skipped as well.
                    if (!sReadOnlyVariableNames.contains(variableName) && !mUnreadVariableNames.contains(variableName)) {
                        try {
                            value = mVariableValues.get(variableName);
                            // Upper-casing leaves the names that reach this line as they are,
                            // because the only lower-case names are the read-only ones filtered
                            // out above.
                            new SetVarByName(variableName.toUpperCase(), value,(byte)0 ).setSynchronous();
                        } catch (Exception e) {
                            Log.e(TAG, "Failed to set value of SS300 variable: " + variableName);

                            // A failure does not stop the loop, so onFailed can be called once for
                            // each variable that fails, and the remaining variables are still
                            // attempted.
                            if (listener != null) {
                                listener.onFailed(e.getMessage());
                            }
                            success = false;

                        }
                    }
                }
                // onSuccess is reported only when every eligible write succeeded, and never after
                // an onFailed.
                if ((success) && (listener != null)) {
                    listener.onSuccess();
                }
            }
        };
        new Thread(taskRunnable).start();
    }

    @Override
    public void setUnits(UnitsTypeEnum ute, CompletionCallback<String> completion) {
        // This changes only the cache; the radar sees it when applyCachedSettings runs.
        setCachedSetting("UN", (short)ute.getValue());
        // Success is reported as soon as the cache is updated, before anything reaches the radar.
        completion.onCompleted("Successfully set the units");

        // need to update when we apply.
    }


    @Override
    public int getRadarUnitsIndex() {
        short derivedUnitsValue = getCachedSetting("UN");
        // The mask keeps only the low four bits, which hold the units code. Example: UN = 0x0201
        // gives 1 (KPH). An unread -1 is 0xFFFF, which gives 15 and falls to MPH. Any code other
        // than 1 is reported as MPH.
        derivedUnitsValue &= 0x000F;    // Remove upper 12 bits.

        if (derivedUnitsValue == 1) {
            mRadarUnitsIndex = UnitsTypeEnum.UN_KPH.getValue();
        } else {
            mRadarUnitsIndex = UnitsTypeEnum.UN_MPH.getValue();
        }
        return mRadarUnitsIndex;
    }



    /**
     * Reads the working value in ConfigurationOperations rather than the cache used by
     * getRadarUnitsIndex, so the two can disagree until the cache is applied or refreshed.
     */
    public int getUnit() {
        int tmp = (int) ConfigurationOperations.getInstance().getVariableData("UN");

        // mask off extended unit decimal digits
        tmp &= 0x000F;

        return tmp;
    }

    /**
     * These thresholds check the firmware version of the radar held by RadarManager, not of this
     * object, and compare only its last four decimal digits. Example: 10117 % 10000 = 117 supports
     * demo mode, while 10116 gives 116 and does not.
     */
    public boolean supportsDemoMode() {
        return RadarManager.getRadar().getFirmwareVerNum() % 10000 >= 117;
    }

    public boolean supportsStrobeAboveHI() {
        return RadarManager.getRadar().getFirmwareVerNum() % 10000 >= 125;
    }

    public boolean supportsSpeedHigh() {
        return RadarManager.getRadar().getFirmwareVerNum() % 10000 >= 124;
    }

    public boolean supportsBatteryOptimized() {
        return RadarManager.getRadar().getFirmwareVerNum() % 10000 >= 116;
    }

    public boolean supportsStrobe() {
        return RadarManager.getRadar().getFirmwareVerNum() % 10000 >= 116;
    }

    public long getCapEX0() {
        return getCapEx0();

    }
    /**
     * Short.valueOf turns the op data into a Short, and bit 0 decides the result. Because
     * OP_CONSOLESPI_FLAG is 1, comparing with 1 is the same as comparing with the flag.
     */
    public boolean isPNL10Enabled() {
        return (Short.valueOf(RadarConfigs.getInstance().getDataValueObjectFromName("op").getData()) & OP_CONSOLESPI_FLAG) == 1;
    }

    public boolean isBatteryOptimized() {
        return (RadarConfigs.getInstance().getDataValueObjectFromName("MO").getData() & MO_MAXBAT_FLAG) == MO_MAXBAT_FLAG;
    }

    /**
     * The strobe, rotary and console flags used here come from DopplerRadarGenerics rather than
     * from this class's constants.
     */
    public boolean isStrobeAboveHI() {
        return (RadarConfigs.getInstance().getDataValueObjectFromName("MO").getData() & DopplerRadarGenerics.getInstance().getMO_STROBEHI_FLAG()) == DopplerRadarGenerics.getInstance().getMO_STROBEHI_FLAG();
    }

    public boolean isStrobeAboveSP() {
        return (RadarConfigs.getInstance().getDataValueObjectFromName("MO").getData() & DopplerRadarGenerics.getInstance().getMO_STROBESP_FLAG()) == DopplerRadarGenerics.getInstance().getMO_STROBESP_FLAG();
    }

    public boolean isStrobeSteady() {
        return (RadarConfigs.getInstance().getDataValueObjectFromName("MO").getData() & MO_STROBEDB_FLAG) == MO_STROBEDB_FLAG;
    }

    /**
     * isModeDemo decides from the SF value in RadarConfigs, while checkModeDemoAfterUpdate decides
     * from the working SF in ConfigurationOperations, which includes unsaved edits.
     */
    public boolean isModeDemo() {
        return _sffilters.IsModeDemo(RadarConfigs.getInstance().getDataValueObjectFromName("SF").getData());
    }

    public boolean checkModeDemoAfterUpdate() {
        return _sffilters.IsModeDemo((short) ConfigurationOperations.getInstance().getVariableData("SF"));
    }

    public boolean isRotaryEnabled() {
        return (RadarConfigs.getInstance().getDataValueObjectFromName("MO").getData() & DopplerRadarGenerics.getInstance().getMO_ROTSWITCH_FLAG()) == DopplerRadarGenerics.getInstance().getMO_ROTSWITCH_FLAG();
    }

    public boolean isSpeedsGanged() {
        return (RadarConfigs.getInstance().getDataValueObjectFromName("MO").getData() & MO_SPEEDGNG_FLAG) == MO_SPEEDGNG_FLAG;
    }

    /**
     * Trigger outputs count as configurable exactly when the PNL10 console flag is clear.
     */
    public boolean isTriggerOutputsConfigurable() {
        return !isPNL10Enabled();
    }

    public boolean isOtherSFFiltersSupported() {
        return (getCap() & DopplerRadarGenerics.getInstance().getCAP_EVENTLOG()) == DopplerRadarGenerics.getInstance().getCAP_EVENTLOG();
    }

    /**
     * The working value is used (SH with PNL10, otherwise HI). initialUpperCutoffSpeed_SH_or_HI
     * below makes the same choice from RadarConfigs, so comparing the two shows whether the cutoff
     * was edited.
     */
    public short upperCutoffSpeed_SH_or_HI() {
        return (isPNL10Enabled()) ?
                (short) ConfigurationOperations.getInstance().getVariableData("SH") :
                (short) ConfigurationOperations.getInstance().getVariableData("HI");
    }

    public short initialUpperCutoffSpeed_SH_or_HI() {
        return (isPNL10Enabled()) ? (short) RadarConfigs.getInstance().getDataValueObjectFromName("SH").getData() : (short) RadarConfigs.getInstance().getDataValueObjectFromName("HI").getData();
    }

    public boolean isRadarGroundSpeedDisplaySupported() {
        return (getCapEX0() & CAPEX0_GNDSPEED_DISP) == CAPEX0_GNDSPEED_DISP;
    }

    public boolean isTargetListInputFromAnotherRadarSupport() {
        return (getCapEX0() & CAPEX0_TGLIN) == CAPEX0_TGLIN;
    }

    /**
     * Returns bits 13-15 of SF, so 0-7, or -1 when SF is not in RadarConfigs. Example: SF = 0x6000
     * gives (0x6000 & 0xE000) >> 13 = 3.
     */
    public int groundSpeedTrackingFilteringMode() {
        return RadarConfigs.getInstance().isExist("SF")
                ? (short) ((RadarConfigs.getInstance().getDataValueObjectFromName("SF").getData() & SF_DOPPLER_GSMODE) >> 13)
                : -1;
    }

    /**
     * Ground speed support is bit 31 of the getCap word, which is distinct from the
     * CAPEX0_GNDSPEED_DISP display capability in the extended word.
     */
    public boolean isGroundSpeedSupported() {
        return (getCap() & 0x80000000L) == 0x80000000L;
    }

    /**
     * Gives false when MD is absent, checked before MD is fetched so the lookup is only made when
     * it exists.
     */
    public boolean groundSpeedStrictCorrectionFilter(){
        return RadarConfigs.getInstance().isExist("MD") && (RadarConfigs.getInstance().getDataValueObjectFromName("MD").getData() & get_MDDopplerGSStrictFlag()) == get_MDDopplerGSStrictFlag();
    }

    public Boolean isHighSpeedModeSupport(){
        return ((getCapEX0() & CAPEX0_HIGHSPEED) == CAPEX0_HIGHSPEED );
    }

    /**
     * MD bit 5 is tested only when the extended capability reports high speed mode, so a radar
     * without it always answers false whatever MD holds.
     */
    public Boolean isHighSpeedModeEnabled(){
        return (isHighSpeedModeSupport()?(RadarConfigs.getInstance().getDataValueObjectFromName("MD").getData() & getMDHighSpeedFlag()) == getMDHighSpeedFlag():false);
    }

    public int getDisponBit() {
        return DISPON_BIT;
    }

    public int getDISPSQM_BIT() {
        return DISPSQM_BIT;
    }
    public int getMinSpeed() {
        return 0;
    }
    /**
     * The radar type is taken from RadarInfoMonitor's radar, while the units and high speed mode
     * come from this object. Each type and units pair has a fixed ceiling. Example: the U model in
     * KPH returns 178 with high speed mode enabled and 88 without it.
     */
    public int getMaxSpeed() throws Exception {
        IRadar radarObject = RadarInfoMonitor.getInstance().getRadar();

        switch (radarObject.getRadarType().getAsEnum()) {
            case SS400: {

                if (getUnitsType() == UnitsTypeEnum.UN_MPH) {
                    return 100;
                } else if (getUnitsType() == UnitsTypeEnum.UN_KPH) {
                    return 161;
                } else if (getUnitsType() == UnitsTypeEnum.UN_MPS) {
                    return 45;
                } else if (getUnitsType() == UnitsTypeEnum.UN_FPS) {
                    return 150;
                }
                // Units other than the four listed fall through this break to the final return of
                // 100.
                break;
            }
            case SS400U: {
                if (isHighSpeedModeEnabled()) {
                    if (getUnitsType() == UnitsTypeEnum.UN_MPH) {
                        return 111;
                    } else if (getUnitsType() == UnitsTypeEnum.UN_KPH) {
                        return 178;
                    } else if (getUnitsType() == UnitsTypeEnum.UN_MPS) {
                        return 50;
                    } else if (getUnitsType() == UnitsTypeEnum.UN_FPS) {
                        return 163;
                    }
                } else {
                    if (getUnitsType() == UnitsTypeEnum.UN_MPH) {
                        return 55;
                    } else if (getUnitsType() == UnitsTypeEnum.UN_KPH) {
                        return 88;
                    } else if (getUnitsType() == UnitsTypeEnum.UN_MPS) {
                        return 25;
                    } else if (getUnitsType() == UnitsTypeEnum.UN_FPS) {
                        return 81;
                    }
                }
                break;
            }
            default: {
                // Any radar type other than the two handled cases throws, so callers must be
                // prepared for an exception.
                throw new Exception("Cannot handle radar type " + getRadarType().toString() + " in SS300 object.");
            }
        }

        return 100;
    }

//------------------------------------------------------------------------------------
//
// Trigger Output port logic support routine
//
//------------------------------------------------------------------------------------

    public boolean trigOp1ActiveLow() {
        // Output 1 is read without masking off output 2's byte. This is harmless because the IO_*
        // masks only cover bits 0-5. A clear bit 1 means active low.
        return !((readIoShifted(IO_1_SHIFT) & IO_ACTIVE_HIGH) == IO_ACTIVE_HIGH);
    }

    public boolean trigOp2ActiveLow() {
        return !((readIoShifted(IO_2_SHIFT) & IO_ACTIVE_HIGH) == IO_ACTIVE_HIGH);
    }

    public boolean trigOp1EnPMW() {
        return (readIoShifted(IO_1_SHIFT) & IO_PWM_ENABLE) == IO_PWM_ENABLE;
    }

    public boolean trigOp2EnPMW() {
        return (readIoShifted(IO_2_SHIFT) & IO_PWM_ENABLE) == IO_PWM_ENABLE;
    }

    // Display blink mode (TRFLAG_IO_BLINK_TYPE_OFF,TRFLAG_IO_BLINK_TYPE_EVEN,TRFLAG_IO_BLINK_TYPE_ODD)
    public int getTrigOp1BlinkState() {
        // Example: IO low byte 0x16 (binary 010110) gives blink type (0x16 & 0x0C) >> 2 = 1
        // (IO_BLINK_TYPE_EVEN), active high set, and PWM clear.
        return (readIoShifted(IO_1_SHIFT) & IO_BLINK_EN) >> IO_BLINK_SHIFT;
    }

    // Display op mode
    public int getTrigOp1Mode() {
        // Returns the 6-bit mode field of output 1's TR byte. Output 2 uses the same field shifted
        // up by 8.
        return readTrField(TR_1_SHIFT, TR_MODE_MASK, TR_MODE_SHIFT);
    }

    public int trigOp1BlinkMode() {
        // Returns -1 when the extended capability lacks trigger blink modes, so the caller can
        // tell "unsupported" apart from speed code 0 (IO_BLINK_SP_ANY).
        return isTriggerBlinkModeSupported() ? (readIoShifted(IO_1_SHIFT) & IO_BLINK_SP_MASK) >> IO_BLINK_SP_SHIFT : -1;
    }

    public int trigOp2BlinkMode() {
        return isTriggerBlinkModeSupported() ? (readIoShifted(IO_2_SHIFT) & IO_BLINK_SP_MASK) >> IO_BLINK_SP_SHIFT : -1;
    }

    public int getTrigOp2BlinkState() {
        return (readIoShifted(IO_2_SHIFT) & IO_BLINK_EN) >> IO_BLINK_SHIFT;
    }

    // Display op mode
    public int getTrigOp2Mode() {
        return readTrField(TR_2_SHIFT, TR_MODE_MASK, TR_MODE_SHIFT);
    }

    /**
     * Returns bits 14-15 of TR (0-3), read from the working store.
     */
    public int getTrigOp2Dir() {
        return readTrField(TR_2_SHIFT, TR_DIR_MASK, TR_DIR_SHIFT);
    }

    public boolean isTriggerBlinkModeSupported() {
        return (getCapEX0() & CAPEX0_TRGBLINK_MODES) == CAPEX0_TRGBLINK_MODES;
    }

    public boolean islowVPwrDnSupported() {
        // Checks the hardware version rather than the firmware version, using the same
        // last-four-digits rule as the firmware checks.
        return (getRadarHwVerNum() % 10000) >= 130;
    }

    public boolean lowVPwrDnEn() {
        // When MD bit 0 is set and the hardware is new enough, low-voltage power down is reported
        // as enabled.
        return islowVPwrDnSupported() && (ConfigurationOperations.getInstance().getVariableData("MD") & MD_UVL_FLAG) == MD_UVL_FLAG;
    }

    public boolean isDisableMicrowaveSupported() {
        return (getFirmwareVerNum() % 10000) >= 107;
    }

    /**
     * Reports false rather than failing when DopplerRadarGenerics has no instance.
     */
    public boolean disableMicrowaveTx() {
        boolean retBool = false;
        DopplerRadarGenerics d = DopplerRadarGenerics.getInstance();

        if (d != null) {
            retBool = (ConfigurationOperations.getInstance().getVariableData("MO") & d.getMO_RFOFF_FLAG()) == d.getMO_RFOFF_FLAG();
        }
        return retBool;
    }

    public boolean isLightSensorTypeSupported() {
        return (getFirmwareVerNum() % 10000) >= 113;
    }

    public boolean lightSensorIsLDR() {
        // A clear MO bit 11 means the light sensor is an LDR. A set bit means it is not.
        return (ConfigurationOperations.getInstance().getVariableData("MO") & MO_LSENS_FLAG) != MO_LSENS_FLAG;
    }

    public boolean isRS232PwrConfigurable() {
        return (getFirmwareVerNum() % 10000) >= 133;
    }

    /**
     * rs232AlwaysOn and rs232CableDet are opposite readings of MD bit 2, and both are false on
     * firmware below 133.
     */
    public boolean rs232AlwaysOn() {
        return isRS232PwrConfigurable() && (ConfigurationOperations.getInstance().getVariableData("MD") & MD_TXON_FLAG) == MD_TXON_FLAG;
    }

    public boolean rs232CableDet() {
        return isRS232PwrConfigurable() && (ConfigurationOperations.getInstance().getVariableData("MD") & MD_TXON_FLAG) != MD_TXON_FLAG;
    }


    private int readTrField(short byteShift, short mask, short fieldShift) {

        // TR is shifted to pick the output's byte, masked with mask, then shifted down by
        // fieldShift.
        int tmp = ((int) (ConfigurationOperations.getInstance().getVariableData("TR") >> byteShift)) & mask;
        return tmp >> fieldShift;
    }

    /**
     * Returns IO with the chosen output's byte moved to the bottom. The upper bits are left for
     * the caller's mask to drop.
     */
    private int readIoShifted(int shift) {
        return ConfigurationOperations.getInstance().getVariableData("IO") >> shift;
    }

    public int getTrigOp1Dir() {
        // Unlike getTrigOp2Dir, this reads TR from RadarConfigs, so it reflects the loaded value
        // and not unsaved edits.
        int tmp = ((int) (RadarConfigs.getInstance().getDataValueObjectFromName("TR").getData() >> TR_1_SHIFT)) & TR_DIR_MASK;
        return tmp >> TR_DIR_SHIFT;
    }

    public boolean isPNL10SplitStrbSupported() {
        boolean retBool = false;
        DopplerRadarGenerics d = DopplerRadarGenerics.getInstance();

        if (d != null) {
            retBool = ((getCap() & d.getCAP_SPLIT_STRB()) == d.getCAP_SPLIT_STRB());
        }

        return retBool;
    }

    /**
     * Needs MD to exist, the split strobe capability, and MD bit 6.
     */
    public boolean isPNL10SplitStrbEn() {
        return (RadarConfigs.getInstance().isExist("MD")) &&
                isPNL10SplitStrbSupported() && (RadarConfigs.getInstance().getDataValueObjectFromName("MD").getData() & MD_SPLIT_STRB_FLAG) == MD_SPLIT_STRB_FLAG;
    }

    public boolean detectDirectionOutGoing() {
        return (RadarConfigs.getInstance().getDataValueObjectFromName("MO").getData() & MO_OUTDIR_FLAG) == MO_OUTDIR_FLAG;
    }

    public boolean detectBidirectional() {
        return (RadarConfigs.getInstance().getDataValueObjectFromName("MD").getData() & MD_BIDIR_FLAG) == MD_BIDIR_FLAG;
    }

    public int getSelectFastMode() {
        if(!isRadarGroundSpeedDisplaySupported())
            throw new UnsupportedOperationException("Radar does not support ground speed display. Try using selectFast property");
        // Throws UnsupportedOperationException on radars without the ground speed display
        // capability, so check isRadarGroundSpeedDisplaySupported first or use getSelectFast.
        return (RadarConfigs.getInstance().getDataValueObjectFromName("SF").getData() & SS400_SF_DISPSELECT_MASK);
    }

    public boolean getSelectFast() {
        return (RadarConfigs.getInstance().getDataValueObjectFromName("SF").getData() & SS400_SF_ARG_SELECT_FAST) == SS400_SF_ARG_SELECT_FAST;
    }

    public boolean isSlowFltSupported() {
        return (getCap() & CAP_SLOWFLT) == CAP_SLOWFLT;
    }

    public boolean slowFltEn() {
        return isSlowFltSupported() && RadarConfigs.getInstance().isExist("MO") && (RadarConfigs.getInstance().getDataValueObjectFromName("MO").getData() & MO_SLOWFLT_FLAG) == MO_SLOWFLT_FLAG;
    }

    public boolean isPRIConsoleUserControlled() {
        return true;
    }

    public boolean priConsoleEn() {
        // Reports true when radarConfig has no MO, and false when MO exists but
        // DopplerRadarGenerics has no instance.
        if (radarConfig.isExist("MO")) {
            DopplerRadarGenerics d = DopplerRadarGenerics.getInstance();
            if (d != null) {
                return ((ConfigurationOperations.getInstance().getVariableData("MO") & d.getMO_CONSOLE0_FLAG()) == d.getMO_CONSOLE0_FLAG());
            }
            return false;
        }
        return true;
    }

    public int baudRatePRI() {
        // RSToBaud, which is not part of this class, turns the stored RS code into a baud rate.
        // The AUX variant reads the RA register in the same way.
        return (RSToBaud((short) RadarConfigs.getInstance().getDataValueObjectFromName("RS").getData()));
    }

    public int baudRateAUX() {
        return (RSToBaud((short) RadarConfigs.getInstance().getDataValueObjectFromName("RA").getData()));
    }

    public String[] supportedBitsParity() {
        return bitsparityStrArr;
    }

    public String bitsParityPRI() {
        int idx = RSToBitsParity((short) RadarConfigs.getInstance().getDataValueObjectFromName("RS").getData()).ordinal();
        // Uses the enum's ordinal as the index and falls back to the first string when the ordinal
        // is past the end of the array.
        return (idx < bitsparityStrArr.length ? bitsparityStrArr[idx] : bitsparityStrArr[0]);
    }

    public String bitsParityAux() {
        int idx = RSToBitsParity((short) RadarConfigs.getInstance().getDataValueObjectFromName("RA").getData()).ordinal();
        return (idx < bitsparityStrArr.length ? bitsparityStrArr[idx] : bitsparityStrArr[0]);
    }

    public boolean consoleModeBinarySupported() {
        // A 7-bit UART setting rules out binary mode outright, before the firmware version is
        // considered.
        if (isUART7Bits((short) RadarConfigs.getInstance().getDataValueObjectFromName("RS").getData())) return false;
        return ((getFirmwareVerNum() % 10000) >= 113);
    }


    public boolean isUART7Bits(short RS) {
        return (RSToBitsParity(RS) != consoleFmtBitsPartiyEnum.eightN1);
    }

    /**
     * The parity choice is the units digit of the low seven bits. Example: RS = 0x80 | 31 = 159
     * gives 159 & 0x7F = 31 and 31 % 10 = 1, so seven data bits with odd parity. Digits 3-9 all
     * mean 8N1 because they are console formats.
     */
    protected static consoleFmtBitsPartiyEnum RSToBitsParity(int rs) {
        consoleFmtBitsPartiyEnum bp = consoleFmtBitsPartiyEnum.eightN1;
        switch ((rs & RS_BAUDRATE_BITMASK) % 10) {
            case 0:
                bp = consoleFmtBitsPartiyEnum.sevenE1;
                break;
            case 1:
                bp = consoleFmtBitsPartiyEnum.sevenO1;
                break;
            case 2:
                bp = consoleFmtBitsPartiyEnum.sevenN1;
                break;
            default:
                break;
        }

        return bp;
    }

    /**
     * Overload of the RS-based check for when the parity enum is already known. Only eightN1
     * counts as eight bits.
     */
    public boolean isUART7Bits(consoleFmtBitsPartiyEnum cfbpe) {
        return (cfbpe != consoleFmtBitsPartiyEnum.eightN1);
    }


    public boolean auxConsoleEn() {
        return false;
    }

    public boolean isExtendedUnitsSupported() {
        boolean retBool = false;
        DopplerRadarGenerics d = DopplerRadarGenerics.getInstance();

        if (d != null) {
            retBool = ((getCap() & d.getCAP_EXUNITS()) == d.getCAP_EXUNITS());
        }

        return retBool;
    }

    public boolean updateRateFast() {
        boolean retBool = false;
        if (isFastOutputSupported()) {
            DopplerRadarGenerics d = DopplerRadarGenerics.getInstance();

            if (d != null) {
                retBool = ((ConfigurationOperations.getInstance().getVariableData("MO") & d.getMO_FASTUPDATE_FLAG()) == d.getMO_FASTUPDATE_FLAG());
            }
        }

        return retBool;
    }

    public boolean isTrueAvgSpeedModeSupported() {
        boolean retBool = false;
        DopplerRadarGenerics d = DopplerRadarGenerics.getInstance();

        if (d != null) {
            retBool = ((getCap() & d.getCAP_HRHIST()) == d.getCAP_HRHIST());
            if (retBool)
                retBool = mIsStatsEnabled;
        }

        return retBool;
    }

    /**
     * Needs the high-resolution histogram capability, the stats option, and MD bit 1.
     */
    public boolean trueAvgSpeedEnabled() {
        return isTrueAvgSpeedModeSupported() && (ConfigurationOperations.getInstance().getVariableData("MD") & MD_AVGSP_FLAG) == MD_AVGSP_FLAG;
    }

    public int numOutPutDecimalPts() {
        // Bits 8-9 of UN give 0-3 decimal places. Example: UN = 0x0201 gives 2. Without extended
        // units support the result is 0 whatever UN holds.
        return (isExtendedUnitsSupported()) ? ((RadarConfigs.getInstance().getDataValueObjectFromName("UN").getData() >> 8) & ((int) 0x3)) : 0;
    }
    public boolean isDisplayHistogramSupported(){
        // The histogram also depends on the stats option, not only on the extended capability bit.
        return mIsStatsEnabled && (getCapEX0() & CAPEX0_DISPHIST) == CAPEX0_DISPHIST;
    }
    public boolean isDisplayHistogramEn() {
        return isDisplayHistogramSupported() && mIsStatsEnabled && (ConfigurationOperations.getInstance().getVariableData("MO") & MO_DOPPLER_DISPHIST_FLAG) == MO_DOPPLER_DISPHIST_FLAG; // mode option bit 5
    }

    public boolean consoleModeBinary() {
        // The console format predicates decode the units digit of the working RS through RSToFmt
        // and compare it with one format, each gated by its own support check.
        return (consoleModeBinarySupported() && (RSToFmt((short) ConfigurationOperations.getInstance().getVariableData("RS")) == ConsoleFmtASCIIEnum.EIGHT_NONE1_BINARY));
    }

    public boolean asciiModeWithCR() {
        return (RSToFmt((short) ConfigurationOperations.getInstance().getVariableData("RS")) == ConsoleFmtASCIIEnum.EIGHT_NONE1_CR);
    }

    public boolean asciiModeWithCRLF() {
        ConsoleFmtASCIIEnum cfei = RSToFmt((short) ConfigurationOperations.getInstance().getVariableData("RS"));
        // A CRLF ending is reported for any of the four CRLF formats, including the three 7-bit
        // parity digits 0-2.
        return (cfei == ConsoleFmtASCIIEnum.EIGHT_NONE1_CRLF || cfei == ConsoleFmtASCIIEnum.SEVEN_NONE1_CRLF || cfei == ConsoleFmtASCIIEnum.SEVEN_ODD1_CRLF || cfei == ConsoleFmtASCIIEnum.SEVEN_E1_CRLF);
    }

    public boolean consoleModeLeadingPlusWithCRSupported() {
        // By default we assume this command is supported
        return true;
    }

    public boolean consoleModeLeadingPlusCR() {
        return (consoleModeLeadingPlusWithCRSupported() && RSToFmt((short) ConfigurationOperations.getInstance().getVariableData("RS")) == ConsoleFmtASCIIEnum.EIGHT_NONE1_DIR_CR);
    }

    public boolean consoleModeLeadingPlusWithCRLFSupported() {
        // The opposite of consoleModeBinarySupported: a 7-bit setting makes this supported
        // regardless of firmware.
        if (isUART7Bits((short) RadarConfigs.getInstance().getDataValueObjectFromName("RS").getData())) return true;
        return ((getFirmwareVerNum() % 10000) >= 113);
    }

    public boolean consoleModeLeadingPlusCRLF() {
        return (consoleModeLeadingPlusWithCRLFSupported() &&
                RSToFmt((short) ConfigurationOperations.getInstance().getVariableData("RS")) == ConsoleFmtASCIIEnum.EIGHT_NONE1_DIR_CRLF);
    }

    public boolean consoleModeLeading_S_WithCRLFSupported() {
        // By default we assume this command is not supported
        return false;
    }

    public boolean consoleModeLeading_S_WithCRLF() {
        return (consoleModeLeading_S_WithCRLFSupported() &&
                RSToFmt((short) ConfigurationOperations.getInstance().getVariableData("RS")) == ConsoleFmtASCIIEnum.EIGHT_NONE1_CRLF);
    }

    public boolean heartBeatZeros() {
        // Bit 0x80 of RS sits above the baud mask, so changing the format digit does not disturb
        // it.
        return isHeartBeatZerosSupported() && ((short) ConfigurationOperations.getInstance().getVariableData("RS") & ((short) DISPON_BIT)) == DISPON_BIT;
    }

    /**
     * Since leading-Q support is always reported, the result is true when the loaded RS has
     * DISPSQM_BIT set. It is false only when that bit is clear and the working RS has DISPON_BIT
     * set. Example: loaded RS 0x0033 and working RS 0x00B3 give false.
     */
    public boolean heartBeatSuppressLeadingQ() {
        if (isHeartBeatLeadingQSupported()) {
            if ((((short) RadarConfigs.getInstance().getDataValueObjectFromName("RS").getData()) & ((short) DISPSQM_BIT)) == DISPSQM_BIT) return true;
            if (heartBeatZeros()) {
                if ((((short) RadarConfigs.getInstance().getDataValueObjectFromName("RS").getData()) & ((short) DISPSQM_BIT)) != DISPSQM_BIT) return false;
            }
        }

        return true;
    }

    public boolean isCountUpDisableSupported() {
        DopplerRadarGenerics d = DopplerRadarGenerics.getInstance();
        return (d != null) && ((getCap() & d.getCAP_NOCOUNTUP()) == d.getCAP_NOCOUNTUP());


    }

    public boolean countUpDisable() {
        // Requires MD in RadarConfigs, but reads the bit from the working MD.
        return (RadarConfigs.getInstance().isExist("MD")) && isCountUpDisableSupported() &&
                (ConfigurationOperations.getInstance().getVariableData("MD") & getMD_NOCOUNTUP_FLAG()) == getMD_NOCOUNTUP_FLAG();
    }



    public boolean isHiResStatsSupported() {
        boolean retBool = false;
        DopplerRadarGenerics d = DopplerRadarGenerics.getInstance();

        if (d != null) {
            // Hi-res stats also need the stats option through isStatsEn, even when the capability
            // bit is set.
            retBool = ((getCap() & d.getCAP_HIRES_STATS()) == d.getCAP_HIRES_STATS());
            if (retBool)
                retBool = isStatsEn();

        }

        return retBool;
    }

    public boolean hiResStatsEn() {
        return isHiResStatsSupported() &&
                (RadarConfigs.getInstance().getDataValueObjectFromName("MD").getData() & MD_HRSTATS_FLAG) == MD_HRSTATS_FLAG;
    }

    public boolean isRS232BlinkDisableSupported() {
        boolean retBool = false;
        DopplerRadarGenerics d = DopplerRadarGenerics.getInstance();

        if (d != null) {
            retBool = ((getCap() & d.getCAP_RS_BLINK_DIS()) == d.getCAP_RS_BLINK_DIS());
        }

        return retBool;
    }
    /**
     * The returned codes are multiples of ten that fill the tens part of RS's low seven bits,
     * leaving the units digit for the format. A rate not listed, such as 4800, throws a plain
     * Throwable.
     */
    public int BaudToRS(int baud) throws Throwable {
        switch (baud) {
            case 230400:
                return (int) 60;

            case 115200:
                return (int)40;

            case 57600:
                return (int)70;

            case 19200:
                return (int)50;

            case 9600:
                return (int)30;

            case 2400:
                return (int)20;

            case 1200:
               return (int)10;
        }
        throw new Throwable("Exception");
    }

    /**
     * Only this setter checks support first. The other format setters below write RS
     * unconditionally.
     */
    public void setConsoleModeBinary(String parity) {
        if (consoleModeBinarySupported()) {
            // Each setter rewrites only the format/parity digit of the working RS, keeps the baud
            // code and upper flag bits, and stores the result with setUpdatedData.
            short rs = updateRSValueWithFmt((short) ConfigurationOperations.getInstance().getVariableData("RS"), ConsoleFmtASCIIEnum.EIGHT_NONE1_BINARY, strToBitsParEnum(parity));
            ConfigurationOperations.getInstance().setUpdatedData("RS", rs);
        }
    }

    public void setAsciiModeWithCR(String parity) {
        short rs = updateRSValueWithFmt((short) ConfigurationOperations.getInstance().getVariableData("RS"), ConsoleFmtASCIIEnum.EIGHT_NONE1_CR, strToBitsParEnum(parity));
        ConfigurationOperations.getInstance().setUpdatedData("RS", rs);

    }

    public void setAsciiModeWithCRLF(String parity) {
        short rs = updateRSValueWithFmt((short) ConfigurationOperations.getInstance().getVariableData("RS"), ConsoleFmtASCIIEnum.EIGHT_NONE1_CRLF, strToBitsParEnum(parity));
        ConfigurationOperations.getInstance().setUpdatedData("RS", rs);

    }

    public void setConsoleModeLeadingPlusCR(String parity) {
        short rs = updateRSValueWithFmt((short) ConfigurationOperations.getInstance().getVariableData("RS"), ConsoleFmtASCIIEnum.EIGHT_NONE1_DIR_CR, strToBitsParEnum(parity));
        ConfigurationOperations.getInstance().setUpdatedData("RS", rs);
    }

    public void setConsoleModeLeadingPlusCRLF(String parity) {
        short rs = updateRSValueWithFmt((short) ConfigurationOperations.getInstance().getVariableData("RS"), ConsoleFmtASCIIEnum.EIGHT_NONE1_DIR_CRLF, strToBitsParEnum(parity));
        ConfigurationOperations.getInstance().setUpdatedData("RS", rs);
    }

    public void setConsoleModeLeading_S_CRLF(String parity) {
        short rs = updateRSValueWithFmt((short) ConfigurationOperations.getInstance().getVariableData("RS"), ConsoleFmtASCIIEnum.EIGHT_NONE1_SCRLF, strToBitsParEnum(parity));
        ConfigurationOperations.getInstance().setUpdatedData("RS", rs);
    }

    // Will attempt to update the RS variable with the specified changes
    private short updateRSValueWithFmt(short RS, ConsoleFmtASCIIEnum nfmt, consoleFmtBitsPartiyEnum bpp) {
        // Keeps everything above the mask, rounds the masked part down to its multiple of ten,
        // adds the new units digit, and restores the upper bits. For a 7-bit parity the digit is
        // the parity's enum value and nfmt is ignored. Example: RS = 161 with EIGHT_NONE1_CR and
        // eightN1 gives upper 128, low 33 -> 30 -> 35, and result 163.
        short rsUpperBits = (short) (RS & ~RS_BAUDRATE_BITMASK);
        RS &= RS_BAUDRATE_BITMASK;
        RS /= 10;
        RS *= 10;
        RS += isUART7Bits(bpp) ? consoleFmtBitsPartiyEnum.getValue(bpp) : fmtToIntOffset(nfmt);
        RS |= rsUpperBits;
        return RS;
    }

    public consoleFmtBitsPartiyEnum strToBitsParEnum(String s) {

        // Finds the position of s in bitsparityStrArr using an exact, case-sensitive match.
        // Objects.equals lets a null s simply not match. No match falls back to sevenE1.
        OptionalInt o = IntStream.range(0, bitsparityStrArr.length).filter(i -> Objects.equals(bitsparityStrArr[i], s)).findFirst();
        if (o.isPresent())
            return consoleFmtBitsPartiyEnum.fromInt(o.getAsInt());
        else
            return consoleFmtBitsPartiyEnum.sevenE1;
    }

    /**
     * The inverse of RSToFmt for digits 0-8. A format not listed gives 0.
     */
    private int fmtToIntOffset(ConsoleFmtASCIIEnum e) {
        return e == ConsoleFmtASCIIEnum.SEVEN_E1_CRLF ? 0 :
                e == ConsoleFmtASCIIEnum.SEVEN_ODD1_CRLF ? 1 :
                        e == ConsoleFmtASCIIEnum.SEVEN_NONE1_CRLF ? 2 :
                                e == ConsoleFmtASCIIEnum.EIGHT_NONE1_CRLF ? 3 :
                                        e == ConsoleFmtASCIIEnum.EIGHT_NONE1_DIR_CR ? 4 :
                                                e == ConsoleFmtASCIIEnum.EIGHT_NONE1_CR ? 5 :
                                                        e == ConsoleFmtASCIIEnum.EIGHT_NONE1_DIR_CRLF ? 6 :
                                                                e == ConsoleFmtASCIIEnum.EIGHT_NONE1_BINARY ? 7 :
                                                                        e == ConsoleFmtASCIIEnum.EIGHT_NONE1_SCRLF ? 8 : 0;
    }

    public boolean rainFilterEn() {
        return false;
    }

    public int updateRatePerSec() {
        return 3;
    }

    public short get_MDDopplerGSStrictFlag(){
        return (short) MD_DOPPLER_GSSTRICT_FLAG;
    }
    public int getMdHrStatsFlag() {
        return MD_HRSTATS_FLAG;
    }
    public int getMDDopplerFlag() {
        return SF_DOPPLER_GSMODE;
    }
    public short getMDTxonFlag() {
        return MD_TXON_FLAG;
    }
    public int getMD_NOCOUNTUP_FLAG() {
        return MD_NOCOUNTUP_FLAG;
    }
    public short getMDHighSpeedFlag(){
        return (short) MD_UHIGHSPEED_FLAG;
    }
    public short getMDBiDirectionFlag(){
        return (short) MD_BIDIR_FLAG;
    }
    public int getMoStrobeDbFlag() {
        return MO_STROBEDB_FLAG;
    }
    public int getMoMaxBatFlag(){
        return (short) MO_MAXBAT_FLAG;
    }
    public short getMoLSensFlag(){
        return (short) MO_LSENS_FLAG;
    }
    public short getMoSpeedGangedFlag(){
        return (short) MO_SPEEDGNG_FLAG;
    }
    public short getMODirectionFlag(){
        return (short) MO_DIR_FLAG;
    }
    public short getMdSplitStrbFlag(){
        return (short) MD_SPLIT_STRB_FLAG;
    }
    public short getMDUvlFlag(){
        return (short) MD_UVL_FLAG;
    }
    public short getMO_DOPPLER_DISPHIST_FLAG(){
        return (short) MO_DOPPLER_DISPHIST_FLAG;
    }

    public short getTrModeMask(){
        return (short) TR_MODE_MASK;
    }
    public short getTR_MODE_SHIFT(){
        return (short) TR_MODE_SHIFT;
    }
    public short getTrDirMask(){
        return (short) TR_DIR_MASK;
    }

    public short getDirShift(){
        return (short) TR_DIR_SHIFT;
    }
    public short getTr1Shift() {
        return (short) TR_1_SHIFT;
    }
    public short getTr2Shift() {
        return (short) TR_2_SHIFT;
    }
    public short getIO_BLINK_EN(){
        return (short) IO_BLINK_EN;
    }
    public short getIoBlinkSpMask() {
        return (short) IO_BLINK_SP_MASK;
    }
    public short getIoBlinkSpt() {
        return (short) IO_BLINK_SP_SHIFT;
    }
    public short getIO_BLINK_SHIFT(){
        return (short) IO_BLINK_SHIFT;
    }
    public short getIO_ACTIVE_HIGH(){
        return (short) IO_ACTIVE_HIGH;
    }
    public short getIO_2_SHIFT() {
        return (short) IO_2_SHIFT;
    }
    public short getIO_1_SHIFT() {
        return (short) IO_1_SHIFT;
    }
    public short getIO_PWM_ENABLE(){
        return (short) IO_PWM_ENABLE;
    }
    public short getSs400SfDispSelectMask(){
        return (short) SS400_SF_DISPSELECT_MASK;
    }
    public short getSlowFltFlag(){
        return (short) MO_SLOWFLT_FLAG;
    }

    public boolean isDetDirectionSupported(){
        return true;
    }

    /**
     * The fixed answers below turn features on or off for this model. Callers that check them
     * first skip the related settings.
     */
    public boolean isHeartBeatLeadingQSupported(){
        return true;
    }

    @Override
    public boolean isCapableOfTargetStats(){
       return false;
    }

    public boolean isHeartBeatZerosSupported() {
        return true;
    }

    /**
     * BaseRadar reads the baud table through this override, so changing supported rates means
     * editing the baudrates array.
     */
    @Override
    protected int[][] getSupportedBaudRateList() {
       return baudrates;
    }

    public boolean hasAuxRs232() {
        return false;
    }

    public boolean isLightSensorSupported() {
        return true;
    }

    @Override
    public boolean supportsBGC() {
        return false;
    }

    @Override
    public boolean supportsStreaming() {
        return false;
    }

    public boolean isTuningForkModeSupported() {
        return false;
    }

    public boolean tuningForkModeEn() {
        return false;
    }

    public boolean isFastOutputSupported() {
        return false;
    }

    public boolean isPNL18Enabled() {
        return false;
    }

    @Override
    public boolean isStatsEn() {
        return mIsStatsEnabled;
    }

    /**
     * Downloads depend on the stats option alone, with no capability bit involved.
     */
    @Override
    public boolean supportsDownloadData() {
        return isStatsEn();
    }

    @Override
    public boolean supportsTargetStats() {
        return false;
    }
    @Override
    public CameraOptions[] getCameraOptions() {
        return new CameraOptions[]{};
    }

    @Override
    public double getBatteryRemaining() {
        return 0;
    }

    @Override
    public boolean isBatteryStatusKnown() {
        return false;
    }

    @Override
    public boolean isCharging() {
        return false;
    }

    //helper conversion functions - these are all stubbed out
    @Override
    public int packetSecsToCnt(float f) {
        return 0;
    }
    @Override
    public float packetCntToSec(int i) {
        return 0.0f;
    }
    @Override
    public float rangeToDistance(int totalPackets, int speed) {
        return 0;
    }
    @Override
    public float speedToMph(int totalPackets) {
        return 0;
    }

    @Override
    public float rangeToFeet(int pixels, int units) {
        return 0;
    }

    private ConsoleFmtASCIIEnum RSToFmt(int RS) {
        ConsoleFmtASCIIEnum cfFmt;
        // Masking makes the value non-negative, so the remainder is always a units digit from 0 to
        // 9. Example: RS = 0x80 | 36 gives 36 and digit 6, EIGHT_NONE1_DIR_CRLF.
        int fmtIndex = (RS & RS_BAUDRATE_BITMASK) % 10;
        switch (fmtIndex) {
            case 0:
                cfFmt = ConsoleFmtASCIIEnum.SEVEN_E1_CRLF;
                break;
            case 1:
                cfFmt = ConsoleFmtASCIIEnum.SEVEN_ODD1_CRLF;
                break;
            case 2:
                cfFmt = ConsoleFmtASCIIEnum.SEVEN_NONE1_CRLF;
                break;
            case 3:
                cfFmt = ConsoleFmtASCIIEnum.EIGHT_NONE1_CRLF;
                break;
            case 4:
                cfFmt = ConsoleFmtASCIIEnum.EIGHT_NONE1_DIR_CR;
                break;
            case 5:
                cfFmt = ConsoleFmtASCIIEnum.EIGHT_NONE1_CR;
                break;
            case 6:
                cfFmt = ConsoleFmtASCIIEnum.EIGHT_NONE1_DIR_CRLF;
                break;
            case 7:
                cfFmt = ConsoleFmtASCIIEnum.EIGHT_NONE1_BINARY;
                break;
            case 8:
                cfFmt = ConsoleFmtASCIIEnum.EIGHT_NONE1_SCRLF;
                break;
            // Digit 9 gives the same EIGHT_NONE1_CR as digit 5, so reading RS back can show 5
            // where 9 was stored. fmtToIntOffset always writes 5.
            case 9:
                cfFmt = ConsoleFmtASCIIEnum.EIGHT_NONE1_CR;
                break;
            default:
                throw new IllegalArgumentException("Invalid value: " + fmtIndex);
        }

        return cfFmt;
    }

    public boolean isRainFltSupported() {
        boolean retBool = false;
        DopplerRadarGenerics d = DopplerRadarGenerics.getInstance();

        if (d != null) {
            retBool = ((getCap() & d.getCAP_RAINFLT()) == d.getCAP_RAINFLT());
        }

        return retBool;
    }

    /**
     * Callback for applyCachedSettings, called on its worker thread. onFailed may arrive several
     * times (once for each failed variable), and onSuccess arrives only when nothing failed.
     */
    public interface WriteCompletionListener {
        void onSuccess();

        void onFailed(String msg);
    }

}
