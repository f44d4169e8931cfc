package com.prilavan.radarsync.helpers.DC310Helpers

/**
 * Out-of-band area of a flash page
 */
data class FSOob(val Reserved1: UByte, val Reserved2: UShort, val Reserved3: UInt)
