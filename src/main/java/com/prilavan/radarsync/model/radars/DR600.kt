/*
 * Decodes and edits the configuration of one radar model by reading named configuration words (MD,
 * MO, ME, IO, TR, RS, RA, SF, UN, HI, SH) from the RadarConfigs and ConfigurationOperations
 * singletons and testing or extracting bit fields within them. Feature checks combine capability
 * words inherited from BaseRadar (cap, capEx0, firmwareVerNum) with those bit tests, so most
 * "enabled" queries first confirm the feature is supported and the word exists. The RS and RA
 * words pack a baud selection in their tens and a console format in their last decimal digit, with
 * display bits above bit 6. The setters read the current RS value, rewrite only its format digit,
 * and hand the result back through setUpdatedData, so callers must go through
 * ConfigurationOperations for changes to take effect.
 */
package com.prilavan.radarsync.model.radars

import com.prilavan.radarsync.comms.RadarDopplerGenericConst
import com.prilavan.radarsync.controllers.ConfigurationOperations
import com.prilavan.radarsync.helpers.RadarInfoMonitor
import com.prilavan.radarsync.model.CameraOptions
import com.prilavan.radarsync.model.ICachedSettings
import com.prilavan.radarsync.model.RadarInfo
import com.prilavan.radarsync.model.RadarTypeEnum
import com.prilavan.radarsync.model.TargetFilters
import com.prilavan.radarsync.model.UnitsTypeEnum

/**
 * Also answers ICachedSettings, but updateCachedSettings is empty here, so every query reads the
 * live configuration words on each call rather than a cached copy.
 */
class DR600(radarInfo: RadarInfo) : BaseRadar(radarInfo), ICachedSettings
{
    //MD flags
    val MD_UVL_FLAG : Int = 0x0001 //Power down on low voltage
    // Clear means the light sensor is the LDR type; lightSensorIsLDR tests for this bit being
    // absent.
    val MD_LSENS_FLAG : Int = 0x0002 //Light sensor mode, clear for LDR
    val MD_TXON_FLAG : Int = 0x0004 //RS232 always on
    val MD_NOCOUNTUP_FLAG : Int = 0x0008 //Disable count up
    val MD_HRSTATS_FLAG : Int = 0x0010 //Enable/disable high resolution statistics
    val MD_SPEEDGNG_FLAG : Int = 0x0020 //Speed limits ganged
    val MD_RANGE_BOOST_FLAG : Int = 0x0040 //Enable range boost
    // Bit 7 of MD, left unnamed by any comment and not read by any method here.
    val DR600_MD_RS232DB_FLAG : Int = 0x0080
    val MD_BIDIR_FLAG : Int = 0x0100 //Bidirectional
    val DOPPLER_AUXSER_FLAG : Int = 0x0200 //Aux RS232 enabled
    val MD_STROBEDB_FLAG : Int = 0x0400 //Strobe steady
    val DR600_MD_MAGDISP : Int = 0x0800
    val DR600_MD_ECHO_FLAG : Int = 0x1000
    val MD_DOPPLER_GSSTRICT_FLAG : Int = 0x2000 //Ground speed strict correction filter
    // Bit 14 (0x4000) is skipped in this MD table; MD_RANGE_BOOST_FLAG and
    // MD_DOPPLER_GSSTRICT_FLAG are the highest bits actually tested below.
    val DR600_MD_INDVRECS_FLAG : Int = 0x8000

    //capEx0 bits
    private val CAPEX0_CYCFG : Int = 2
    // Plain bit values compared against capEx0 after widening to Long, unlike the ULong masks
    // below that are compared against capEx0.toULong().
    private val CAPEX0_FREQOFF : Int = 4
    private val CAPEX0_TRGBLINK_MODES : ULong = 0x40uL
    private val CAPEX0_PNL18 : ULong = 0x1000uL
    private val CAPEX0_TGLDISP : ULong = 0x4000uL
    private val CAPEX0_DEMO : ULong = 0x10000uL

    //cap bits
    private val CAP_MULTIPAGE : Int = 0x00000001
    private val CAP_EXUNITS : Int = 0x00000002
    private val CAP_V12TEMP : Int = 0x00000004
    private val CAP_BIST : Int = 0x00000008
    private val CAP_HRHIST : Int = 0x00000010
    private val CAP_FORK : Int = 0x00000020
    private val CAP_BL_UP : Int = 0x00000040
    private val CAP_SLOWFLT : Int = 0x00000080
    private val CAP_EVENTLOG : Int = 0x00000100
    private val CAP_NOCOUNTUP : Int = 0x00000200
    private val CAP_SETBOOTPAR : Int = 0x00000400
    private val CAP_RAINFLT : Int = 0x00000800
    private val CAP_HIRES_STATS : Int = 0x00001000
    private val CAP_SPLIT_TRIG : Int = 0x00002000
    private val CAP_BIDIR_FILTER : Int = 0x00004000
    private val CAP_SPLIT_STRB : Int = 0x00010000
    private val CAP_TGINFOSTREAM : Int = 0x00020000
    private val CAP_PKSTREAM : Int = 0x00040000
    private val CAP_RS_BLINK_DIS : Int = 0x00400000
    private val CAP_FFTSTREAM : Int = 0x40000000
    // Declared as UInt because 0x80000000 does not fit in a signed Int, so the top capability bit
    // can only be tested in unsigned form.
    private val CAP_GNDSPEED : UInt = 0x80000000u

    //MO flags
    val MO_SI3_FLAG : Int = 0x0001
    // Same bit value as DR600_MO_CONSOLE0_FLAG; isPRIConsoleEnabled uses this name.
    val MO_CONSOLE0_FLAG : Int = 0x0002 //Console output on the primary RS232 port
    val MO_CONSOLE1_FLAG : Int = 0x0004 //Console output on the auxiliary RS232 port
    // Shares bit 0x0010 with MO_STROBESH_FLAG, so isStrobeAboveHI reads the same bit that the SH
    // name refers to.
    val MO_STROBEHI_FLAG : Int = 0x0010 //Strobe above the upper speed
    val MO_FASTUPDATE_FLAG : Int = 0x0020
    val MO_SIOFLUSH_FLAG : Int = 0x0040
    val MO_ROTSWITCH_FLAG : Int = 0x0080 //Rotary switch is valid
    val MO_RFCW_FLAG : Int = 0x0100 //RF always on
    val MO_RFOFF_FLAG : Int = 0x0200 //RF always off
    val MO_SLOWFLT_FLAG : Int = 0x0400 //Slow filter
    // Same value as MO_OUTDIR_FLAG; detDirOutgoing reads it.
    val MO_DIR_FLAG : Int = 0x1000 //Outgoing detection direction

