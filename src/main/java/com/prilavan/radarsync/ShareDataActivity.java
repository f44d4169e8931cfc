package com.prilavan.radarsync;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prilavan.radarsync.helpers.ShareData;
import com.prilavan.radarsync.helpers.ShareDataPrefs;

import java.io.File;

/**
 * Shares one file (a .dat or a zip) and finishes with RESULT_OK once the share is handed on.
 * Extras: "downloadedDataFilePath", "type" (MIME type, "text/html" when absent), and optionally
 * "serial-id" and "plane-text" (subject and body) and "location_id_subject" (replaces the subject).
 * The default share app saved in the preferences gets the file straight away; without one, or
 * when it cannot take the file, the app chooser is shown.
 */
public class ShareDataActivity extends AppCompatActivity {

    public static final String EXTRA_FILE_PATH = "downloadedDataFilePath";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_SERIAL_ID = "serial-id";
    public static final String EXTRA_PLANE_TEXT = "plane-text";
    public static final String EXTRA_LOCATION_ID_SUBJECT = "location_id_subject";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent in = getIntent();
        String filePath = in.getStringExtra(EXTRA_FILE_PATH);
        String type = in.getStringExtra(EXTRA_TYPE);
        if (type == null) {
            type = "text/html";
        }
        String serialId = in.getStringExtra(EXTRA_SERIAL_ID);
        String planeText = in.getStringExtra(EXTRA_PLANE_TEXT);
        String subject = in.getStringExtra(EXTRA_LOCATION_ID_SUBJECT);

        // A missing extra and a path that is not an existing file both end here, with
        // RESULT_CANCELED and nothing shared.
        if (filePath == null || !new File(filePath).isFile()) {
            Toast.makeText(this, getString(R.string.message_no_files_are_selected), Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // Only when a serial id is given are the subject and body (serial id and "plane-text")
        // built into the share.
        Intent shareIntent = serialId != null
                ? ShareData.buildIntent(this, filePath, serialId, planeText, type)
                : ShareData.buildIntent(this, filePath, type);
        // An empty subject is ignored, so the subject set by buildIntent stays.
        if (subject != null && !subject.isEmpty()) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }

        // This is false when no default app is saved or it cannot take the file, and then the
        // chooser is shown instead.
        if (!ShareDataPrefs.sendToDefaultApp(this, shareIntent)) {
            ShareData.createChooser(this, shareIntent, getString(R.string.share_using), null);
        }

        // RESULT_OK means only that the share was handed on. The receiving app's result is not
        // waited for.
        setResult(RESULT_OK);
        finish();
    }
}
