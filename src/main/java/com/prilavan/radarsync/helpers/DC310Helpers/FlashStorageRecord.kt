/*
 * Names the one-byte record type codes, and from turns a raw byte back into one of these
 * constants, with a fallback for any byte that matches none.
 */
package com.prilavan.radarsync.helpers.DC310Helpers

enum class FlashStorageRecord(val value: UByte) {
    /**
     * 0xffu is also the code of RECORD_SPEEDLANE, and since this constant is declared first, it is
     * the one from returns for that byte.
     */
    RECORD_NOT_DEFINED(0xffu),
    RECORD_HIST_DEBUG(0u),
    RECORD_HIST_TARGET(1u),
    RECORD_HIST_MPH5(2u),
    RECORD_HIST_KPH10(3u),
    RECORD_HIST_USER(4u),
    RECORD_TGCENTILOG_MPH(5u),
    RECORD_HIST_MPH3(6u),
    RECORD_HIST_KPH5(7u),
    RECORD_LANE_CNT(8u),
    RECORD_TGCENTILOG_KPH(9u),
    RECORD_TGCENTILOG_MPH_OUT(10u),
    RECORD_TGCENTILOG_KPH_OUT(11u),
    RECORD_STATUS(12u),
    RECORD_SHUTDOWN(13u),
    RECORD_LOCATION(14u),
    RECORD_TGCENTILOG_MPH_IN_SM(15u),
    RECORD_TGCENTILOG_KPH_IN_SM(16u),
    RECORD_TGCENTILOG_MPH_OUT_SM(17u),
    RECORD_TGCENTILOG_KPH_OUT_SM(18u),
    RECORD_TGCENTILOG_MPH_IN_MED(19u),
    RECORD_TGCENTILOG_KPH_IN_MED(20u),
    RECORD_TGCENTILOG_MPH_OUT_MED(21u),
    RECORD_TGCENTILOG_KPH_OUT_MED(22u),
    RECORD_TGCENTILOG_MPH_IN_LG(23u),
    RECORD_TGCENTILOG_KPH_IN_LG(24u),
    RECORD_TGCENTILOG_MPH_OUT_LG(25u),
    RECORD_TGCENTILOG_KPH_OUT_LG(26u),
    RECORD_TGZ_MPH(27u),
    RECORD_TGZ_KPH(28u),
    RECORD_CFGVARS(29u),
    /**
     * No constant has code 30, so from(30u) yields RECORD_NOT_DEFINED.
     */
    RECORD_TGZL_MPH(31u),
    RECORD_TGZL_KPH(32u),
    RECORD_BIKETRACK_TGCENTILOG_KPH_OUT(33u),
    RECORD_BIKETRACK_TGCENTILOG_KPH(34u),
    RECORD_BIKETRACK_TGCENTILOG_MPH_OUT(35u),
    RECORD_BIKETRACK_TGCENTILOG_MPH(36u),
    RECORD_SPEEDLANE_STATUS(0xfeu),
    RECORD_SPEEDLANE(0xffu),
    ;

    companion object {
        /**
         * Scans values() in declaration order; find stops at the first match, and a byte with no
         * match falls back to RECORD_NOT_DEFINED.
         */
        fun from(value: UByte): FlashStorageRecord = FlashStorageRecord.values().find { it.value == value } ?: RECORD_NOT_DEFINED
    }
}
