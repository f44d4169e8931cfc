package com.prilavan.radarsync;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.prilavan.radarsync.comms.OnFilePickerRequestedListener;
import com.prilavan.radarsync.comms.OnShareAppChooserRequestedListener;
import com.prilavan.radarsync.comms.OneTapCustomPreference;
import com.prilavan.radarsync.helpers.ShareDataPrefs;
import com.prilavan.radarsync.helpers.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The app's preferences: the advanced menu, the download batch size and the one-tap operation's
 * steps, with the location CSV file and the default share app they use; and the firmware
 * programming logs, to e-mail or delete.
 */
public class SettingsActivity extends AppCompatActivity implements OnFilePickerRequestedListener,
        OnShareAppChooserRequestedListener {

    private static final String KEY_ONE_TAP = "one_tap_operation";

    private final ActivityResultLauncher<String> mPickFile =
            registerForActivityResult(new ActivityResultContracts.GetContent(), this::onFilePicked);
    private PreferenceFragment mPreferences;

    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
            // The firmware programming log (LogToFile) is sent or deleted from here
            findPreference("send_firmware_logs").setOnPreferenceClickListener(preference -> {
                LogToFile.get().sendLogEmail();
                return true;
            });
            findPreference("delete_firmware_logs").setOnPreferenceClickListener(preference -> {
                LogToFile.get().clearLogAndZipFiles();
                return true;
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.settings);
        mPreferences = new SettingsFragment();
        getFragmentManager().beginTransaction().replace(android.R.id.content, mPreferences).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpTo(this, new Intent(this, MainActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private OneTapCustomPreference getOneTapPreference() {
        return (OneTapCustomPreference) mPreferences.findPreference(KEY_ONE_TAP);
    }

    // The location CSV is copied into the app's files folder, where the location picker reads it
    @Override
    public void onPickFileRequested() {
        mPickFile.launch("*/*");
    }

    private void onFilePicked(Uri uri) {
        if (uri == null) {
            return;
        }
        String fileName = uri.getLastPathSegment();
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
                fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
        }
        if (fileName != null) {
            fileName = new File(fileName).getName();
        }
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(new File(getFilesDir(), fileName))) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        Utils.getSharedPreference(this).edit().putString("saved_file_name", fileName).apply();
        getOneTapPreference().onFileNameUpdated(fileName);
    }

    // Lists the apps that can receive a shared file; the one picked becomes the default
    @Override
    public void onShareAppChooserRequested() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("*/*");
        List<ResolveInfo> apps = getPackageManager().queryIntentActivities(send, 0);
        CharSequence[] labels = new CharSequence[apps.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = apps.get(i).loadLabel(getPackageManager());
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.pref_default_share_app)
                .setItems(labels, (dialog, which) -> {
                    ResolveInfo app = apps.get(which);
                    ShareDataPrefs.savePreferences(this, app.activityInfo.packageName, app.activityInfo.name);
                    getOneTapPreference().refreshDefaultAppIcon();
                })
                .show();
    }
}
