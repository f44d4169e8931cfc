/*
 * Parses a JSON document whose "versions" field holds an array of firmware entries into a list,
 * then looks entries up by radar type. setFromJSON appends to the existing list, so a second call
 * keeps the entries from the first.
 */
package com.prilavan.radarsync.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareVersions {

    private final static String TAG = FirmwareVersions.class.getSimpleName();

    private static final String VERSIONS_JSON_FIELD_NAME = "versions";

    public List<FirmwareVersionInfo> versions = new ArrayList<>();

    public boolean setFromJSON(String jsonString) {
        boolean success = false;

        try {
            JSONObject json = new JSONObject(jsonString);
            // The array is fetched as text and parsed again. A missing field becomes an empty
            // string, which JSONArray rejects with JSONException, and the method then returns
            // false.
            JSONArray versionsJSON = new JSONArray(json.optString(VERSIONS_JSON_FIELD_NAME).toString());
            for (int i = 0; i < versionsJSON.length(); i++) {
                JSONObject versionEntryJSONObject = versionsJSON.getJSONObject(i);

                FirmwareVersionInfo firmwareVersionInfo = new FirmwareVersionInfo();
                // An entry whose version can't be parsed is logged and skipped, so one bad entry
                // doesn't fail the whole list.
                if (!firmwareVersionInfo.setFromJSONObject(versionEntryJSONObject)) {
                    Log.e(TAG, "Failed to get the firmware version info");
                } else {
                    versions.add(firmwareVersionInfo);
                }
            }
            // Success is reported even if entries were skipped. A non-object element throws inside
            // the loop and ends it, but entries added before it stay in the list.
            success = true;
        } catch (JSONException e) {
            // Do nothing.
        }

        return success;
    }

    /**
     * Returns the first entry whose type matches ignoring case, or null when none does.
     */
    public FirmwareVersionInfo get(String radarTypeToFind) {
        for (FirmwareVersionInfo firmwareVersionInfo : versions) {
            if (firmwareVersionInfo.type.equalsIgnoreCase(radarTypeToFind)) {
                return firmwareVersionInfo;
            }
        }

        return null;
    }

}