    //individual mask bits for MO
    private val DR600_MO_SI3_FLAG : Int = 0x0001
    private val DR600_MO_CONSOLE0_FLAG : Int = 0x0002
    private val DR600_MO_CONSOLE1_FLAG : Int = 0x0004
    val MO_STROBESP_FLAG : Int = 0x0008 //Strobe above the speed limit
    private val MO_STROBESH_FLAG : Int = 0x0010
    val DR600_MO_ROTSWITCH_FLAG : Int = 0x0080 //Rotary switch is valid
    private val DR600_MO_RF_ALWAYS_ON_FLAG : Int = 0x0100 //RF always on
    private val DR600_MO_RF_ALWAYS_OFF_FLAG : Int = 0x0200 //RF always off
    private val DR600_MO_SLOWFLT_FLAG : Int = 0x0400
    // isTrueAvgSpeedEnabled tests this bit only after the true-average or target-list capability
    // check.
    val MO_AVGSP_FLAG : Int = 0x0800 //True average speed
    private val MO_OUTDIR_FLAG : Int = 0x1000
    val MO_TUNEFORK_FLAG : Int = 0x2000 //Tuning fork mode enabled
    // Read only through isPNL18OnesDigitEnabled, which also requires the PNL18 capability.
    val MO_100DIGIT_FLAG : Int = 0x4000
    protected val MO_RAINFLT_FLAG : Int = 0x8000

    //frequency offset in MO
    val MO_OFFSET_MASK : Int = 0x0060
    val MO_OFFSET_SHIFT : Int = 5
    // Fixed at 0 by its private setter, like IO_1_SHIFT, TR_MODE_SHIFT, TR_1_SHIFT and
    // DR600_SF_FILTER_DEFAULT; none of them is reassigned in the code shown.
    var MO_OFFSET_A : Int = 0
        private set
    val MO_OFFSET_B : Int = 1
    val MO_OFFSET_C : Int = 2

    //ME flags
    val DR600_ME_LEDDIS : Int = 0x0001 //Disable LEDs
    val DR600_ME_PNLSTROBEFLASHEN : Int = 0x0002 //PNL18 display strobe flash
    val DR600_ME_TGLOUTEN : Int = 0x0004 //Output target list speeds

    //RS display bits
    val DISPON_BIT : UShort = 0x80u
    // Bit 8 of RS, also outside RS_BAUDRATE_BITMASK; heartbeatSuppressLeadingQ tests it.
    val DISPSQM_BIT : UShort = 0x100u

    //IO
    var IO_1_SHIFT : Short = 0
        private set
    val IO_2_SHIFT : Short = 8
    private val IO_PWM_ENABLE : Short = 0x01
    val IO_ACTIVE_HIGH : Short = 0x02
    // Two-bit blink state at bits 2 and 3, shifted down by IO_BLINK_SHIFT to give 0 to 3.
    val IO_BLINK_EN : Short = 0xC // bit 2 and 3
    // Two-bit blink mode at bits 4 and 5, shifted down by IO_BLINK_SP_SHIFT to give 0 to 3.
    val IO_BLINK_SP_MASK : Short = 0x30
    val IO_BLINK_SHIFT : Short = 2
    val IO_BLINK_SP_SHIFT : Short = 4

    //TR
    val TR_MODE_MASK : Short = 0x3F
    val TR_DIR_MASK : Short = 0xC0
    var TR_MODE_SHIFT : Short = 0
        private set
    val TR_DIR_SHIFT : Short = 6
    var TR_1_SHIFT : Short = 0
        private set
    val TR_2_SHIFT : Short = 8

    private val APP_FILTER_START_BIT : Int = 13
    private val APP_FILTER_MASK : Int = 0x07

    //SF
    var DR600_SF_FILTER_DEFAULT : UShort = 0x00u
        private set
    val DR600_SF_FILTER_GROUND_SPEED : UShort = 0x01u
    val DR600_SF_FILTER_DEMO : UShort = 0x04u //Demo mode

    //RS
    val RS_BAUDRATE_BITMASK : Short = 0x7F
    //SF bits 13, 14 and 15
    val SF_DOPPLER_GSMODE : UInt = 0x2000.toUShort() + 0x4000.toUShort() + 0x8000.toUShort()
    val DR600_SF_FILTER_SHIFT : UShort = 13u
    val DR600_SF_DISPSELECT_MASK : UShort = 0x03u

    // Ordered list of selectable baud rates returned by getSupportedBaudRateList; the second
    // column is 0 in every row and is not read here.
    private val baudRates : Array<IntArray> = arrayOf(
        intArrayOf(1200, 0), intArrayOf(2400, 0), intArrayOf(9600, 0),
        intArrayOf(19200, 0), intArrayOf(57600, 0), intArrayOf(115200, 0)
    )
    // The index of each entry matches the RS last digit decoded by RSToBitsParity (0 to 2 are
    // 7-bit, 3 is 8-bit), and strToBitsParEnum converts a matched string back through that index.
    private val bitsParityStrArr : Array<String> = arrayOf(
        "7Data,EvenParity,1Stop", "7Data,OddParity,1Stop", "7Data,NoParity,1Stop",
        "8Data,NoParity,1Stop"
    )

    // Fixed at construction from optVal; isStatsEn, supportsDownloadData, isHiResStatsSupported
    // and isTrueAvgSpeedModeSupported all depend on it.
    private var mIsStatsEnabled = radarInfo != null && radarInfo.optVal > 0

    // Used only to decide from the SF word whether demo mode is active.
    private val _sffilters : TargetFilters = TargetFilters()

    // Registers the variables this model reads; CY and the masked MO entry are added only when
    // capEx0 is nonzero and the matching capability bit is set, so older firmware with capEx0 of 0
    // gets neither.
    fun addDr600Variables() {
        radarConfig.add("HT", 0, true, false)

        radarConfig.add("IO", 0, true, false)
        radarConfig.add("MO", 0, true, false)
        radarConfig.add("an", 0, false, false)
        radarConfig.add("op", 0, false, false)

        radarConfig.add("RS", 0, true, true)
        radarConfig.add("RA", 0, true, true)

        //Different firmware version variables
        if (capEx0 != 0L) {
            if (isFastOutputSupported()) {
                radarConfig.add("CY", 0, true, true)
            }
            if (isFrequencyOffsetSupported()) {
                radarConfig.add("MO", 0, true, false, MO_OFFSET_MASK)
            }
        }
    }

