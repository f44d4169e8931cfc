package com.prilavan.radarsync.comms

/**
 * Capability bits shared by the Doppler radars
 */
object RadarDopplerGenericConst {
    // CAPEX0: ground speed display supported (SS400Radar names the same bit)
    const val CAPEX0_GNDSPEED_DISP: ULong = 0x40000uL
}
