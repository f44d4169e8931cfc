/*
 * Fetches a firmware version list as JSON over HTTP with Volley and hands the result to a
 * CompletionCallback. checkNow picks the entry whose type matches the connected radar's type name,
 * while getAll parses every entry through FirmwareVersions. Each call builds a new request queue
 * and stores it in mRequestQueue, so cancel reaches only the newest queue's checkNow request.
 * getRadarNameBasedOnHWVer maps the radar's hardware version to a type name without a network
 * call.
 */
package com.prilavan.radarsync.controllers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.prilavan.radarsync.helpers.CompletionCallback;
import com.prilavan.radarsync.model.FirmwareVersionInfo;
import com.prilavan.radarsync.model.FirmwareVersions;
import com.prilavan.radarsync.model.RadarTypeEnum;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.RadarManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckFirmwareUpdateController {
    private static final String TAG = CheckFirmwareUpdateController.class.getSimpleName();

    public static final String REQUEST_BASE_URI = "https://firmware-vendor.example/radar/fw_versions.json";
    private static final String SEARCH_REQUEST_TAG = "searchFirmwareUpdateRequest";
    /**
     * Tag on getAll requests; cancel does not use it, so a list request keeps running.
     */
    private static final String LIST_REQUEST_TAG = "lostFirmwareUpdateRequest";
    private Context mContext;
    private RequestQueue mRequestQueue;

    public CheckFirmwareUpdateController(Context context) {
        mContext = context;
    }

    public void checkNow(final CompletionCallback<FirmwareVersionInfo> completion) {
        // The radar is captured when the call is made, so the response is matched against that
        // radar's type even if another connects in the meantime.
        final BaseRadar theRadar = RadarManager.getRadar();

        if (isOnline()) {
            mRequestQueue = Volley.newRequestQueue(mContext);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, REQUEST_BASE_URI,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A null radar is reported as a failure only after the request has
                            // returned.
                            if (theRadar != null) {
                                // parseSearchResponse returns null when no entry matches or the
                                // JSON is malformed, so onCompleted can receive null.
                                FirmwareVersionInfo result = parseSearchResponse(response, theRadar.getRadarType().getAsEnum().name());
                                if (completion != null) {
                                    completion.onCompleted(result);
                                }
                            } else if (completion != null) {
                                completion.onFailed("Could not establish radar connection");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String errorMessage = "Request error: " + error.getMessage();
                    if (completion != null) {
                        completion.onFailed(errorMessage);
                    }
                }
            });

            stringRequest.setTag(SEARCH_REQUEST_TAG);
            mRequestQueue.add(stringRequest);
        } else if (completion != null) {
            completion.onCompleted(null);
        }
    }

    public String getRadarNameBasedOnHWVer() {
        BaseRadar theRadar = RadarManager.getRadar();
        if (theRadar == null) {
            return null;
        }
        int hwVerNum = theRadar.getRadarHwVerNum();

        // Dividing by 100 keeps the hundreds digit: version 512 gives 5 and "SpeedLane", and 705
        // gives 7 and DR600.
        switch (hwVerNum / 100) {
            case 4:
                return RadarTypeEnum.DC310.name();
            case 5:
                return "SpeedLane";
            case 6:
                return "PD420/SS400";
            case 7:
                return RadarTypeEnum.DR600.name();
            case 3:
                return RadarTypeEnum.PD300.name();
            case 2:
                return RadarTypeEnum.SS300.name();
            // Anything else, including values under 200 and values of 800 or more, falls back to
            // DR500.
            default:
                return RadarTypeEnum.DR500.name();
        }
    }

    public void getAll(final CompletionCallback<List<FirmwareVersionInfo>> completion) {
        // Unlike checkNow, there is no connectivity check here; a network failure arrives through
        // onFailed.
        mRequestQueue = Volley.newRequestQueue(mContext);
        RadarManager.getRadar();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, REQUEST_BASE_URI,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List<FirmwareVersionInfo> versions = parseListResponse(response);
                        if (completion != null) {
                            completion.onCompleted(versions);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String concatenation turns a null error message into "Request error: null".
                String errorMessage = "Request error: " + error.getMessage();
                if (completion != null) {
                    completion.onFailed(errorMessage);
                }
            }
        });

        stringRequest.setTag(LIST_REQUEST_TAG);
        mRequestQueue.add(stringRequest);
    }

    private FirmwareVersionInfo parseSearchResponse(String response, String radarType) {
        FirmwareVersionInfo result = new FirmwareVersionInfo();
        try {
            JSONObject inData = new JSONObject(response);
            JSONArray versions = inData.optJSONArray("versions");
            if (versions != null && versions.length() > 0) {
                for (int i = 0; i < versions.length(); i++) {
                    JSONObject jsonObject = versions.getJSONObject(i);
                    // Type names match ignoring case, and the first matching entry wins.
                    if (jsonObject.optString("type", "").toLowerCase().equalsIgnoreCase(radarType.toLowerCase())){
                        result.setFromJSONObject(jsonObject);
                        return result;
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error falls through to the logged null return below.
            e.printStackTrace();
        }

        Log.e(TAG, "Failed to get the firmware version info for type: " + radarType);
        return null;
    }

    private List<FirmwareVersionInfo> parseListResponse(String response) {
        FirmwareVersions fwVersions = new FirmwareVersions();
        fwVersions.setFromJSON(response);
        return fwVersions.versions;
    }

    public void cancel() {
        if (mRequestQueue != null) {
            // Does nothing until a checkNow or getAll call has created a queue.
            mRequestQueue.cancelAll(SEARCH_REQUEST_TAG);
        }
    }

    public boolean isOnline() {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // With no active network, getActiveNetworkInfo yields null and the resulting exception
            // is caught, so the method returns false.
            return netInfo.isConnectedOrConnecting();
        } catch (Exception exception) {
            return false;
        }
    }
}