    // Returns false when capEx0 is 0; otherwise tests capEx0 bit 1 (value 2).
    fun isFastOutputSupported() : Boolean {
        return if (capEx0 != 0L) {
            (capEx0 and CAPEX0_CYCFG.toLong()).toInt() == CAPEX0_CYCFG
        } else {
            false
        }
    }

    // The unit code is the low four bits of UN, so UN = 0x0102 yields 2 and the decimal-point bits
    // read by numOutputDecimalPts are dropped.
    fun getUnit() : Int {
        return ConfigurationOperations.getInstance().getVariableData("UN").toInt() and 0xf
    }

    // Returns false when capEx0 is 0; otherwise tests capEx0 bit 2 (value 4).
    fun isFrequencyOffsetSupported() : Boolean {
        return if (capEx0 != 0L) {
            (capEx0 and CAPEX0_FREQOFF.toLong()).toInt() == CAPEX0_FREQOFF
        } else {
            false
        }
    }

    // True only when the cap bit is set and statistics were enabled at construction; either alone
    // gives false.
    fun isHiResStatsSupported() : Boolean {
        return if ((cap and CAP_HIRES_STATS.toLong()).toInt()
                == CAP_HIRES_STATS
        ) isStatsEn() else false
    }

    // Checks that MD exists before reading it, then requires both the capability and the
    // MD_HRSTATS_FLAG bit.
    fun hiResStatsEnabled() : Boolean {
        return RadarConfigs.getInstance().isExist("MD") && isHiResStatsSupported()
                && ((RadarConfigs.getInstance().getDataValueObjectFromName("MD").data.toInt()
            and MD_HRSTATS_FLAG) == MD_HRSTATS_FLAG)
    }

    // cap.toInt() keeps its low 32 bits and toUInt() lets the top bit be compared without a sign
    // problem.
    fun isGroundSpeedSupported() : Boolean {
        return (cap.toInt().toUInt() and CAP_GNDSPEED) == CAP_GNDSPEED
    }

    fun isDemoModeSupport() : Boolean {
        return (capEx0.toULong() and CAPEX0_DEMO) == CAPEX0_DEMO
    }

    // Reads SF through ConfigurationOperations, so a value changed but not yet sent is seen;
    // checkModeDemoAfterUpdate performs the identical test.
    fun isModeDemo() : Boolean {
        return _sffilters.IsModeDemo(ConfigurationOperations.getInstance().getVariableData("SF"))
    }

    fun checkModeDemoAfterUpdate() : Boolean {
        return _sffilters.IsModeDemo(ConfigurationOperations.getInstance().getVariableData("SF"))
    }

    val isSlowFltSupported : Boolean get() {
        return (cap and CAP_SLOWFLT.toLong()).toInt() == CAP_SLOWFLT
    }

    val isRadarGroundSpeedDisplaySupported : Boolean get() {
        return (capEx0.toULong() and RadarDopplerGenericConst.CAPEX0_GNDSPEED_DISP) ==
                RadarDopplerGenericConst.CAPEX0_GNDSPEED_DISP
    }

    // Extracts SF bits 13 to 15 as 0 to 7, or -1 when SF is not registered; for example SF =
    // 0xA001 gives (0xA001 and 0xE000) shr 13 = 5.
    fun getGroundSpeedTrackingFilteringMode(): Int {
        return if (radarConfig.isExist("SF")) ((RadarConfigs.getInstance()
            .getDataValueObjectFromName("SF").data.toUShort().toUInt() and SF_DOPPLER_GSMODE)
                shr DR600_SF_FILTER_SHIFT.toInt()).toInt() else -1
    }

    // Returns the low two bits of SF (0 to 3) only when the ground-speed display capability is
    // present, otherwise null.
    fun getSelectFastMode(): Int? {
        if (isRadarGroundSpeedDisplaySupported) {
            return (RadarConfigs.getInstance().getDataValueObjectFromName("SF").data.toUShort()
                    and DR600_SF_DISPSELECT_MASK).toInt()
        }
        return null
    }

    // Returns false instead of reading MD when MD is not registered.
    fun getGroundSpeedStrictCorrectionFilter(): Boolean {
        return if (radarConfig.isExist("MD")) ((RadarConfigs.getInstance().getDataValueObjectFromName("MD").data
            .toInt() and MD_DOPPLER_GSSTRICT_FLAG) == MD_DOPPLER_GSSTRICT_FLAG) else false
    }

    // isDetDirectionSupported is always true in this class, so the result depends only on MO
    // existing and the MO_DIR_FLAG bit.
    fun detDirOutgoing() : Boolean {
        return if (isDetDirectionSupported && RadarConfigs.getInstance().isExist("MO")) ((RadarConfigs.getInstance().getDataValueObjectFromName("MO")
            .data.toInt() and MO_DIR_FLAG) == MO_DIR_FLAG) else false
    }

    fun biDirectional(): Boolean {
        return if (RadarConfigs.getInstance().isExist("MD")) ((RadarConfigs.getInstance().getDataValueObjectFromName("MD").data
            .toInt() and MD_BIDIR_FLAG) == MD_BIDIR_FLAG) else false
    }

    // Reads SF without an existence check and looks only at bit 0, so it agrees with
    // getSelectFastMode only for values 0 and 1.
    fun selectFast() : Boolean {
        return (RadarConfigs.getInstance().getDataValueObjectFromName("SF").data.toInt() and 1) == 1
    }

    // Picks the ceiling for the current unit when the monitored radar is this model; any other
    // radar type or unrecognised unit falls back to 206.
    fun maxSpeed() : Int {
        if (RadarInfoMonitor.getInstance().radar.radarType.asEnum === RadarTypeEnum.DR600) {
            if (getUnitsTypeForDr600() === UnitsTypeEnum.UN_MPH) {
                return 206
            } else if (getUnitsTypeForDr600() === UnitsTypeEnum.UN_KPH) {
                return 331
            } else if (getUnitsTypeForDr600() === UnitsTypeEnum.UN_MPS) {
                return 93
            } else if (getUnitsTypeForDr600() === UnitsTypeEnum.UN_FPS) {
                return 303
            }
        }

        //default is 206
        return 206
    }

