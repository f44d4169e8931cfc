package com.prilavan.radarsync.helpers.DC310Helpers

import java.util.Locale

/**
 * A position in degrees; 0.0, 0.0 means no fix
 */
class GPS(var latitude: Double = 0.0, var longitude: Double = 0.0) {
    /**
     * Six decimals and a dot separator in every locale: 0.0, 0.0 gives "0.000000,0.000000".
     */
    override fun toString(): String = String.format(Locale.US, "%.6f,%.6f", latitude, longitude)
}
