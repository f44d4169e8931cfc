package com.prilavan.radarsync.helpers;

import android.app.Activity;
import android.content.Intent;
import android.webkit.MimeTypeMap;

/**
 * The app the user chose to share data with by default, kept in the preferences.
 */
public class ShareDataPrefs {

    private static final String KEY_SHARE_APP_PACKAGE = "share_app_package";
    private static final String KEY_SHARE_APP_CLASS = "share_app_class";

    // null when no app is saved
    public static String getDefaultShareAppPackageContext(Activity activity) {
        // A null activity gives null, as when nothing is saved.
        return activity == null ? null : Utils.getSharedPreference(activity).getString(KEY_SHARE_APP_PACKAGE, null);
    }

    public static String getDefaultShareAppPackageClassName(Activity activity) {
        return activity == null ? null : Utils.getSharedPreference(activity).getString(KEY_SHARE_APP_CLASS, null);
    }

    public static void savePreferences(Activity activity, String packageName, String className) {
        // Package and class go in one edit, so they are saved together. apply() writes to disk
        // asynchronously.
        Utils.getSharedPreference(activity).edit()
                .putString(KEY_SHARE_APP_PACKAGE, packageName)
                .putString(KEY_SHARE_APP_CLASS, className)
                .apply();
    }

    /**
     * Sends the file straight to the saved app.
     *
     * @param type a MIME type, or a file extension such as "jpg"
     * @return false when no app is saved or the saved app cannot take the file
     */
    public static boolean shareDataUsingDefaultApp(Activity activity, String filePath, String type) {
        String mimeType = type.contains("/") ? type : MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
        return sendToDefaultApp(activity, ShareData.buildIntent(activity, filePath, mimeType == null ? "*/*" : mimeType));
    }

    /**
     * Sends the share intent straight to the saved app.
     *
     * @return false, with the intent left as it was, when no app is saved or the saved app cannot
     * take it
     */
    public static boolean sendToDefaultApp(Activity activity, Intent intent) {
        String packageName = getDefaultShareAppPackageContext(activity);
        String className = getDefaultShareAppPackageClassName(activity);
        // Both parts must be saved; either one missing means there is no default.
        if (packageName == null || className == null) {
            return false;
        }
        intent.setClassName(packageName, className);
        // Intent.resolveActivity returns an explicit component as it is, installed or not
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            // Clearing the component lets the caller pass the same intent to a chooser instead.
            intent.setComponent(null);
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