    val isRangeBoostEnabled: Boolean
        get() = if (RadarConfigs.getInstance().isExist("MD")) ((RadarConfigs.getInstance()
            .getDataValueObjectFromName("MD").data.toInt() and MD_RANGE_BOOST_FLAG) == MD_RANGE_BOOST_FLAG)
            else false

    // Needs the cap slow-filter bit, MO present and MO bit 0x0400; any one missing gives false.
    fun isSlowFltEn() : Boolean {
        return isSlowFltSupported && RadarConfigs.getInstance().isExist("MO")
                && ((RadarConfigs.getInstance().getDataValueObjectFromName("MO").data.toInt()
            and MO_SLOWFLT_FLAG) == MO_SLOWFLT_FLAG)
    }

    fun isTuningForkModeSupported() : Boolean {
        return (cap.toInt() and CAP_FORK) == CAP_FORK
    }

    fun isTuningForkModeEn() : Boolean {
        return isTuningForkModeSupported() && RadarConfigs.getInstance().isExist("MO")
                && ((RadarConfigs.getInstance().getDataValueObjectFromName("MO").data.toInt()
            and MO_TUNEFORK_FLAG) == MO_TUNEFORK_FLAG)
    }

    // The getter reads MO from RadarConfigs without an existence check, while the setter reads and
    // writes through ConfigurationOperations; for example MO = 0x0011 with isEnable true becomes
    // 0x0091, and with false the bit is cleared by anding with its inverse.
    var isRotaryEnabled: Boolean
        get() = ((RadarConfigs.getInstance().getDataValueObjectFromName("MO")
            .data.toInt() and DR600_MO_ROTSWITCH_FLAG) == DR600_MO_ROTSWITCH_FLAG)
        set(isEnable) {
            var variable: Short = ConfigurationOperations.getInstance().getVariableData("MO")
            variable = if (isEnable) {
                (variable.toInt() or DR600_MO_ROTSWITCH_FLAG).toShort()
            } else {
                (variable.toInt() and DR600_MO_ROTSWITCH_FLAG.inv()).toShort()
            }
            ConfigurationOperations.getInstance().setUpdatedData("MO", variable)
        }

    // With the PNL18 capability the upper cutoff comes from SH, otherwise from HI.
    fun upperCutoffSpeedSHorHI() : Short {
        return if (isPNL18Enabled) ConfigurationOperations.getInstance().getVariableData("SH") else ConfigurationOperations.getInstance().getVariableData("HI")
    }

    fun isSpeedsGanged() : Boolean {
        return (RadarConfigs.getInstance().getDataValueObjectFromName("MD")
            .data.toInt() and MD_SPEEDGNG_FLAG) == MD_SPEEDGNG_FLAG
    }

    // Tests MO bit 0x0010 without checking that MO exists.
    val isStrobeAboveHI: Boolean
        get() = ((RadarConfigs.getInstance().getDataValueObjectFromName("MO")
            .data.toInt() and MO_STROBEHI_FLAG) == MO_STROBEHI_FLAG)

    val isStrobeAboveSP: Boolean
        get() = (RadarConfigs.getInstance().getDataValueObjectFromName("MO")
            .data.toInt() and MO_STROBESP_FLAG) == MO_STROBESP_FLAG

    val isStrobeSteady: Boolean
        get() = (RadarConfigs.getInstance().getDataValueObjectFromName("MD")
            .data.toInt() and MD_STROBEDB_FLAG) == MD_STROBEDB_FLAG

    // Checks MO exists before testing the primary console bit.
    fun isPRIConsoleEnabled() : Boolean {
        return RadarConfigs.getInstance().isExist("MO")
                && ((RadarConfigs.getInstance().getDataValueObjectFromName("MO").data.toInt()
            and MO_CONSOLE0_FLAG) == MO_CONSOLE0_FLAG)
    }

    // hasAux232 always returns true here, so the result depends on MD existing and bit 0x0200.
    fun isAuxRs232Enabled(): Boolean {
            return if (RadarConfigs.getInstance().isExist("MD")) hasAux232() && ((RadarConfigs.getInstance()
                .getDataValueObjectFromName("MD").data.toInt() and DOPPLER_AUXSER_FLAG)
                    == DOPPLER_AUXSER_FLAG) else  false
        }

    fun supportsSpeedHigh(): Boolean {
        // This takes the remainder by 10000 of the firmware number, like the other version checks.
        return RadarManager.getRadar().getFirmwareVerNum() % 10000 >= 124
    }

    // Returns the shared array itself, not a copy, so callers can change it.
    override fun getSupportedBaudRateList(): Array<IntArray> {
        return baudRates
    }

    // Decodes the primary port's RS value through RSToBaud; baudRateAux does the same for RA.
    fun baudRatePRI(): Int {
        return RSToBaud(RadarConfigs.getInstance().getDataValueObjectFromName("RS").getData().toInt())
    }

    fun baudRateAux(): Int {
        return RSToBaud(RadarConfigs.getInstance().getDataValueObjectFromName("RA").getData().toInt())
    }

    fun supportedBitsParity(): Array<String> {
        return  bitsParityStrArr
    }

    // Maps each format to the last decimal digit written into RS; this is the reverse of RSToFmt
    // for digits 0 to 8, and digit 9 is never produced here.
    private fun fmtToIntOffset(fmt : ConsoleFmtASCIIEnum): Int
    {
        val i: Int = when (fmt) {
            ConsoleFmtASCIIEnum.SEVEN_E1_CRLF -> 0
            ConsoleFmtASCIIEnum.SEVEN_ODD1_CRLF -> 1
            ConsoleFmtASCIIEnum.SEVEN_NONE1_CRLF -> 2
            ConsoleFmtASCIIEnum.EIGHT_NONE1_CRLF -> 3
            ConsoleFmtASCIIEnum.EIGHT_NONE1_DIR_CR-> 4
            ConsoleFmtASCIIEnum.EIGHT_NONE1_CR -> 5
            ConsoleFmtASCIIEnum.EIGHT_NONE1_DIR_CRLF -> 6
            ConsoleFmtASCIIEnum.EIGHT_NONE1_BINARY -> 7
            ConsoleFmtASCIIEnum.EIGHT_NONE1_SCRLF -> 8
        }

        return i
    }

    // Matches the text exactly against bitsParityStrArr and converts the matching index; any other
    // text, including different case or spacing, yields null.
    fun strToBitsParEnum(value: String): consoleFmtBitsPartiyEnum? {
        for (s in bitsParityStrArr) {
            if (s == value) {
                return consoleFmtBitsPartiyEnum.fromInt(bitsParityStrArr.indexOf(s))
            }
        }
        return null
    }

