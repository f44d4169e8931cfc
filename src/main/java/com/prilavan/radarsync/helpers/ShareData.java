/*
 * Builds ACTION_SEND intents that hand a file to another app as a FileProvider content URI with
 * read access granted, and opens the system chooser for them. When a listener is given,
 * createChooser registers a one-shot receiver and hands the chooser a PendingIntent that
 * broadcasts the picked component back. pendingReceiver is shared by all calls and holds at most
 * one live receiver, so a newer chooser unregisters the older one's. The picked app's label comes
 * from PackageManager, with the package name as fallback.
 */
package com.prilavan.radarsync.helpers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.prilavan.radarsync.R;

import java.io.File;

/**
 * Shares a file with another app through the FileProvider, by a chooser or straight to a given app.
 */
public class ShareData {

    /**
     * Private broadcast action for the chooser's result; the broadcast is limited to this package
     * by setPackage below.
     */
    private static final String ACTION_SHARE_APP_CHOSEN = "com.prilavan.radarsync.SHARE_APP_CHOSEN";

    // Receiver of the last chooser that has not reported a pick yet
    private static BroadcastReceiver pendingReceiver;

    // Told which app the user picked in the chooser
    public interface OnSelectionListener {
        void onSelection(String label, String packageName, String className);
    }

    public static Uri getUri(Context context, String filePath) {
        // The authority is the app's package name plus the dot_provider string, and FileProvider
        // rejects a file outside the paths configured for it.
        return FileProvider.getUriForFile(context,
                context.getApplicationContext().getPackageName() + context.getString(R.string.dot_provider),
                new File(filePath));
    }

    public static Intent buildIntent(Context context, String filePath, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, getUri(context, filePath));
        intent.putExtra(Intent.EXTRA_SUBJECT, new File(filePath).getName());
        // Lets the receiving app read the content URI without the file itself being exposed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static Intent buildIntent(Context context, String filePath, String serialId, String bodyText, String mimeType) {
        Intent intent = buildIntent(context, filePath, mimeType);
        // Replaces the subject set by the other overload, e.g. serial "12345" and file
        // "/x/log.csv" give "Radar 12345: log.csv".
        intent.putExtra(Intent.EXTRA_SUBJECT, "Radar " + serialId + ": " + new File(filePath).getName());
        intent.putExtra(Intent.EXTRA_TEXT, bodyText);
        return intent;
    }

    /**
     * Shows the app chooser for intent; the listener, if any, is told which app was picked.
     */
    public static void createChooser(@Nullable Context context, Intent intent, String title, @Nullable OnSelectionListener listener) {
        // With no context nothing is shown and the listener is never called.
        if (context == null) {
            return;
        }
        Intent chooser;
        if (listener != null) {
            Context appContext = context.getApplicationContext();
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent result) {
                    // Ignores a broadcast reaching a receiver that was replaced or has already
                    // handled one, so it never unregisters twice.
                    if (pendingReceiver != this) {
                        return;
                    }
                    // Cleared and unregistered before the listener runs, so each chooser reports
                    // at most one pick.
                    pendingReceiver = null;
                    appContext.unregisterReceiver(this);
                    ComponentName chosen = result.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
                    // Without a picked component, the listener is not called.
                    if (chosen != null) {
                        listener.onSelection(getAppLabel(ctx, chosen.getPackageName()), chosen.getPackageName(), chosen.getClassName());
                    }
                }
            };
            if (pendingReceiver != null) {
                // The older chooser's listener will never be told of a pick.
                appContext.unregisterReceiver(pendingReceiver);
            }
            pendingReceiver = receiver;
            ContextCompat.registerReceiver(appContext, receiver, new IntentFilter(ACTION_SHARE_APP_CHOSEN),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
            Intent chosenIntent = new Intent(ACTION_SHARE_APP_CHOSEN).setPackage(appContext.getPackageName());
            // Request code 0 with FLAG_UPDATE_CURRENT makes every chooser reuse one PendingIntent;
            // it is mutable so the system can add the chosen component to it.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, chosenIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            chooser = Intent.createChooser(intent, title, pendingIntent.getIntentSender());
        } else {
            chooser = Intent.createChooser(intent, title);
        }
        // Needed because context may be an application context, not an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    private static String getAppLabel(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
