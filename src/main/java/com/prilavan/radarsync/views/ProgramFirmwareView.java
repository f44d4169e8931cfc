/*
 * Lets the user pick a firmware file, copies it into the app's external files directory, and
 * drives a LegacyFirmware load while showing its progress and status. setFirmwareFile checks the
 * picked path against a name pattern built from the connected radar's type, and getFileFromUri
 * copies the content into mPathFile. The action button starts a load, or pauses it and asks for
 * confirmation to cancel. LegacyFirmware reports back through the FirmwareLoadListener callbacks,
 * which update the text, the progress bar and the in-progress flag. The progress, status, file
 * path and flag are saved to a Bundle and restored from it so they survive recreation.
 */
package com.prilavan.radarsync.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.bootloader.FirmwareLoadListener;
import com.prilavan.radarsync.bootloader.LegacyFirmware;
import com.prilavan.radarsync.comms.Constants;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.model.FirmwareVersionInfo;
import com.prilavan.radarsync.model.RadarTypeEnum;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.RadarManager;
import com.prilavan.radarsync.service.DownloadFirmwareService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProgramFirmwareView extends LinearLayout implements FirmwareLoadListener {
    private View mProgramRunningView;
    private TextView mFilenameView;
    private Button mSelectButton;
    private Button mActionButton;
    private ProgressBar mProgressBar;
    private TextView mStatusText;
    /**
     * initializeViews casts the context, so the view must be created with an Activity context.
     */
    private Activity mActivity;
    private TextView mBootloaderTextView;
    private File mPathFile;
    /**
     * Passed to LegacyFirmware.load unchanged; set from outside through setBootloaderAcquired.
     */
    private boolean mBootloaderAcquired = false;
    /**
     * Guards start and cancel, is saved across recreation, and is cleared only in
     * finishFirmwareUpgrade.
     */
    private boolean mIsUpgradeInProgress = false;
    private boolean mDoFinishActivityWhenDone = false;

    /**
     * These keys pair onSaveInstanceState with onRecallInstanceState; renaming one breaks
     * restoring.
     */
    private static final String ARG_UPGRADE_FW_IN_PROGRESS_PARAM = "inProgress";
    private static final String ARG_UPGRADE_FW_FILE_PATH_PARAM = "firmwareFilePath";
    private static final String ARG_UPGRADE_FW_BOOTLOADER_VER_PARAM = "bootloaderVersion";
    private static final String ARG_UPGRADE_FW_STATUS_PARAM = "status";
    private static final String ARG_UPGRADE_FW_PROGRESS_PARAM = "progress";

    private final static String TAG = "ProgramFirmwareView";

    private void initializeViews(Context context) {
        mActivity = (Activity) context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.program_firmware_view, this);
    }

    /**
     * Constructor
     * */
    public ProgramFirmwareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public ProgramFirmwareView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
    }

    public ProgramFirmwareView(Context context) {
        super(context);
        initializeViews(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mProgramRunningView = findViewById(R.id.programRunning);
        mFilenameView = (TextView)findViewById(R.id.filenameTextView);
        mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
        mSelectButton = (Button)findViewById(R.id.selectButton);
        mSelectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String[] EXTRA_MIME_TYPES = {"application/x-maker"};
                Intent intent;
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, EXTRA_MIME_TYPES);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setDataAndType(
                        Uri.parse(mActivity.getExternalFilesDir(null)
                                .getAbsolutePath()),
                        "application/x-maker");
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                // The picked document returns to the Activity under this request code, not to this
                // view.
                mActivity.startActivityForResult(intent, Constants.OPEN_FIRMWARE_FILE_REQUEST_CODE);
            }
        });

        mActionButton = (Button)findViewById(R.id.actionButton);
        mActionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ProgramFirmwareView.this.startOrCancel();
            }
        });

        mBootloaderTextView = (TextView)findViewById(R.id.bootloaderTextView);
        mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Progress runs from 0 to 1000, so updateStatus scales a fraction in 0..1 by 1000.
        mProgressBar.setMax(1000);

        mStatusText = (TextView)findViewById(R.id.statusTextView);
        // Replaces whatever listener LegacyFirmware held before, so only the most recently
        // inflated view gets callbacks.
        LegacyFirmware.getInstance().setListener(this);
    }

    public void onSaveInstanceState(Bundle savedInstance) {
        savedInstance.putBoolean(ARG_UPGRADE_FW_IN_PROGRESS_PARAM, mIsUpgradeInProgress);
        // A null path is stored when no file has been picked, and restoring then disables the
        // action button.
        savedInstance.putString(ARG_UPGRADE_FW_FILE_PATH_PARAM, mPathFile != null ? mPathFile.getAbsolutePath():null);
        savedInstance.putString(ARG_UPGRADE_FW_BOOTLOADER_VER_PARAM, mBootloaderTextView.getText().toString());
        savedInstance.putString(ARG_UPGRADE_FW_STATUS_PARAM, mStatusText.getText().toString());
        savedInstance.putInt(ARG_UPGRADE_FW_PROGRESS_PARAM, mProgressBar.getProgress());
    }

    public void onRecallInstanceState(Bundle b) {
        if (b != null) {
            mIsUpgradeInProgress = b.getBoolean(ARG_UPGRADE_FW_IN_PROGRESS_PARAM);
            String s = b.getString(ARG_UPGRADE_FW_FILE_PATH_PARAM);
            if (s != null) {
                mPathFile = new File(s);
                mFilenameView.setText(mPathFile.getName());
                mActionButton.setEnabled(true);
            } else {
                mPathFile = null;
                mFilenameView.setText("Filename");
                mActionButton.setEnabled(false);
            }

            mBootloaderTextView.setText(b.getString(ARG_UPGRADE_FW_BOOTLOADER_VER_PARAM));
            mStatusText.setText(b.getString(ARG_UPGRADE_FW_STATUS_PARAM));
            mProgressBar.setProgress(b.getInt(ARG_UPGRADE_FW_PROGRESS_PARAM));

            // Only the running layout is restored here; this does not restart the load itself,
            // which keeps its own state in the LegacyFirmware singleton.
            if (mIsUpgradeInProgress) {
                mSelectButton.setVisibility(View.INVISIBLE);
                mProgramRunningView.setVisibility(View.VISIBLE);
                mActionButton.setText("Cancel");
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // A rotation recreates the view while the upgrade goes on, so a running load is cancelled
        // only when the activity is really leaving.
        if(mIsUpgradeInProgress && !mActivity.isChangingConfigurations())
            cancelFirmwareUpgrade(false);
    }

    public interface ConfirmCancelListener {
        void onConfirmed(boolean canceled);
    }

    /**
     * When nothing is running, this disconnects at once and reports confirmed; otherwise
     * confirmation waits for the dialog, and "Never mind" or back never calls l.
     */
    public void confirmCancelIfRunning(ConfirmCancelListener l) {
        if(mIsUpgradeInProgress) {
            confirmCancelFirmwareUpgrade(l);
        } else {
            DeviceMgr.getInstance().disconnect();
            if(l != null) {
                 l.onConfirmed(true);
            }
        }
    }

    private void startOrCancel() {
        if(!mIsUpgradeInProgress) {
            startFirmwareUpgrade();
        } else {
            // Pausing before the dialog keeps the load still while the user decides; every dialog
            // exit either cancels or calls resume().
            LegacyFirmware.getInstance().pause();
            confirmCancelFirmwareUpgrade(null);
        }
    }
    private void startFirmwareUpgrade() {
        // The flag is set before load() so that a callback fired during load finds the upgrade
        // marked as running.
        mIsUpgradeInProgress = true;
        mStatusText.setText("Initializing...");
        mProgressBar.setProgress(0);
        mSelectButton.setVisibility(View.INVISIBLE);
        mProgramRunningView.setVisibility(View.VISIBLE);
        mActionButton.setText("Cancel");
        LegacyFirmware.getInstance().load(mActivity, mBootloaderAcquired, this);
    }

    private void confirmCancelFirmwareUpgrade(final ConfirmCancelListener listener) {
        final AlertDialog dlg = new AlertDialog.Builder(mActivity)
                .setTitle("Confirm Cancel")
                .setMessage(R.string.confirm_cancel_fw_program)
                .setPositiveButton("Confirm Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passing null from startOrCancel means only this view reacts to the
                        // cancel.
                        cancelFirmwareUpgrade(true);
                        dialog.dismiss();
                        if(listener != null) {
                            listener.onConfirmed(true);
                        }
                    }
                })
                .setNegativeButton("Never mind", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LegacyFirmware.getInstance().resume();
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        LegacyFirmware.getInstance().resume();
                    }
                }).create();

        // The button exists only once the dialog is shown, so its typeface is set in the show
        // callback.
        dlg.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dlg.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTypeface(null, Typeface.BOLD);
            }
        });

        dlg.show();
    }

    private void cancelFirmwareUpgrade(boolean showStartButton) {
        // The flag goes to LegacyFirmware, but the local layout always finishes with true, which
        // hides the progress view.
        LegacyFirmware.getInstance().cancel(showStartButton);
        finishFirmwareUpgrade(true);

        BaseRadar radar = RadarManager.getRadar();
        if(radar != null) {
            // Marks the current radar with setBootLoader(true) once the load has been cancelled.
            radar.setBootLoader(true);
        }
    }

    private void finishFirmwareUpgrade(boolean showStartButton) {
        mSelectButton.setVisibility(View.VISIBLE);
        // Passing false keeps the progress view on screen, so an error message in the status text
        // stays readable.
        if(showStartButton) {
            mProgramRunningView.setVisibility(View.GONE);
        }
        mActionButton.setText("Start");
        // Placeholder until onBootloaderVersion reports a value.
        mBootloaderTextView.setText("Determining...");

        mIsUpgradeInProgress = false;
    }

    @Override
    //FirmwareLoadListener implementation
    public File getFirmwareFile() {
        return mPathFile;
    }
    @Override
    public boolean getConfirmAction(final String title, final String msg) {
        // Every confirmation LegacyFirmware asks for is accepted without showing the user
        // anything.
        return true;
    }
    @Override
    public void onLoadStarted() {
    }
    @Override
    public void onError(String err) {
        mStatusText.setText(err);
        mProgressBar.setProgress(mProgressBar.getMax());
        // After an error the file is deleted, so a new load needs a new file to be picked.
        finishFirmwareUpgrade(false);
        mPathFile.delete();
    }
    @Override
    public void onSuccess() {
        mStatusText.setText("Success");
        mProgressBar.setProgress(mProgressBar.getMax());
        if(getContext() != null) {
            Toast.makeText(getContext(), "Programmed firmware successfully!", Toast.LENGTH_LONG).show();
        }
        finishFirmwareUpgrade(true);
        // Set through enableFinishActivityWhenDone; only a successful load closes the Activity.
        if(mDoFinishActivityWhenDone) {
            mActivity.finish();
        }
        mPathFile.delete();
    }
    @Override
    public void onBootloaderVersion(int version) {
        mBootloaderTextView.setText(String.valueOf(version));
    }
    @Override
    public void updateStatus(String status, float progress) {
        // For example, 0.4237 becomes Math.round(423.7) = 424 out of 1000.
        int prog = Math.round(progress * mProgressBar.getMax());
        mProgressBar.setProgress(prog);
        mStatusText.setText(status);
    }

    public void setBootloaderAcquired(boolean acquired) {
        mBootloaderAcquired = acquired;
    }

    public void enableFinishActivityWhenDone(boolean val) { mDoFinishActivityWhenDone = val; }
    public void setFirmwareFile(Uri uri, String fullPath) {
        // matches() tests the whole fullPath against the pattern, not just a part of it.
        Pattern pattern = Pattern.compile(getFirmwareFilterRegex());
        Matcher matcher = pattern.matcher(fullPath);
        if(matcher.matches()) {
            File f = getFileFromUri(uri, fullPath);
            if(f != null) {
                mPathFile = f;
                mFilenameView.setText(fullPath);
                // The action button turns on only when the copy exists on disk; a null copy keeps
                // the earlier file and text.
                mActionButton.setEnabled(mPathFile.getAbsoluteFile().exists());
            }
        } else {
            AlertDialog dialog = new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.alert)
                    .setMessage(R.string.invalid_firmware_file)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, (di, i) -> {
                        di.dismiss();
                    })
                    .create();
            dialog.show();
        }
    }

    private File getFileFromUri(Uri uri, String fileName) {
        final ContentResolver contentResolver = mActivity.getContentResolver();
        // try-with-resources closes the cursor on every path, including the early returns.
        try (Cursor cursor = contentResolver
                .query(uri, null, null, null, null)) {
            // Without a readable display name the given file name is used
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                // When the provider gives a display name, it replaces fileName and must be at
                // least 4 characters long and end in ".frm", otherwise nothing is copied.
                fileName = cursor.getString(columnIndex);
                if(fileName == null || fileName.length() < 4 ||
                        !fileName.substring(fileName.length()-4).equals(".frm")) {
                    return null;
                }
            }

            File path = new File(mActivity.getExternalFilesDir(null).getPath());
            if (!path.exists())
                if (!path.mkdir())
                    return null;

            File file = new File(path,fileName);
            // Canonical paths resolve "..", so a name like "../x.frm" resolves outside the files
            // directory and null is returned.
            String basePath = path.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(basePath))
                return null;
            FileOutputStream fos = new FileOutputStream(file);
            InputStream ios = mActivity.getContentResolver().openInputStream(uri);
            int read = 0;
            byte[] bytes = new byte[1024];

            // Copies in 1024-byte chunks until read() returns -1 at end of stream.
            while ((read = ios.read(bytes)) != -1) {
                fos.write(bytes, 0, read);
            }
            ios.close();
            fos.flush();
            fos.close();
            return file;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private String getFirmwareFilterRegex() {
        // Accepts any path ending in ".fr" or ".frm", since the final m is optional; used when no
        // radar is known.
        final String matchAnyName = ".*\\.frm?$";
        BaseRadar radar = RadarManager.getRadar();
        if (radar == null || radar.getRadarType().getAsEnum() == RadarTypeEnum.UNKNOWN)
            return matchAnyName;

        String radarName = RadarManager.getRadar().getRadarType().getAsEnum().name();
        final Context context = getContext();
        boolean foundMatch = false;
        String regex = matchAnyName;
        if (context != null) {
            FirmwareVersionInfo fileInfo = DownloadFirmwareService.getFirmwareVersionInfo(radarName, context);
            if (fileInfo != null) {
                try {
                    Uri parsed = Uri.parse(fileInfo.downloadUri);
                    String fileName = parsed.getLastPathSegment();

                    // Lazily takes the shortest text before the first underscore: for a download
                    // name "AB12_v3.frm" it yields "AB12", giving \bAB12\w+\.frm\b.
                    Pattern pattern = Pattern.compile(".+?(?=_)");
                    Matcher matcher = pattern.matcher(fileName);
                    if (matcher.find()) {
                        foundMatch = true;
                        String match = matcher.group(0);
                        regex = "\\b" + match + "\\w+\\.frm\\b";
                    }
                } catch (IllegalStateException ignore) {
                }
            }
            if (!foundMatch) {
                // Uses the first two letters of the radar type's enum name: a type named ABCD
                // gives \bAB\w+\.frm\b. A name shorter than two characters is used whole.
                regex = "\\b" + radarName.substring(0, Math.min(radarName.length(), 2)) + "\\w+\\.frm\\b";
            }
        }
        // With a null context the catch-all pattern is returned, even for a known radar.
        return regex;
    }
}