    //The baud rate selection is kept in the tens of the RS value, the format in its last decimal digit
    fun updateRsValueWithFmt(rsval: Short, asciiFmt: ConsoleFmtASCIIEnum, bitsPar: consoleFmtBitsPartiyEnum): Short {
        // Keeps every bit above the 7-bit baud and format field so display bits such as DISPON_BIT
        // and DISPSQM_BIT survive.
        val upperBits: UShort = (RS_BAUDRATE_BITMASK.toInt().inv() and rsval.toInt()).toUShort()
        // Clears the last decimal digit and puts in the new one: for rsval = 179 (0xB3) with 8N1
        // and binary format, upperBits = 128, lowerBits = 51 / 10 * 10 + 7 = 57, result 57 or 128
        // = 185; with a 7-bit setting the bits-parity ordinal replaces the format digit.
        val lowerBits: Int = (rsval.toInt() and RS_BAUDRATE_BITMASK.toInt()) / 10 * 10 +
                (if (isUART7Bits(bitsPar)) bitsPar.ordinal else fmtToIntOffset(asciiFmt))
        return (lowerBits.toUShort() or upperBits).toShort()
    }

    // Decodes RS through the SS400Radar helper and falls back to the first string when the ordinal
    // is past the array.
    fun bitsParityPRI(): String
    {
        val bitsPartity =  SS400Radar.RSToBitsParity(RadarConfigs.getInstance().getDataValueObjectFromName("RS").data.toInt())

        if( bitsPartity.ordinal <  bitsParityStrArr.size) {
            return bitsParityStrArr[bitsPartity.ordinal]
        }
        return bitsParityStrArr[0]
    }

    fun bitsParityAUX(): String
    {
        val bitsPartity = SS400Radar.RSToBitsParity(RadarConfigs.getInstance().getDataValueObjectFromName("RA").data.toInt())
        if( bitsPartity.ordinal <  bitsParityStrArr.size ) {
            return bitsParityStrArr[bitsPartity.ordinal]
        }
        return bitsParityStrArr[0]
    }

    fun auxConsoleEn() : Boolean{
        return RadarConfigs.getInstance().isExist("MO")
                && hasAux232()
                && ((RadarConfigs.getInstance().getDataValueObjectFromName("MO")
            .getData().toInt() and MO_CONSOLE1_FLAG) == MO_CONSOLE1_FLAG)
    }

    // A 7-bit UART rules binary out; for 8-bit, 10113 passes because 10113 % 10000 = 113.
    fun consoleModeBinarySupported(): Boolean {
        //DR600: The return value is true if:
        //	UART is 8bit and the RS232 firmware is greater than or equal to 1.13

        if (isUART7Bits(RadarConfigs.getInstance().getDataValueObjectFromName("RS").getData())) {
            return false
        }
        return (firmwareVerNum % 10000 >= 113)
    }

    // Any RS digit except the one decoded as eightN1 counts as 7-bit.
    fun isUART7Bits(s: Short): Boolean {
        return RSToBitsParity(s.toInt()) != consoleFmtBitsPartiyEnum.eightN1
    }

    fun isUART7Bits(fmt: consoleFmtBitsPartiyEnum): Boolean {
        return fmt != consoleFmtBitsPartiyEnum.eightN1
    }

    // Reads RS through ConfigurationOperations, so it reflects pending edits, while the support
    // check reads RadarConfigs.
    fun consoleModeBinary() : Boolean {
        if(consoleModeBinarySupported())
        {
            return (RSToFmt(ConfigurationOperations.getInstance().getVariableData("RS").toInt()) == ConsoleFmtASCIIEnum.EIGHT_NONE1_BINARY)
        }

        return false
    }

    fun asciiModeWithCR() : Boolean {
        return RSToFmt(ConfigurationOperations.getInstance().getVariableData("RS").toInt()) == ConsoleFmtASCIIEnum.EIGHT_NONE1_CR
    }

    // True for digits 0 to 3 of the RS value, which are the four plain CRLF formats.
    fun asciiModeWithCRLF() : Boolean {
        val cfasciie = RSToFmt(ConfigurationOperations.getInstance().getVariableData("RS").toInt())

        if(cfasciie == ConsoleFmtASCIIEnum.EIGHT_NONE1_CRLF
            || cfasciie == ConsoleFmtASCIIEnum.SEVEN_NONE1_CRLF
            || cfasciie == ConsoleFmtASCIIEnum.SEVEN_ODD1_CRLF
            || cfasciie == ConsoleFmtASCIIEnum.SEVEN_E1_CRLF)
        {
            return true
        }
        return false
    }

    // consoleModeLeadingPlusWithCRSupported always returns true, so only the format digit 4
    // decides this.
    fun consoleModeLeadingPlusCR() : Boolean {
        if(consoleModeLeadingPlusWithCRSupported()
            && RSToFmt(ConfigurationOperations.getInstance().getVariableData("RS").toInt()) == ConsoleFmtASCIIEnum.EIGHT_NONE1_DIR_CR)
        {
            return true
        }
        return false
    }

    fun consoleModeLeadingPlusWithCRLFSupported() : Boolean {
        if (isUART7Bits(RadarConfigs.getInstance().getDataValueObjectFromName("RS").getData())) {
            return true
        }
        return (firmwareVerNum % 10000 >= 113)
    }

    fun consoleModeLeadingPlusCRLF() : Boolean {
        if(consoleModeLeadingPlusWithCRLFSupported() &&
            RSToFmt(ConfigurationOperations.getInstance().getVariableData("RS").toInt()) == ConsoleFmtASCIIEnum.EIGHT_NONE1_DIR_CRLF)
        {
            return true
        }
        return false
    }

    // Needs an 8-bit UART and firmware at 426 or above after the modulo; 10426 passes because
    // 10426 % 10000 = 426.
    fun consoleModeLeading_S_WithCRLFSupported() : Boolean {
        if (isUART7Bits(RadarConfigs.getInstance().getDataValueObjectFromName("RS").getData())) {
            return false
        }
        return firmwareVerNum % 10000 >= 426 || firmwareVerNum == 20426
    }

    fun consoleModeLeading_S_WithCRLF() : Boolean {
        if(consoleModeLeading_S_WithCRLFSupported() && RSToFmt(ConfigurationOperations.getInstance().getVariableData("RS").toInt()) == ConsoleFmtASCIIEnum.EIGHT_NONE1_SCRLF)
        {
            return true
        }

        return  false
    }

