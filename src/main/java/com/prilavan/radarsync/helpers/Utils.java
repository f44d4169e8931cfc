/*
 * Static helpers for the app. They build a device name from a serial id, parse numeric text, turn
 * seconds since 1970 into a Date, enable or disable whole view trees, hide the soft keyboard, pick
 * the radar protocol from the advanced-menu flag, read the default shared preferences and attach
 * debounced click listeners. logVariablesInChunks turns the variable list held by RadarConfigs
 * into JSON. It stores that JSON as Crashlytics custom keys in 1000-character pieces, after
 * clearing the pieces it will not overwrite. Utils itself keeps no static state.
 */
package com.prilavan.radarsync.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilavan.radarsync.comms.ConnectedThread;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.model.radars.DataValue;
import com.prilavan.radarsync.model.radars.RadarConfigs;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utils {
    /**
     * Each constant carries an int code read through getType: PHOTO_MANAGER is 0 and FILE_MANAGER
     * is 1.
     */
    public enum FileManagerTypes {
        PHOTO_MANAGER(0),
        FILE_MANAGER(1)
        ;

        private final int type;
        FileManagerTypes( int type ) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    };

    /**
     * Keeps the last six characters, so "A1B2C3D4E5" gives "HR-BT-C3D4E5". A serial shorter than
     * six characters gives null, and a null serial throws NullPointerException.
     */
    public static String getDeviceNameFromSerialId( String serialId ) {
        String returnValue = null;
        if (serialId.length() >= 6) {
            returnValue = "HR-BT-" + serialId.substring(serialId.length() - 6);
        }
        return returnValue;
    }

    /**
     * Parses the digits of a number-only field. More digits than an int holds give
     * Integer.MAX_VALUE, which every range check on such a field refuses.
     */
    public static int parseDigits( CharSequence digits ) {
        try {
            return Integer.parseInt(String.valueOf(digits));
        } catch (NumberFormatException e) {
            // Any text parseInt refuses, such as empty text or "12a", also lands here; a leading
            // minus still parses, so "-5" returns -5.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * The cast to long comes before the multiply, so 1,700,000,000 seconds becomes
     * 1,700,000,000,000 ms instead of overflowing int. Negative offsets give times before the
     * epoch.
     */
    public static Date UNIXtoDateTime( int s1970offset ) {
        long epoch;

        // convert seconds to milliseconds
        epoch = (long) s1970offset * 1000;

        // create a new date based on the UNIX time
        Date date = new Date(epoch);

        return date;
    }

    /**
     * Recurses depth-first, so every descendant of a ViewGroup gets the same flag, not just its
     * direct children.
     */
    public static void setViewAndChildrenEnabled( View view, boolean enabled ) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewAndChildrenEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    public static void hideSoftKeyboard( Activity activity ) {
        InputMethodManager inputMethodManager = (InputMethodManager)  activity.getSystemService( Activity.INPUT_METHOD_SERVICE );
        // Does nothing unless the input method is accepting text and some view has focus, because
        // the window token comes from the focused view.
        if (inputMethodManager.isAcceptingText()) {
            if (activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        activity.getCurrentFocus().getWindowToken(),
                        0
                );
            }
        }
    }

    public static void changeProtocol( boolean showAdvancedMenu ) {
        // true selects the ASCII protocol and false the HR protocol; the choice goes to the shared
        // DeviceMgr instance.
        ConnectedThread.ProtocolType protocol =
                showAdvancedMenu ? ConnectedThread.ProtocolType.PROTOCOL_ASCII : ConnectedThread.ProtocolType.PROTOCOL_HR;
        DeviceMgr.getInstance().setProtocol(protocol);
    }

    public static SharedPreferences getSharedPreference(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static Boolean isAdvancedMenuEnabled(Context context){
        SharedPreferences preferences = getSharedPreference(context);
        // A missing "show_advanced_menu" entry reads as false.
        boolean isEnabled = preferences.getBoolean("show_advanced_menu",false);
        return isEnabled;
    }

    public static void onDelayedClick( View view, long delay, View.OnClickListener listener ) {
        // Replaces any listener already set on the view; the delay and the real listener are
        // handed to DebouncedOnClickListener.
        view.setOnClickListener( new DebouncedOnClickListener(delay, listener) );
    }

    public static void logVariablesInChunks() {
        String variablesJson = convertListToJson(RadarConfigs.getInstance().variableList);
        int maxChunkSize = 1000;
        int totalLength = variablesJson.length();
        // For example, 2,500 characters gives ceil(2.5) = 3 chunks of 1000, 1000 and 500
        // characters, stored as "Variables Part0" to "Variables Part2". An empty list still
        // serialises to "[]" and gives one chunk.
        int numChunks = (int) Math.ceil((double) totalLength / maxChunkSize);

        // clear all the leftover keys before setting new ones
        clearLeftoverKeys( numChunks );
        for (int i = 0; i < numChunks; i++) {
            int startIndex = i * maxChunkSize;
            int endIndex = Math.min(startIndex + maxChunkSize, totalLength);
            String chunk = variablesJson.substring(startIndex, endIndex);

            FirebaseCrashlytics.getInstance().setCustomKey("Variables Part" + i, chunk);
        }
    }

    /**
     * Sets keys numKeys through 9 to null, removing pieces left by an earlier, longer list without
     * touching the ones about to be written. With 10 or more chunks the loop does nothing, so
     * pieces from Part10 upward are never cleared.
     */
    private static void clearLeftoverKeys( int numKeys ) {
        for (int i = numKeys; i < 10; i++) {
            FirebaseCrashlytics.getInstance().setCustomKey("Variables Part" + i, (String) null);
        }
    }

    /**
     * An exception inside the loop ends it, and the array built so far is still returned, so the
     * JSON can hold fewer entries than the list.
     */
    private static String convertListToJson(List<DataValue>variables) {
        JSONArray jsonArray = new JSONArray();

        try {
            for (DataValue variable : variables) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", variable.getName());
                jsonObject.put("value", variable.getData());
                jsonArray.put(jsonObject);
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }


        return jsonArray.toString();
    }
}
