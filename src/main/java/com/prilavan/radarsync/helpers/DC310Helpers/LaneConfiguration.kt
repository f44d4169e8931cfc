/*
 * Holds one lane's number, start and end positions, name and station settings as a mutable
 * Parcelable value, and derives display text and comma-joined keys from those fields.
 */
package com.prilavan.radarsync.helpers.DC310Helpers

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LaneConfiguration(
    var laneNo: Int = 0,
    var startPos: Double = 0.0,
    var endPos: Double = 0.0,
    var laneName: String = "",
    var importID: Int = 0,
    var stationDirectionOfTravel: Int = -1,
    var lanePositionToTheCurb: Int = 1,
    var stationChannelID: Int = 1
) : Parcelable {

    val noStr: String get() = "L$laneNo"
    // A 0.0..1.0 range means the lane position is not known
    val startStr: String get() = if (startPos == 0.0 && endPos == 1.0) "Unknown" else startPos.toString()
    /**
     * Same unknown rule as startStr, so any other pair prints endPos, e.g. 0.25..0.5 gives "0.5".
     */
    val stopStr: String get() = if (startPos == 0.0 && endPos == 1.0) "Unknown" else endPos.toString()
    /**
     * Setting writes straight into laneName, while reading falls back to "Lane 3" for laneNo 3
     * when the name is empty.
     */
    var nameStr: String
        get() = if (laneName.isNotEmpty()) laneName else "Lane $laneNo"
        set(value) { laneName = value }

    override fun toString(): String {
        val fullNameStr = nameStr
        return "Lane:  ${fullNameStr.ifEmpty { noStr }}"
    }

    /**
     * Doubles print in Kotlin's default form, so lane 2 from 0.0 to 0.5 named "A" gives
     * "2,0.0,0.5,A".
     */
    val key: String get() =  "$laneNo,$startPos,$endPos,$laneName"

    /**
     * Lanes that differ only by name share this key.
     */
    val noNameKey: String get() =  "$laneNo,$startPos,$endPos"

    var directionOfTravel: Int
        get() = stationDirectionOfTravel
        set(value) {
            stationDirectionOfTravel = value
        }

    var laneDescriptionToCurb: Int
        get() = lanePositionToTheCurb
        set(value) {
            lanePositionToTheCurb = value
        }

    var stationChannelId: Int
        get() = stationChannelID
        set(value) {
            stationChannelID = value
        }
}