    //The last decimal digit of the RS value selects data bits and parity
    fun RSToBitsParity(i: Int): consoleFmtBitsPartiyEnum {
        return when ((i and RS_BAUDRATE_BITMASK.toInt()) % 10) {
            0 -> consoleFmtBitsPartiyEnum.sevenE1
            1 -> consoleFmtBitsPartiyEnum.sevenO1
            2 -> consoleFmtBitsPartiyEnum.sevenN1
            else -> consoleFmtBitsPartiyEnum.eightN1
        }
    }

    //The last decimal digit of the RS value selects the console format
    private fun RSToFmt(i: Int): ConsoleFmtASCIIEnum {
        // The masked value is 0 to 127, so the digit is always 0 to 9 and the else branch cannot
        // be reached; digits 5 and 9 both decode to CR.
        val digit = (i and RS_BAUDRATE_BITMASK.toInt()) % 10
        return when (digit) {
            0 -> ConsoleFmtASCIIEnum.SEVEN_E1_CRLF
            1 -> ConsoleFmtASCIIEnum.SEVEN_ODD1_CRLF
            2 -> ConsoleFmtASCIIEnum.SEVEN_NONE1_CRLF
            3 -> ConsoleFmtASCIIEnum.EIGHT_NONE1_CRLF
            4 -> ConsoleFmtASCIIEnum.EIGHT_NONE1_DIR_CR
            5 -> ConsoleFmtASCIIEnum.EIGHT_NONE1_CR
            6 -> ConsoleFmtASCIIEnum.EIGHT_NONE1_DIR_CRLF
            7 -> ConsoleFmtASCIIEnum.EIGHT_NONE1_BINARY
            8 -> ConsoleFmtASCIIEnum.EIGHT_NONE1_SCRLF
            9 -> ConsoleFmtASCIIEnum.EIGHT_NONE1_CR
            else -> throw IllegalArgumentException("Invalid value: $digit")
        }
    }

    fun isExtendedUnitsSupported() : Boolean {
        return ((cap and CAP_EXUNITS.toLong()).toInt() == CAP_EXUNITS)
    }

    // An empty, null or unrecognised setting defaults to 8N1; RS is written only when binary mode
    // is supported, otherwise nothing changes.
    fun setConsoleModeBinary(bitsParSetting: String?) {
        val cfbpe = if (!bitsParSetting.isNullOrEmpty()) {
            strToBitsParEnum(bitsParSetting) ?: consoleFmtBitsPartiyEnum.eightN1
        } else {
            consoleFmtBitsPartiyEnum.eightN1
        }

        if (consoleModeBinarySupported()) {
            val setToRS = updateRsValueWithFmt(
                ConfigurationOperations.getInstance().getVariableData("RS"),
                ConsoleFmtASCIIEnum.EIGHT_NONE1_BINARY, cfbpe
            )
            ConfigurationOperations.getInstance().setUpdatedData("RS", setToRS)
        }
    }

    // Parses the bits-parity text like the other setters, then rewrites the RS format digit
    // unconditionally.
    fun setAsciiModeWithCR(bitsParSetting: String?) {
        val cfbpe = if (!bitsParSetting.isNullOrEmpty()) {
            strToBitsParEnum(bitsParSetting) ?: consoleFmtBitsPartiyEnum.eightN1
        } else {
            consoleFmtBitsPartiyEnum.eightN1
        }

        val setToRS: Short = updateRsValueWithFmt(
            ConfigurationOperations.getInstance().getVariableData("RS"),
            ConsoleFmtASCIIEnum.EIGHT_NONE1_CR,cfbpe
        )
        ConfigurationOperations.getInstance().setUpdatedData("RS", setToRS)
    }

    fun setAsciiModeWithCRLF(bitsParSetting: String?) {
        val cfbpe = if (!bitsParSetting.isNullOrEmpty()) {
            strToBitsParEnum(bitsParSetting) ?: consoleFmtBitsPartiyEnum.eightN1
        } else {
            consoleFmtBitsPartiyEnum.eightN1
        }

        val setToRS: Short = updateRsValueWithFmt(
            ConfigurationOperations.getInstance().getVariableData("RS"),
            ConsoleFmtASCIIEnum.EIGHT_NONE1_CRLF,cfbpe
        )
        ConfigurationOperations.getInstance().setUpdatedData("RS", setToRS)
    }

    // Writes the digit 4 format with no support check.
    fun setConsoleModeLeadingPlusCR(bitsParSetting: String?) {
        val cfbpe = if (!bitsParSetting.isNullOrEmpty()) {
            strToBitsParEnum(bitsParSetting) ?: consoleFmtBitsPartiyEnum.eightN1
        } else {
            consoleFmtBitsPartiyEnum.eightN1
        }

        val setToRS: Short = updateRsValueWithFmt(
            ConfigurationOperations.getInstance().getVariableData("RS"),
            ConsoleFmtASCIIEnum.EIGHT_NONE1_DIR_CR,cfbpe
        )
        ConfigurationOperations.getInstance().setUpdatedData("RS", setToRS)
    }

    fun setConsoleModeLeadingPlusCRLF(bitsParSetting: String?) {
        val cfbpe = if (!bitsParSetting.isNullOrEmpty()) {
            strToBitsParEnum(bitsParSetting) ?: consoleFmtBitsPartiyEnum.eightN1
        } else {
            consoleFmtBitsPartiyEnum.eightN1
        }

        val setToRS: Short = updateRsValueWithFmt(
            ConfigurationOperations.getInstance().getVariableData("RS"),
            ConsoleFmtASCIIEnum.EIGHT_NONE1_DIR_CRLF,cfbpe
        )
        ConfigurationOperations.getInstance().setUpdatedData("RS", setToRS)
    }

    // Writes the digit 8 format without calling consoleModeLeading_S_WithCRLFSupported.
    fun setConsoleModeLeading_S_CRLF(bitsParSetting: String?) {
        val cfbpe = if (!bitsParSetting.isNullOrEmpty()) {
            strToBitsParEnum(bitsParSetting) ?: consoleFmtBitsPartiyEnum.eightN1
        } else {
            consoleFmtBitsPartiyEnum.eightN1
        }

        val setToRS: Short = updateRsValueWithFmt(
            ConfigurationOperations.getInstance().getVariableData("RS"),
            ConsoleFmtASCIIEnum.EIGHT_NONE1_SCRLF,cfbpe
        )
        ConfigurationOperations.getInstance().setUpdatedData("RS", setToRS)

    }

