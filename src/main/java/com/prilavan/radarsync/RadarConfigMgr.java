/*
 * Process-wide holder of the default SharedPreferences that reads radar configurations stored
 * there and copies them into DataManager. initInstance must run before getInstance, which returns
 * null until then; later initInstance calls keep the first instance.
 */
package com.prilavan.radarsync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.prilavan.radarsync.comms.utils.DataManager;
import com.prilavan.radarsync.model.RadarConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** @noinspection ALL*/
public class RadarConfigMgr {

    private static RadarConfigMgr sInstance = null;

    private final SharedPreferences mSharedPrefs;

    public static final String KEY_RADAR_DEVICE_LIST = "radarDeviceList";

    private RadarConfigMgr(Context context) {
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void initInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RadarConfigMgr(context);
        }
    }

    public static RadarConfigMgr getInstance() {
        return sInstance;
    }

    /**
     * Stops at the first config DataManager refuses and runs onFailure, while configs saved before
     * that stay saved. The fetched list is never null, so an empty preference store counts as
     * success and runs onSuccess.
     */
    public void migrateRadarData(Runnable onSuccess, Runnable onFailure) {

        List<RadarConfig> radarConfigList = RadarConfigMgr.getInstance().fetchRadarConfigsFromSharedPreferences();

        boolean success = false;

        if (radarConfigList != null) {

            success = true;

            for (RadarConfig config : radarConfigList) {
                boolean result = DataManager.getInstance().saveMigrationData(config);
                if (!result) {
                    success = false;
                    break;
                }
            }
        }

        if (success && onSuccess != null) {
            onSuccess.run();
        } else if (!success && onFailure != null) {
            onFailure.run();
        }
    }

    /**
     * Storage has two levels: KEY_RADAR_DEVICE_LIST holds a set of serial ids, and each serial id
     * is itself the key for that radar's string set. Ids with no stored set are skipped, and a
     * missing device list yields an empty list.
     */
    public List<RadarConfig> fetchRadarConfigsFromSharedPreferences() {
        List<RadarConfig> radarConfigList = new ArrayList<>();
        Set<String> radarDeviceListSet = mSharedPrefs.getStringSet(KEY_RADAR_DEVICE_LIST, null);

        if (radarDeviceListSet != null) {
            for (String serialId : radarDeviceListSet) {
                Set<String> radarConfigSet = mSharedPrefs.getStringSet(serialId, null);

                if (radarConfigSet != null) {
                    RadarConfig config = RadarConfig.fromStringSet(radarConfigSet);
                    radarConfigList.add(config);
                }
            }
        }
        return radarConfigList;
    }
}
