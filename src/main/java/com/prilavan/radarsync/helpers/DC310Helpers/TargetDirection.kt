/*
 * Target directions, each carrying an explicit integer code from 0 to 8.
 */
package com.prilavan.radarsync.helpers.DC310Helpers

enum class TargetDirection(val value: Int) {
	DIR_INCOMING(0),
	DIR_OUTGOING(1),
	DIR_NONE(2),
	CROSSFIRE(3),
	DIR_UNKNOWN(4),
	DIR_LEFT(5),
	DIR_RIGHT(6),
	SPEEDLANE(7),
	BIKETRACK(8)
}
