/*
 * Hosts ProgramFirmwareView and ties it to the activity lifecycle: saved state goes to the view on
 * creation and on save, the bootloader flag from the launching intent is forwarded, and the
 * firmware file the user picks comes back through onActivityResult. The Up button defers to the
 * view, which reports whether a running job may be cancelled before the activity finishes.
 */
package com.prilavan.radarsync;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.prilavan.radarsync.comms.Constants;
import com.prilavan.radarsync.views.ProgramFirmwareView;

/**
 * Used to gather information in order to program the Radar Firmware
 */
public class ProgramFirmwareActivity extends AppCompatActivity {

    /**
     * Intent extra for the bootloader flag; it reads as false when absent.
     */
    public static final String ARG_BOOTLOADER_ACQUIRED_PARAM = "bootLoaderAcquired";
    private ProgramFirmwareView mProgramView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_firmware);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mProgramView = findViewById(R.id.programFirmwareView);
        // savedInstanceState is null on first launch and is passed to the view as is.
        mProgramView.onRecallInstanceState(savedInstanceState);

        if (getIntent() != null) {
            boolean acquired = getIntent().getBooleanExtra(ARG_BOOTLOADER_ACQUIRED_PARAM, false);
            mProgramView.setBootloaderAcquired(acquired);
        }

        // Allows the view to finish this activity itself once programming is done.
        mProgramView.enableFinishActivityWhenDone(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mProgramView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The activity finishes only when the listener reports allow as true; returning true
            // consumes the event either way.
            mProgramView.confirmCancelIfRunning(new ProgramFirmwareView.ConfirmCancelListener() {
                @Override
                public void onConfirmed(boolean allow) {
                    if (allow) {
                        finish();
                    }
                }
            });

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Handles only the firmware file request; a null result intent returns without changes.
        if (requestCode == Constants.OPEN_FIRMWARE_FILE_REQUEST_CODE) {
            if (intent == null) {
                return;
            }

            Uri uri = intent.getData();
            // Queries the picked document's metadata for its display name; a null cursor or an
            // empty result leaves the view unchanged.
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return;
            }
            int nameColIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }

            // The cursor is closed on every path after it has been opened.
            mProgramView.setFirmwareFile(intent.getData(), cursor.getString(nameColIndex));
            cursor.close();
        }
    }
}
