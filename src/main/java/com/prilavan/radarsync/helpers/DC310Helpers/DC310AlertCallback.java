/*
 * Single callback reporting an error while resetting the radar, with a boolean flag.
 */
package com.prilavan.radarsync.helpers.DC310Helpers;

public interface DC310AlertCallback {
    void errorInResetRadar(boolean resetRadar);
}
