/*
 * Maps integer lane codes 0 to 8 to named constants, and from() returns NoLane for any other code,
 * such as 9 or -1.
 */
package com.prilavan.radarsync.helpers.DC310Helpers

enum class LaneEnum(val value: Int) {
    NoLane(0),
    Lane1(1),
    Lane2(2),
    Lane3(3),
    Lane4(4),
    Lane5(5),
    Lane6(6),
    Lane7(7),
    Lane8(8);

    companion object {
        fun from(value: Int): LaneEnum {
            return values().firstOrNull { it.value == value } ?: NoLane
        }
    }
}
