// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics), which
// no registry serves: only the members this app calls. It sends nothing; it logs what it is given.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Logs the key and its value; a null value clears the key. */
    public void setCustomKey(String key, String value) {
        if (value == null) {
            Log.d(TAG, "custom key cleared: " + key);
        } else {
            Log.d(TAG, "custom key " + key + " = " + value);
        }
    }
}
