/*
 * Stores saved radar configurations in a Preferences DataStore as one JSON string, whose object is
 * keyed "address:port", plus a flag marking migration as done. Each write parses the current
 * string, edits the object and writes the whole string back inside a DataStore update, so updates
 * apply one after another. Readers block for the first emitted snapshot. initInstance must run
 * before getInstance, which returns null otherwise. Config fields map to fixed JSON keys, and the
 * extras Bundle is flattened into the same object so unknown keys survive a round trip.
 */
package com.prilavan.radarsync.comms.utils;

import android.content.Context;
import android.os.Bundle;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import androidx.datastore.preferences.rxjava3.RxPreferenceDataStoreBuilder;
import androidx.datastore.rxjava3.RxDataStore;

import com.prilavan.radarsync.comms.ConnectionTypeEnum;
import com.prilavan.radarsync.model.RadarConfig;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {

    /**
     * Set by the first initInstance call; later calls with another context are ignored.
     */
    private static DataManager sInstance;

    private final Preferences.Key<String> RADAR_LIST = PreferencesKeys.stringKey("radarList");
    private final Preferences.Key<Boolean> MIGRATION_COMPLETED = PreferencesKeys.booleanKey("migrationCompleted");
    /**
     * DataStore permits one active instance per file in a process, and the singleton holds that
     * one instance.
     */
    private final RxDataStore<Preferences> dataStore;

    private DataManager(Context context) {
        // Initialize the DataStore with the given context
        dataStore = new RxPreferenceDataStoreBuilder(context, "radarDataStore").build();
    }

    // Static method to initialize the singleton instance
    public static void initInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DataManager(context);
        }
    }

    // Static method to access the singleton instance
    public static DataManager getInstance() {
        return sInstance;
    }

    /**
     * Returns without waiting for the write. An entry with the same address:port key is replaced,
     * and an unparsable stored string is replaced by a new object holding only this radar.
     */
    public void saveRadar(RadarConfig radarConfig) {
        dataStore.updateDataAsync(preferences -> {
            MutablePreferences mutablePreferences = preferences.toMutablePreferences();
            JSONObject jsonObjectList;
            String raderListJson = preferences.get(RADAR_LIST);
            if (raderListJson != null && !raderListJson.isEmpty()) {
                try {
                    jsonObjectList = new JSONObject(raderListJson);
                } catch (JSONException e) {
                    jsonObjectList = new JSONObject();
                }
            } else {
                jsonObjectList = new JSONObject();
            }
    
            try {
                JSONObject radarJsonObject = getJsonObject(radarConfig);
                // Key example: address "radar1" with port 23 is stored under "radar1:23".
                jsonObjectList.put(radarConfig.getAddress() + ":" + radarConfig.getPortNumber(), radarJsonObject);
            } catch (JSONException e) {
                // Handle JSON exception
            }
            mutablePreferences.set(RADAR_LIST, jsonObjectList.toString());
            return Single.just(mutablePreferences);
        });
    }

    /**
     * Same merge as saveRadar, but blockingGet holds the calling thread until the update
     * completes, so calling it on the main thread stalls the UI. It returns false if the JSON put
     * failed or the wait was interrupted, while a failed update surfaces from blockingGet as a
     * runtime exception.
     */
    public boolean saveMigrationData(RadarConfig radarConfig) {
        CountDownLatch latch = new CountDownLatch(1);
        // A one-element array lets the lambda set the flag while capturing only an effectively
        // final local.
        boolean[] success = { true };

        try {
            dataStore.updateDataAsync(preferences -> {
                MutablePreferences mutablePreferences = preferences.toMutablePreferences();
                JSONObject jsonObjectList;

                // Retrieve existing list or create a new JSON object
                String raderListJson = preferences.get(RADAR_LIST);
                if (raderListJson != null && !raderListJson.isEmpty()) {
                    try {
                        jsonObjectList = new JSONObject(raderListJson);
                    } catch (JSONException e) {
                        jsonObjectList = new JSONObject();
                    }
                } else {
                    jsonObjectList = new JSONObject();
                }

                // Add the radar configuration to the list
                try {
                    JSONObject radarJsonObject = getJsonObject(radarConfig);
                    jsonObjectList.put(radarConfig.getAddress() + ":" + radarConfig.getPortNumber(), radarJsonObject);
                } catch (JSONException e) {
                    success[0] = false; // Mark as failed
                }

                // Set the updated radar list in preferences
                mutablePreferences.set(RADAR_LIST, jsonObjectList.toString());

                latch.countDown(); // Signal that the update operation is done
                return Single.just(mutablePreferences);

            }).blockingGet(); // Block until the update completes

            latch.await(); // Wait until the latch signals that the operation is complete
        } catch (InterruptedException e) {
            success[0] = false; // Mark as failed if interrupted
        }

        return success[0]; // Return true if saved successfully, false otherwise
    }

    /**
     * Does not wait, so an isMigrationCompleted call made right after may still read the old
     * value.
     */
    public void markMigrationCompleted() {
        dataStore.updateDataAsync(preferences -> {
            MutablePreferences mutablePreferences = preferences.toMutablePreferences();
            mutablePreferences.set(MIGRATION_COMPLETED, true); // Set the migration flag
            return Single.just(mutablePreferences);
        });
    }
    /**
     * Blocks for the current snapshot. A missing key and a read error both yield false.
     */
    public boolean isMigrationCompleted() {
        return dataStore.data()
                .firstOrError()
                .map(preferences -> preferences.get(MIGRATION_COMPLETED) != null ? preferences.get(MIGRATION_COMPLETED) : false) // Return false if null
                .onErrorReturnItem(false) // If there's an error, return false
                .blockingGet(); // Blocking to get the result synchronously
    }

    /**
     * Deletes the "address:port" entry, and an absent entry leaves the list as it was. An
     * unparsable stored string leaves jsonObjectList null, so an empty object is written and every
     * saved radar is cleared. The callback, which may be null, gets true once the write succeeds
     * and false on error.
     */
    public void removeRadar(String address, int port, Consumer<Boolean> callback) {
        dataStore.updateDataAsync(preferences -> {
            MutablePreferences mutablePreferences = preferences.toMutablePreferences();
            String raderListJson = preferences.get(RADAR_LIST);
            JSONObject jsonObjectList = null;

            if (raderListJson != null && !raderListJson.isEmpty()) {
                try {
                    jsonObjectList = new JSONObject(raderListJson);
                    jsonObjectList.remove(address +":"+ port);
                } catch (JSONException ignore) {
                }
            }
            if (jsonObjectList == null) {
                jsonObjectList = new JSONObject();
            }
            mutablePreferences.set(RADAR_LIST, jsonObjectList.toString());
            return Single.just(mutablePreferences);
        }).subscribe(
                preferences -> {
                    // Success
                    if (callback != null) {
                        callback.accept(true);
                    }
                },
                throwable -> {
                    // Failure
                    if (callback != null) {
                        callback.accept(false);
                    }
                }
        );
    }

    public RadarConfig getRadarByAddress(String address, int port) {
        String keyAddress = address + ":" + port;
        // A missing list makes map return null, which RxJava treats as an error, so that case also
        // ends as the empty string.
        String jsonString = dataStore.data()
                .firstOrError()
                .map(preferences -> preferences.get(RADAR_LIST))
                .onErrorReturnItem("")
                .blockingGet();

        // Returns null when the list is empty, unparsable or lacks the key.
        if (jsonString != null && !jsonString.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject radarJson = jsonObject.optJSONObject(keyAddress);  // Get JSONObject by key
                if (radarJson != null) {
                    return  createRadarConfig(radarJson);
                }
            } catch (JSONException e) {

            }
        }
        return null;
    }


    /**
     * Matches on the last six characters only: "RADAR-A1B2C3" matches a stored name "Unit A1B2C3"
     * or a serialId ending in "A1B2C3". Entries whose name is shorter than six characters are
     * skipped even when their serialId would match. The first match in key iteration wins, and a
     * stored value that is not an object throws JSONException, ending the search with null.
     * optString gives "" for missing fields.
     */
    public RadarConfig getRadarByName(String nameOrSerialId) {
        String jsonString = dataStore.data()
                .firstOrError()
                .map(preferences -> preferences.get(RADAR_LIST))
                .onErrorReturnItem("")
                .blockingGet();

        if (jsonString != null && !jsonString.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keys = jsonObject.keys();  // Get the iterator for the keys
                while (keys.hasNext()) {
                    String key = keys.next();  // Get each key
                    JSONObject radarJson = jsonObject.getJSONObject(key);
                    String name = radarJson.optString("name");
                    String serialId = radarJson.optString("serialId");

                    // Check if the last six characters of nameOrSerialId match either name or serialId
                    if (nameOrSerialId.length() >= 6 && name.length() >= 6) {
                        String lastSixNameOrSerialId = nameOrSerialId.substring(nameOrSerialId.length() - 6);
                        String lastSixName = name.substring(name.length() - 6);
                        String lastSixSerialId = (serialId.length() >= 6) ? serialId.substring(serialId.length() - 6) : null;

                        // Compare last six characters with name or serialId
                        if (lastSixNameOrSerialId.equals(lastSixName) || lastSixNameOrSerialId.equals(lastSixSerialId)) {
                            return createRadarConfig(radarJson);
                        }
                    }
                }
            } catch (JSONException e) {
                // Handle JSON exceptions
            }
        }
        return null;  // No matching radar found
    }


    /**
     * Keeps only entries whose connectionType equals the TCPIP value (optInt gives 0 when it is
     * missing). It returns null when nothing is stored or parsing fails, but an empty list when
     * entries exist and none is TCPIP.
     */
    public List<RadarConfig> getRemoteRadarConfigs() {
        String jsonString = dataStore.data()
                .firstOrError()
                .map(preferences -> preferences.get(RADAR_LIST))
                .onErrorReturnItem("")
                .blockingGet();

        if (jsonString != null && !jsonString.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                List<RadarConfig> remoteRadarConfigs = new ArrayList<>();
                Iterator<String> keys = jsonObject.keys();  // Get the iterator for the keys
                while (keys.hasNext()) {
                    String key = keys.next();  // Get each key
                    JSONObject radarJson = jsonObject.getJSONObject(key);
                    int connectionType = radarJson.optInt("connectionType");

                    if (ConnectionTypeEnum.TCPIP.getValue() == connectionType) {
                        remoteRadarConfigs.add(createRadarConfig(radarJson));
                    }
                }
                return remoteRadarConfigs;
            } catch (JSONException e) {

            }
        }
        return null;
    }



    /**
     * Copies known keys through the setters; each known case uses continue to skip the extras step
     * below. Any other key, including the stored "timeout" key itself, falls through and is kept
     * in extras as a string.
     */
    private RadarConfig createRadarConfig(JSONObject radarJson) {
        RadarConfig config = new RadarConfig();
        Iterator<String> keys = radarJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = radarJson.optString(key);
            switch (key) {
                case "address":
                    config.setAddress(value);
                    continue;
                case "name":
                    config.setName(value);
                    continue;
                case "alias":
                    config.setAlias(value);
                    continue;
                case "portNumber":
                    config.setPortNumber(radarJson.optInt("portNumber"));
                    continue;
                case "connectionType":
                    // The timeout is restored only here, so an entry without connectionType keeps
                    // the config's default timeout.
                    config.setConnectionType(ConnectionTypeEnum.fromInt(radarJson.optInt("connectionType")));
                    config.setTimeout(radarJson.optInt("timeout"));
                    continue;
                case "connectSecured":
                    config.setConnectSecured(radarJson.optBoolean("connectSecured"));
                    continue;
                case "serialId":
                    config.setSerialId(value);
                    continue;
                default:
                    break;
            }
            // unknown keys are kept as extras
            if (!value.equals("null")) {
                config.getmExtras().putString(key, value);
            }
        }
        return config;
    }

    /**
     * Writes the fixed fields, then merges extras on top, so an extras key equal to a fixed one
     * such as "name" overwrites it. A put with a null value removes that key, so null fields are
     * absent. If anything throws, the partly filled object is returned, and a null connection type
     * throws first, leaving it empty.
     */
    private JSONObject getJsonObject(RadarConfig radarConfig) {

        JSONObject radarStatusJson = new JSONObject();
        try {
            radarStatusJson.put("connectionType", radarConfig.getConnectionType().getValue());
            radarStatusJson.put("portNumber", radarConfig.getPortNumber());
            radarStatusJson.put("address", radarConfig.getAddress());
            radarStatusJson.put("name", radarConfig.getName());
            radarStatusJson.put("alias", radarConfig.getAlias());
            radarStatusJson.put("connectSecured", radarConfig.isConnectSecured());
            radarStatusJson.put("timeout", radarConfig.getTimeout());
            radarStatusJson.put("timeout", radarConfig.getTimeout());
            radarStatusJson.put("serialId", radarConfig.getSerialId());
            JSONObject extrasJson = buildJsonFromBundle(radarConfig.getmExtras());
            mergeJsonObjects(radarStatusJson, extrasJson);
        } catch (Exception e) {

        }
        return radarStatusJson;
    }
    /**
     * Bundle.getString returns null for values stored under another type, so only string extras
     * are copied. A null bundle throws inside the try and yields an empty object.
     */
    public JSONObject buildJsonFromBundle(Bundle bundle) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : bundle.keySet()) {
                String value = bundle.getString(key);
                if (value != null) {
                    jsonObject.put(key, value);

                }
            }
        } catch (Exception e) {
        }
        return jsonObject;
    }
    /**
     * Adds every extras pair to mainObject, replacing equal keys, and stops silently at the first
     * failure.
     */
    private void mergeJsonObjects(JSONObject mainObject, JSONObject extrasObject) {
        try {
            Iterator<String> keys = extrasObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                mainObject.put(key, extrasObject.get(key));
            }
        } catch (Exception e) {
        }
    }
}
