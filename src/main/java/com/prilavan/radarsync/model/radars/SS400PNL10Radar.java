/*
 * Builds like SS400Radar and adds an applySettingsToCache overload for SS400PNL10Settings that
 * leaves the cache unchanged.
 */
package com.prilavan.radarsync.model.radars;

import com.prilavan.radarsync.model.RadarInfo;
import com.prilavan.radarsync.model.SS400PNL10Settings;

public class SS400PNL10Radar extends SS400Radar {
    public SS400PNL10Radar(RadarInfo radarInfo) {
        super(radarInfo);
    }

    public void applySettingsToCache(SS400PNL10Settings settings) {

    }

}
