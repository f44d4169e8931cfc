/*
 * Holds one status reading: two unsigned shorts and one signed byte.
 */
package com.prilavan.radarsync.helpers.DC310Helpers

data class FSRecordStatus(
    val mV: UShort,
    val bl: UShort,
    val tmpC: Byte
)
