/*
 * Defines ten single-bit UShort masks, 1 through 512, so each flag in a status word can be tested
 * with a bitwise and.
 */
package com.prilavan.radarsync.helpers.DC310Helpers

object ProtectedStatusFlags
{
    val SR_CHRG : UShort = 1u
    val SR_BCD : UShort = 2u
    val SR_BTLR : UShort = 4u
    val SR_BTSW : UShort = 8u
    val SR_GPSPRES : UShort = 16u
    val SR_ERRNO : UShort = 32u
    val SR_BOOT : UShort = 64u
    val SR_GGRST : UShort = 128u
    val SR_BKUPLOW : UShort = 256u
    val SR_BKUPLOST : UShort = 512u
}
