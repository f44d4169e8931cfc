/*
 * Stores a username and password per device address in the private signInConfig SharedPreferences
 * file, under keys made of a prefix plus the address. initInstance must run before getInstance,
 * which returns null until then; later initInstance calls keep the first instance and ignore their
 * context.
 */
package com.prilavan.radarsync.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the remembered sign-in credentials of each radar, by device address.
 */
public class SignInConfigMgr {

    private static SignInConfigMgr sInstance = null;

    private static final String PREFS_NAME = "signInConfig";
    /**
     * E.g. address "AA:BB" gives the keys "username:AA:BB" and "password:AA:BB".
     */
    private static final String KEY_USERNAME = "username:";
    private static final String KEY_PASSWORD = "password:";

    private final SharedPreferences mSharedPrefs;

    private SignInConfigMgr(Context context) {
        mSharedPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void initInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SignInConfigMgr(context);
        }
    }

    public static SignInConfigMgr getInstance() {
        return sInstance;
    }

    /**
     * @return the stored credentials, or null when none are stored for this address
     */
    public SignInInfo getSignInForDeviceAddress(String deviceAddress) {
        String username = mSharedPrefs.getString(KEY_USERNAME + deviceAddress, null);
        // Only the username decides whether an entry exists; a missing password still gives a
        // SignInInfo with a null password.
        if (username == null) {
            return null;
        }
        return new SignInInfo(username, mSharedPrefs.getString(KEY_PASSWORD + deviceAddress, null));
    }

    public void setSignInForDeviceAddress(String deviceAddress, SignInInfo signInInfo) {
        // apply writes to disk later, but reads through these preferences see the new values at
        // once.
        mSharedPrefs.edit()
                .putString(KEY_USERNAME + deviceAddress, signInInfo.getUsername())
                .putString(KEY_PASSWORD + deviceAddress, signInInfo.getPassword())
                .apply();
    }

    public void removeSignInForDeviceAddress(String deviceAddress) {
        mSharedPrefs.edit()
                .remove(KEY_USERNAME + deviceAddress)
                .remove(KEY_PASSWORD + deviceAddress)
                .apply();
    }
}
