/*
 * Translates a FlashStorageRecord type into what callers need to read and store it: a unit label,
 * a raw-data table name, a histogram bin width, a direction and a vehicle class. Each method is a
 * separate `when` lookup with no shared state, so they can be called in any order. Unlisted types
 * fall back to "" for units, 0 for bin width, DIR_NONE and VEH_UNKNOWN. The exception is
 * dbRawDataTableName, which throws instead.
 */
package com.prilavan.radarsync.helpers.DC310Helpers

// Maps each flash record type to its units, database table, bin width, direction and vehicle class
object RecInfo {

    /**
     * The label comes only from the type's unit family. Status, lane-count and speed-lane types
     * fall to else and get "", so an empty string marks a type with no speed unit.
     */
    fun units(rectype: FlashStorageRecord) =
        when (rectype) {

            // The km/h group covers per-target logs in and out, all size classes, the bike-track
            // and TGZL/TGZ KPH variants, and both KPH histograms.
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_OUT,
            FlashStorageRecord.RECORD_TGZL_KPH,
            FlashStorageRecord.RECORD_TGZ_KPH,

            FlashStorageRecord.RECORD_BIKETRACK_TGCENTILOG_KPH,
            FlashStorageRecord.RECORD_BIKETRACK_TGCENTILOG_KPH_OUT,

            FlashStorageRecord.RECORD_TGCENTILOG_KPH,

            FlashStorageRecord.RECORD_TGCENTILOG_KPH_OUT_LG,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_OUT_MED,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_OUT_SM,

            FlashStorageRecord.RECORD_TGCENTILOG_KPH_IN_LG,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_IN_MED,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_IN_SM,
            FlashStorageRecord.RECORD_HIST_KPH10,
            FlashStorageRecord.RECORD_HIST_KPH5 -> "km/h"

            // This is the MPH counterpart, including RECORD_TGZL_MPH, even though that type goes
            // to the bike-track table and direction.
            FlashStorageRecord.RECORD_TGCENTILOG_MPH_OUT,
            FlashStorageRecord.RECORD_TGZL_MPH,
            FlashStorageRecord.RECORD_TGZ_MPH,

            FlashStorageRecord.RECORD_TGCENTILOG_MPH_OUT_LG,
            FlashStorageRecord.RECORD_TGCENTILOG_MPH_OUT_MED,
            FlashStorageRecord.RECORD_TGCENTILOG_MPH_OUT_SM,

            FlashStorageRecord.RECORD_TGCENTILOG_MPH_IN_LG,
            FlashStorageRecord.RECORD_TGCENTILOG_MPH_IN_MED,
            FlashStorageRecord.RECORD_TGCENTILOG_MPH_IN_SM,
            FlashStorageRecord.RECORD_TGCENTILOG_MPH,
            FlashStorageRecord.RECORD_HIST_MPH5,
            FlashStorageRecord.RECORD_HIST_MPH3 -> "MPH"

            else -> ""
        }


    /**
     * Callers must handle the exception. For example, RECORD_TGZ_MPH has a unit in units() and a
     * direction in direction(), but it has no table here, so this call throws.
     */
    @Throws(Exception::class)
    fun dbRawDataTableName(rectype: FlashStorageRecord) =
        when (rectype) {
            FlashStorageRecord.RECORD_STATUS -> "RawDataStatusForProjectID"
            FlashStorageRecord.RECORD_LANE_CNT -> "RawDataLaneForProjectID"
            FlashStorageRecord.RECORD_SPEEDLANE_STATUS -> "SpeedLaneRawDataStatusForProjectID"

            // All four histogram types share one table. The table therefore does not tell MPH from
            // km/h or 3 from 10 wide bins; units() and binWidth() supply that.
            FlashStorageRecord.RECORD_HIST_MPH5,
            FlashStorageRecord.RECORD_HIST_MPH3,
            FlashStorageRecord.RECORD_HIST_KPH10,
            FlashStorageRecord.RECORD_HIST_KPH5 -> "RawDataForProjectID"

            // Per-target records of both units, both directions and every size class go to one
            // table. direction() and vehClass() tell them apart.
            FlashStorageRecord.RECORD_TGCENTILOG_MPH_OUT,
            FlashStorageRecord.RECORD_TGCENTILOG_MPH_OUT_LG,
            FlashStorageRecord.RECORD_TGCENTILOG_MPH_OUT_MED,
            FlashStorageRecord.RECORD_TGCENTILOG_MPH_OUT_SM,
            FlashStorageRecord.RECORD_TGCENTILOG_MPH_IN_LG,
            FlashStorageRecord.RECORD_TGCENTILOG_MPH_IN_MED,
            FlashStorageRecord.RECORD_TGCENTILOG_MPH_IN_SM,
            FlashStorageRecord.RECORD_TGCENTILOG_MPH,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_OUT,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_IN_LG,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_IN_MED,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_IN_SM,

            FlashStorageRecord.RECORD_TGCENTILOG_KPH_OUT_LG,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_OUT_MED,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_OUT_SM -> "RawDataEachForProjectID"


            // Both bike-track types and both TGZL types go to the bike-track table. direction()
            // likewise reports BIKETRACK for them.
            FlashStorageRecord.RECORD_BIKETRACK_TGCENTILOG_KPH,
            FlashStorageRecord.RECORD_BIKETRACK_TGCENTILOG_KPH_OUT,
            FlashStorageRecord.RECORD_TGZL_MPH,
            FlashStorageRecord.RECORD_TGZL_KPH -> "BikeTrackRawDataEachForProjectID"

            FlashStorageRecord.RECORD_SPEEDLANE -> "RawSpeedLane"

            else -> throw Exception ("Record type not found. Cannot figure out table name to use!!")

        }
    /**
     * Each width equals the number in its histogram type's name. For example, RECORD_HIST_MPH3
     * gives bins 3 wide.
     */
    private const val SPEED_BIN_WIDTH_MPH5 = 5
    private const val SPEED_BIN_WIDTH_MPH3 = 3