    // Without the extended-units cap bit the answer is 0; otherwise UN bits 8 and 9 give 0 to 3,
    // for example UN = 0x0203 gives 2.
    fun numOutputDecimalPts(): Int {
        if (isExtendedUnitsSupported()) {
            return (RadarConfigs.getInstance().getDataValueObjectFromName("UN").data.toInt() shr 8) and 3
        }
        return 0
    }

    fun isOutputTargetListSpeedsEnabled(): Boolean {
        return isTargetListDisplayOutputSupport() && RadarConfigs.getInstance().isExist("ME")
                && ((RadarConfigs.getInstance().getDataValueObjectFromName("ME").data.toInt()
            and DR600_ME_TGLOUTEN) == DR600_ME_TGLOUTEN)
    }

    fun isTargetListDisplayOutputSupport() : Boolean {
        return (capEx0.toULong() and CAPEX0_TGLDISP) == CAPEX0_TGLDISP
    }

    // Needs the high-resolution histogram cap bit and statistics enabled at construction.
    fun isTrueAvgSpeedModeSupported(): Boolean {
        return ((cap.toInt() and CAP_HRHIST) == CAP_HRHIST) && mIsStatsEnabled
    }

    // Accepts either the true-average capability or the target-list display capability before
    // testing MO bit 0x0800.
    fun isTrueAvgSpeedEnabled(): Boolean {
        return (RadarConfigs.getInstance().isExist("MO") &&
                (isTrueAvgSpeedModeSupported() || isTargetListDisplayOutputSupport())
                  && ((RadarConfigs.getInstance().getDataValueObjectFromName("MO").getData().toInt() and MO_AVGSP_FLAG) == MO_AVGSP_FLAG))
    }

    // isHeartbeatZerosSupported always returns true, so this reads RS bit 7 alone.
    fun heartbeatZeros() : Boolean {
        return isHeartbeatZerosSupported()
                && (RadarConfigs.getInstance().getDataValueObjectFromName("RS").getData().toUShort() and DISPON_BIT) == DISPON_BIT
    }

    // Returns false only when zeros are enabled and RS bit 8 is clear; every other path suppresses
    // the leading Q.
    fun heartbeatSuppressLeadingQ() : Boolean {
        if (!isHeartbeatLeadingQSupported()) {
            return true
        }
        if (((RadarConfigs.getInstance().getDataValueObjectFromName("RS").getData()
                .toUShort() and DISPSQM_BIT) == DISPSQM_BIT)) {
            return true
        }
        if (!heartbeatZeros() || ((RadarConfigs.getInstance().getDataValueObjectFromName("RS").getData()
                .toUShort() and DISPSQM_BIT) == DISPSQM_BIT)) {
            return true
        }
        return false
    }

    val isCountUpDisableSupported: Boolean
        get() = ((cap and CAP_NOCOUNTUP.toLong()).toInt()
                == CAP_NOCOUNTUP)

    // Needs MD present, the count-up cap bit and MD bit 0x0008.
    fun countUpDisable(): Boolean {
        return RadarConfigs.getInstance().isExist("MD") && isCountUpDisableSupported
                && ((RadarConfigs.getInstance().getDataValueObjectFromName("MD").data.toInt()
            and MD_NOCOUNTUP_FLAG) == MD_NOCOUNTUP_FLAG)
    }

    // Active low means bit 1 of the output's byte is clear; for IO = 0x0A00 output 1 reads byte
    // 0x00 and is active low.
    fun trigOp1ActiveLow(): Boolean {
        val io = RadarConfigs.getInstance().getDataValueObjectFromName("IO").data.toInt() shr IO_1_SHIFT.toInt()
        return (io and IO_ACTIVE_HIGH.toInt()).toShort() != IO_ACTIVE_HIGH
    }

    // For IO = 0x0A00 the high byte is 0x0A, bit 1 is set, so output 2 is active high.
    fun trigOp2ActiveLow(): Boolean {
        val io = RadarConfigs.getInstance().getDataValueObjectFromName("IO").data.toInt() shr IO_2_SHIFT.toInt()
        return (io and IO_ACTIVE_HIGH.toInt()).toShort() != IO_ACTIVE_HIGH
    }

    // For IO = 0x0008 the state is (0x08 and 0x0C) shr 2 = 2; output 2 bits are not masked off for
    // output 1, but the 0x0C mask removes them.
    fun trigOp1BlinkState(): Int {
        return ((RadarConfigs.getInstance().getDataValueObjectFromName("IO").data.toInt() shr IO_1_SHIFT.toInt())
                and IO_BLINK_EN.toInt()) shr IO_BLINK_SHIFT.toInt()
    }

    fun trigOp2BlinkState(): Int {
        return ((RadarConfigs.getInstance().getDataValueObjectFromName("IO").data.toInt() shr IO_2_SHIFT.toInt())
                and IO_BLINK_EN.toInt()) shr IO_BLINK_SHIFT.toInt()
    }

    // For TR = 0x8305 output 1 gives 0x8305 and 0x3F = 5; the 6-bit mask drops the high byte.
    fun trigOp1Mode(): Int {
        return ((RadarConfigs.getInstance().getDataValueObjectFromName("TR").data.toInt() shr TR_1_SHIFT.toInt())
                and TR_MODE_MASK.toInt()) shr TR_MODE_SHIFT.toInt()
    }

    // For TR = 0x8305 output 2 reads byte 0x83 and gives mode 3.
    fun trigOp2Mode(): Int {
        return ((RadarConfigs.getInstance().getDataValueObjectFromName("TR").data.toInt() shr TR_2_SHIFT.toInt())
                and TR_MODE_MASK.toInt()) shr TR_MODE_SHIFT.toInt()
    }

    // For TR = 0x8305 output 1 gives (0x05 and 0xC0) shr 6 = 0.
    fun trigOp1Dir(): Int {
        return ((RadarConfigs.getInstance().getDataValueObjectFromName("TR").data.toInt() shr TR_1_SHIFT.toInt())
                and TR_DIR_MASK.toInt()) shr TR_DIR_SHIFT.toInt()
    }

    // For TR = 0x8305 output 2 gives (0x83 and 0xC0) shr 6 = 2.
    fun trigOp2Dir(): Int {
        return ((RadarConfigs.getInstance().getDataValueObjectFromName("TR").data.toInt() shr TR_2_SHIFT.toInt())
                and TR_DIR_MASK.toInt()) shr TR_DIR_SHIFT.toInt()
    }

