/*
 * Collects timestamped records of one flash record type and tracks the time span they cover. Each
 * addData overload appends a Record that fills only the fields for its kind: histogram bins,
 * target speed with a vehicle class or lane, or volts/mAh/degC readings. The data constructors
 * start a set with one record, but they leave recid as RECORD_NOT_DEFINED. startdt and enddt
 * change only when updateStartEndDT runs, so it must be called after records are added.
 */
package com.prilavan.radarsync.helpers.DC310Helpers

import java.time.LocalDateTime
import java.time.LocalDateTime.MAX
import java.time.LocalDateTime.MIN
import java.time.format.DateTimeFormatter

// Set of records of one record type, identified by recid
class RecSetInFlash() {

    constructor(recid: FlashStorageRecord) : this() {
        this.recid = recid
    }

    /**
     * Bins records always get VEH_UNKNOWN as their class.
     */
    constructor(time: LocalDateTime, bins: UShortArray) : this() {
        addData(time, bins)
    }

    constructor(dt: LocalDateTime, speed: Float, vLane: LaneEnum, sequenceNumber: Int) : this() {
        addData(dt, speed, vLane, sequenceNumber)
    }

    constructor(dt: LocalDateTime, speed: Float, vclass: TargetVehClass, sequenceNumber: Int) : this() {
        addData(dt, speed, vclass, sequenceNumber)
    }

    constructor(dt: LocalDateTime, volts: Float, mAh: Int, degC: Int) : this() {
        addData(dt, volts, mAh, degC)
    }

    var recid = FlashStorageRecord.RECORD_NOT_DEFINED

    /**
     * The sentinels make startdt later than enddt until updateStartEndDT runs on a non-empty list.
     */
    var startdt: LocalDateTime = MAX
    var enddt: LocalDateTime = MIN
    val reclist: MutableList<Record> = mutableListOf<Record>()

    fun addData(dt: LocalDateTime, volts: Float, mAh: Int, degC: Int) {
        reclist.add(
            Record(
                dt = dt,
                volts = volts,
                mAh = mAh,
                degC = degC
            )
        )
    }

    fun addData(dt: LocalDateTime, bins: UShortArray) {
        reclist.add(
            Record(
                dt = dt,
                bins = bins,
                vclass = TargetVehClass.VEH_UNKNOWN
            )
        )
    }

    fun addData(dt: LocalDateTime, speed: Float, vclass: TargetVehClass, sequenceNumber: Int) {
        reclist.add(Record(dt = dt, tgtspeed = speed, vclass = vclass, sequenceNumber = sequenceNumber))
    }

    fun addData(dt: LocalDateTime, speed: Float, vLane: LaneEnum, sequenceNumber: Int) {
        reclist.add(Record(dt = dt, tgtspeed = speed, vLane = vLane, sequenceNumber = sequenceNumber))
    }

    // Sorts the records by time and takes start and end from the first and last one
    fun updateStartEndDT() {
        // Sorting uses Record.compareTo, which orders by dt alone.
        reclist.sort()

        // On an empty list the MAX/MIN sentinels stay in place.
        if (!reclist.isEmpty()) {
            startdt = reclist.first().dt
            enddt = reclist.last().dt

        }
    }

    /**
     * Only recid is compared, so two sets of the same type are equal whatever records they hold.
     * hashCode matches this rule.
     */
    override fun equals(other: Any?): Boolean {
        return (other is RecSetInFlash) && (other.recid == recid)
    }

    override fun hashCode(): Int {
        return recid.hashCode()
    }

    /**
     * Every field is optional, and a Record's kind shows only in which fields are non-null.
     * sequenceNumber defaults to 0 for bins and power records.
     */
    class Record(
        var dt: LocalDateTime = MIN,
        var bins: UShortArray? = null,
        var tgtspeed: Float? = null,
        var vclass: TargetVehClass? = null,
        var vLane: LaneEnum? = null,
        var volts: Float? = null,
        var mAh: Int? = null,
        var degC: Int? = null,
        var sequenceNumber: Int = 0
    ) : Comparable<Record> {

        /**
         * Records with equal dt compare as 0 even when their sequenceNumber differs.
         */
        override fun compareTo(other: Record): Int =
            dt.compareTo(other.dt)

        override fun toString(): String {
            // Only the time, to the second, is printed; speed, bins and other fields are left out.
            return dt.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

        }
    }
}