    private const val SPEED_BIN_WIDTH_KPH5 = 5
    private const val SPEED_BIN_WIDTH_KPH10 = 10

    /**
     * Only the four histogram types get a width. Any other type returns 0, meaning the type has no
     * bins.
     */
    fun binWidth (rectype: FlashStorageRecord) =
        when (rectype) {
            FlashStorageRecord.RECORD_HIST_MPH5 -> SPEED_BIN_WIDTH_MPH5
            FlashStorageRecord.RECORD_HIST_KPH10 -> SPEED_BIN_WIDTH_KPH10
            FlashStorageRecord.RECORD_HIST_KPH5 -> SPEED_BIN_WIDTH_KPH5
            FlashStorageRecord.RECORD_HIST_MPH3 -> SPEED_BIN_WIDTH_MPH3
            else -> 0
        }

    /**
     * Every histogram type, every _IN_ type and the unsuffixed TGCENTILOG_MPH/KPH count as
     * incoming. Only the _OUT families count as outgoing.
     */
    fun direction(rectype: FlashStorageRecord): TargetDirection =
        when(rectype) {
            FlashStorageRecord.RECORD_HIST_MPH5,
            FlashStorageRecord.RECORD_HIST_MPH3,
            FlashStorageRecord.RECORD_TGCENTILOG_MPH,
            FlashStorageRecord.RECORD_TGCENTILOG_MPH_IN_SM,
            FlashStorageRecord.RECORD_TGCENTILOG_MPH_IN_MED,
            FlashStorageRecord.RECORD_TGCENTILOG_MPH_IN_LG,
            FlashStorageRecord.RECORD_HIST_KPH10,
            FlashStorageRecord.RECORD_HIST_KPH5,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_IN_SM,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_IN_MED,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_IN_LG -> TargetDirection.DIR_INCOMING

            FlashStorageRecord.RECORD_TGCENTILOG_MPH_OUT,
            FlashStorageRecord.RECORD_TGCENTILOG_MPH_OUT_SM,
            FlashStorageRecord.RECORD_TGCENTILOG_MPH_OUT_MED,
            FlashStorageRecord.RECORD_TGCENTILOG_MPH_OUT_LG,

            FlashStorageRecord.RECORD_TGCENTILOG_KPH_OUT,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_OUT_SM,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_OUT_MED,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_OUT_LG -> TargetDirection.DIR_OUTGOING

            // Bike-track types report BIKETRACK even when the name ends in _OUT, so they are never
            // grouped with road outgoing traffic.
            FlashStorageRecord.RECORD_BIKETRACK_TGCENTILOG_KPH,
            FlashStorageRecord.RECORD_BIKETRACK_TGCENTILOG_KPH_OUT,
            FlashStorageRecord.RECORD_TGZL_MPH,
            FlashStorageRecord.RECORD_TGZL_KPH -> TargetDirection.BIKETRACK

            // These types are named explicitly, but they give the same DIR_NONE as the else
            // branch.
            FlashStorageRecord.RECORD_TGZ_MPH,
            FlashStorageRecord.RECORD_TGZ_KPH,
            FlashStorageRecord.RECORD_LANE_CNT -> TargetDirection.DIR_NONE
            else -> TargetDirection.DIR_NONE

        }

    /**
     * The size suffix alone picks the class: _SM, _MED or _LG in either unit and direction.
     * Unsuffixed logs, TGZ, histograms and everything else return VEH_UNKNOWN.
     */
    fun vehClass(rectype: FlashStorageRecord) : TargetVehClass =
        when(rectype) {
            FlashStorageRecord.RECORD_TGCENTILOG_MPH_IN_SM,
            FlashStorageRecord.RECORD_TGCENTILOG_MPH_OUT_SM,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_IN_SM,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_OUT_SM -> TargetVehClass.VEH_SM

            FlashStorageRecord.RECORD_TGCENTILOG_MPH_IN_MED,
            FlashStorageRecord.RECORD_TGCENTILOG_MPH_OUT_MED,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_IN_MED,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_OUT_MED -> TargetVehClass.VEH_MED

            FlashStorageRecord.RECORD_TGCENTILOG_MPH_IN_LG,
            FlashStorageRecord.RECORD_TGCENTILOG_MPH_OUT_LG,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_IN_LG,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_OUT_LG -> TargetVehClass.VEH_LG

            FlashStorageRecord.RECORD_TGCENTILOG_MPH_OUT,
            FlashStorageRecord.RECORD_TGZ_MPH,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH,
            FlashStorageRecord.RECORD_TGCENTILOG_KPH_OUT,
            FlashStorageRecord.RECORD_TGZ_KPH,
            FlashStorageRecord.RECORD_TGCENTILOG_MPH -> TargetVehClass.VEH_UNKNOWN
            else -> TargetVehClass.VEH_UNKNOWN

        }
}
