/*
 * Fills one firmware entry (radar type, latest version number, download URI) from JSON text or a
 * JSON object, and reports failure as a false return rather than an exception.
 */
package com.prilavan.radarsync.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareVersionInfo {

    private static final String RADAR_TYPE_JSON_FIELD_NAME = "type";
    private static final String LATEST_VERSION_JSON_FIELD_NAME = "latest_version";
    private static final String FW_DOWNLOAD_URI_JSON_FIELD_NAME = "firmware_download_uri";

    public String type;
    public int latestVersion;
    public String downloadUri;
    public boolean isCached;

    /**
     * Returns false when the text isn't a JSON object. It also returns false when
     * setFromJSONObject fails, and in that case some fields may already be set.
     */
    public boolean setFromJSON(String jsonString) {
        boolean success = false;

        try {
            JSONObject json = new JSONObject(jsonString);
            success = setFromJSONObject(json);
        } catch (JSONException e) {
            // Do nothing.
        }

        return success;
    }

    public boolean setFromJSONObject(JSONObject jsonObject) {
        boolean success = false;

        try {
            type = jsonObject.optString(RADAR_TYPE_JSON_FIELD_NAME).toString();
            // optString yields an empty string for a missing key, so a missing or non-numeric
            // version makes parseInt throw. By then type is already assigned, so a false result
            // can leave that field changed.
            latestVersion = Integer.parseInt(jsonObject.optString(LATEST_VERSION_JSON_FIELD_NAME).toString());
            downloadUri = jsonObject.optString(FW_DOWNLOAD_URI_JSON_FIELD_NAME).toString();
            success = true;
        } catch (NumberFormatException e) {
            // Do nothing.
        }

        return success;
    }

}
