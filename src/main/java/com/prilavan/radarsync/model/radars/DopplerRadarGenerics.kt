/*
 * Holds bit-mask constants for radar master-option and capability flags in one shared instance.
 * initInstance must be called before getInstance, which returns null until then.
 */
package com.prilavan.radarsync.model.radars

import android.content.Context

class DopplerRadarGenerics private constructor(private val context: Context) {

    /******** master-option flags   */
    val MO_SI3_FLAG = 0x0001
    val MO_CONSOLE0_FLAG = 0x0002
    val MO_CONSOLE1_FLAG = 0x0004
    val MO_STROBESP_FLAG = 0x0008
    val MO_STROBEHI_FLAG = 0x0010
    val MO_FASTUPDATE_FLAG = 0x0020
    val MO_SIOFLUSH_FLAG = 0x0040
    val MO_ROTSWITCH_FLAG = 0x0080
    val MO_RFCW_FLAG = 0x0100
    val MO_RFOFF_FLAG = 0x0200
    val MO_SLOWFLT_FLAG = 0x0400

    // capability flags
    val CAP_MULTIPAGE = 0x00000001
    val CAP_EXUNITS = 0x00000002
    val CAP_V12TEMP = 0x00000004
    val CAP_BIST = 0x00000008
    val CAP_HRHIST = 0x00000010
    val CAP_FORK = 0x00000020
    val CAP_BL_UP = 0x00000040
    val CAP_SLOWFLT = 0x00000080
    val CAP_EVENTLOG = 0x00000100
    val CAP_NOCOUNTUP = 0x00000200
    val CAP_SETBOOTPAR = 0x00000400
    val CAP_RAINFLT = 0x00000800
    val CAP_HIRES_STATS = 0x00001000
    val CAP_SPLIT_TRIG = 0x00002000
    val CAP_BIDIR_FILTER = 0x00004000
    val CAP_SPLIT_STRB = 0x00010000
    val CAP_TGINFOSTREAM = 0x00020000
    val CAP_PKSTREAM = 0x00040000
    val CAP_RS_BLINK_DIS = 0x00400000
    val CAP_FFTSTREAM = 0x40000000
    /**
     * 0x80000000 does not fit in Int, so this literal is a Long and is converted to UInt. It is
     * the only constant here that is not an Int, so combining it with the others needs a
     * conversion.
     */
    val CAP_GNDSPEED = 0x80000000.toUInt()

    companion object {
        private var instance: DopplerRadarGenerics? = null;

        @JvmStatic
        @Synchronized
        fun initInstance(context: Context ) {
            // Only the first call creates the instance, and later contexts are ignored.
            if(instance === null) {
                instance = DopplerRadarGenerics(context )
            }
        }

        @JvmStatic
        fun getInstance(): DopplerRadarGenerics? {
            // Not synchronized; this gives null if initInstance has not run yet.
            return instance
        }
    }

}