    val isTriggerBlinkModeSupported : Boolean get() {
        return (capEx0.toULong() and CAPEX0_TRGBLINK_MODES) == CAPEX0_TRGBLINK_MODES
    }

    // Returns -1 when the blink-mode capability is missing, otherwise bits 4 and 5 of the output's
    // byte as 0 to 3.
    fun trigOp1BlinkMode(): Int {
        if (!isTriggerBlinkModeSupported) {
            return -1
        }
        return ((RadarConfigs.getInstance().getDataValueObjectFromName("IO").data.toInt() shr IO_1_SHIFT.toInt())
                and IO_BLINK_SP_MASK.toInt()) shr IO_BLINK_SP_SHIFT.toInt()
    }

    fun trigOp2BlinkMode(): Int {
        if (!isTriggerBlinkModeSupported) {
            return -1
        }
        return ((RadarConfigs.getInstance().getDataValueObjectFromName("IO").data.toInt() shr IO_2_SHIFT.toInt())
                and IO_BLINK_SP_MASK.toInt()) shr IO_BLINK_SP_SHIFT.toInt()
    }

    // Compares in UShort form; it checks ME exists but not the PNL18 capability.
    val isPNL18StrobeFlashEnabled: Boolean
        get() = (RadarConfigs.getInstance().isExist("ME")
                && ((RadarConfigs.getInstance().getDataValueObjectFromName("ME").data.toUShort()
                and DR600_ME_PNLSTROBEFLASHEN.toUShort()) == DR600_ME_PNLSTROBEFLASHEN.toUShort()))

    // The remainder by 10000 is compared, so 20130 and 10130 both qualify.
    val isLowVPwrDnSupported: Boolean
        get() = firmwareVerNum % 10000 >= 130

    fun lowVpwrDownEnabled(): Boolean {
        return RadarConfigs.getInstance().isExist("MD") && isLowVPwrDnSupported
                && ((RadarConfigs.getInstance().getDataValueObjectFromName("MD").data.toInt()
            and MD_UVL_FLAG) == MD_UVL_FLAG)
    }

    val isRS232PwrConfigurable: Boolean
        get() = firmwareVerNum % 10000 >= 133

    // Needs MD present, firmware at 133 or above after the modulo, and MD bit 0x0004.
    fun rs232AlwaysOn(): Boolean {
        return RadarConfigs.getInstance().isExist("MD")
                && isRS232PwrConfigurable
                && ((RadarConfigs.getInstance()
            .getDataValueObjectFromName("MD").data.toInt() and MD_TXON_FLAG) == MD_TXON_FLAG)
    }

    // Returns the MO offset field (0 to 2 for the named values) when supported and MO exists, else
    // -1.
    fun frequencyOffsetMode(): Int
    {
        return if (isFrequencyOffsetSupported() && RadarConfigs.getInstance().isExist("MO")) ((RadarConfigs.getInstance().getDataValueObjectFromName("MO").getData().toUShort() and MO_OFFSET_MASK.toUShort()).toInt()  shr  MO_OFFSET_SHIFT) else -1
    }

    // Reads MD without an existence check; the sensor is LDR when MD bit 0x0002 is clear.
    fun lightSensorIsLDR(): Boolean {
        return (RadarConfigs.getInstance().getDataValueObjectFromName("MD").data.toInt()
                and MD_LSENS_FLAG) != MD_LSENS_FLAG
    }

    fun isPNL18OnesDigitEnabled(): Boolean {
        return RadarConfigs.getInstance().isExist("MO") && isPNL18Enabled
                && ((RadarConfigs.getInstance().getDataValueObjectFromName("MO").data.toInt()
            and MO_100DIGIT_FLAG) == MO_100DIGIT_FLAG)
    }

    fun isLedDisabled(): Boolean {
        return RadarConfigs.getInstance().isExist("ME")
                && ((RadarConfigs.getInstance().getDataValueObjectFromName("ME").data.toInt()
            and DR600_ME_LEDDIS) == DR600_ME_LEDDIS)
    }

    // Answers from the value fixed at construction, not from any configuration word.
    override fun isStatsEn(): Boolean {
        return mIsStatsEnabled
    }

    override fun supportsDownloadData(): Boolean {
        return isStatsEn()
    }

    val isPNL18Enabled : Boolean get() {
        return (capEx0.toULong() and CAPEX0_PNL18) == CAPEX0_PNL18
    }

    // Fixed answers for this model follow; the stubs below return constants regardless of their
    // arguments.
    fun consoleModeLeadingPlusWithCRSupported(): Boolean {
        return true
    }

    override fun getBatteryRemaining(): Double {
        return 100.0
    }

    override fun getCameraOptions(): Array<CameraOptions> {
        return arrayOf()
    }

    fun hasAux232()  : Boolean {
        return true
    }

    override fun isBatteryStatusKnown(): Boolean {
        return true
    }

    fun isBiDirectionalSupported() : Boolean {
        return true
    }

    override fun isCapableOfTargetStats(): Boolean {
        return false
    }

    override fun isCharging(): Boolean {
        return true
    }

    val isDetDirectionSupported: Boolean get() {
        return true
    }

    fun isHeartbeatLeadingQSupported() : Boolean{
        return true
    }

    fun isHeartbeatZerosSupported() : Boolean {
        return true
    }

    val isLightSensorSupported : Boolean get() {
        return true
    }

    fun isPRIConsoleUserControlled(): Boolean {
        return true
    }

    fun isTriggerOutputConfigurable() : Boolean {
        return true
    }

    // Returns 1.0 for any count; the following conversion overrides also return constant values.
    override fun packetCntToSec(cnt: Int): Float {
        return 1.0f
    }

    override fun packetSecsToCnt(sec: Float): Int {
        return 1
    }

    override fun rangeToDistance(rangebits: Int, res: Int): Float {
        return 1.0f
    }

    override fun rangeToFeet(rangebits: Int, res: Int): Float {
        return 1.0f
    }

    override fun speedToMph(speedbits: Int): Float {
        return 1.0f
    }

    override fun supportsBGC(): Boolean {
        return false
    }

    override fun supportsStreaming(): Boolean {
        return false
    }

    override fun supportsTargetStats(): Boolean {
        return false
    }

    // Intentionally has no body; no cached values exist to refresh.
    override fun updateCachedSettings() {}

}
