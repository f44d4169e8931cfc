/*
 * Tells whether the radar RadarManager holds is of a given model class; a null radar, or a
 * NullPointerException during the check, gives false.
 */
package com.prilavan.radarsync.helpers;

import com.prilavan.radarsync.model.radars.DC310Radar;
import com.prilavan.radarsync.model.radars.RadarManager;
import com.prilavan.radarsync.model.radars.SpeedLaneBxxRadar;

public class RadarUtils {
    public static boolean isSpeedLane() {
        try {
            return (RadarManager.getRadar() instanceof SpeedLaneBxxRadar);
        }
        catch(NullPointerException e) {
            return false;
        }
    }

    public static boolean isTracker() {
        try {
            return (RadarManager.getRadar() instanceof DC310Radar);
        }
        catch(NullPointerException e) {
            return false;
        }
    }
}
