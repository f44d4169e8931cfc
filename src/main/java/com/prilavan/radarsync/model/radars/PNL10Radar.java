/*
 * Extends the SS300 settings mapping with three extra option bits packed into the cached "MO"
 * word: steady strobe, rotary switch and combined ("ganged") speeds. Writing to the cache lets the
 * parent store its settings first, then sets or clears each bit in turn and leaves other MO bits
 * unchanged. Reading from the cache fills the parent's settings first, then tests each bit back
 * into the settings object.
 */
package com.prilavan.radarsync.model.radars;

import com.prilavan.radarsync.model.PNL10Settings;
import com.prilavan.radarsync.model.RadarInfo;

public class PNL10Radar extends SS300Radar {
    final private static String TAG = "PNL10Radar";
    final private static int MO_SPEEDGNG_FLAG = 0x2000; // combine speeds into one
    final private static int MO_ROTSWITCH_FLAG = 0x80;
    /**
     * Once cast to short, an MO value with this bit set is negative; for example 0x8000 becomes
     * -32768.
     */
    final private static int MO_STROBEDB_FLAG = 0x8000;

    public PNL10Radar(RadarInfo radarInfo) {
        super(radarInfo);
    }

    public void applySettingsToCache(PNL10Settings settings)
    {
        // The parent runs first; each flag below then reads MO, changes one bit and writes it back
        // on its own.
        super.applySettingsToCache(settings);
        if(settings.isStrobeSteadyEnabled()){
            setCachedSetting("MO", (short) (getCachedSetting("MO") | MO_STROBEDB_FLAG));
        }
        else{
            // Masking with the inverted flag clears only that bit; for example MO 0x8081 & ~0x8000
            // gives 0x0081.
            setCachedSetting("MO", (short) (getCachedSetting("MO") & (~MO_STROBEDB_FLAG)));
        }
        if(settings.isRotarySwitchEnabled()){
            setCachedSetting("MO", (short) (getCachedSetting("MO") | MO_ROTSWITCH_FLAG));
        }
        else{
            setCachedSetting("MO", (short) (getCachedSetting("MO") & (~MO_ROTSWITCH_FLAG)));
        }
        if(settings.isSpeedsGanged()){
            setCachedSetting("MO", (short) (getCachedSetting("MO") | MO_SPEEDGNG_FLAG));
        }
        else{
            setCachedSetting("MO", (short) (getCachedSetting("MO") & (~MO_SPEEDGNG_FLAG)));
        }
    }

    public void applySettingsFromCache(PNL10Settings settings)
    {
        super.applySettingsFromCache(settings);
        // Each flag is a mask-and-compare test; for MO 0x2080, rotary switch and ganged speeds
        // read true and steady strobe reads false.
        settings.setStrobeSteadyEnabled((getCachedSetting("MO") & MO_STROBEDB_FLAG) == MO_STROBEDB_FLAG);
        settings.setRotarySwitchEnabled((getCachedSetting("MO") & MO_ROTSWITCH_FLAG) == MO_ROTSWITCH_FLAG);
        settings.setSpeedsGanged((getCachedSetting("MO") & MO_SPEEDGNG_FLAG) == MO_SPEEDGNG_FLAG);
    }

}
