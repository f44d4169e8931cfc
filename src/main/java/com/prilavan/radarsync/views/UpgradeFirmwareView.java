/*
 * Drives a firmware upgrade screen. It registers itself as the listener of the LegacyFirmware
 * singleton, starts a load, and shows bootloader version, download progress and programming
 * progress in its child views. When the loader asks for the firmware file, getFirmwareFile starts
 * a download and blocks on a semaphore until a download callback releases it, so
 * startFirmwareUpgrade must first leave that semaphore empty. Cancelling pauses the loader and
 * asks for confirmation. Confirming cancels with retry and finishes the host activity, and
 * declining resumes. The context must be an Activity, which is also finished on success.
 */
package com.prilavan.radarsync.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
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
import com.prilavan.radarsync.controllers.DownloadUrlFileTask;
import com.prilavan.radarsync.helpers.FileManager;

import java.io.File;
import java.util.concurrent.Semaphore;

public class UpgradeFirmwareView extends LinearLayout implements FirmwareLoadListener {

    private static final String TAG = "UpgradeFirmwareView";
    private TextView mBootloaderTextView;
    private TextView mDownloadStatusTextView;
    private ProgressBar mDownloadProgressBar;
    private TextView mProgramStatusTextView;
    private ProgressBar mProgramProgressBar;
    private Button mCancelButton;

    private String mDownloadUri;
    /**
     * Bundle keys for state kept across recreation; only the URI key is public.
     */
    public static final String ARG_DOWNLOAD_URI_PARAM = "downloadUriParam";
    private static final String ARG_FILE_PATH_PARAM = "filePathParam";
    private static final String ARG_BOOTLOADER_VER_PARAM = "bootloaderVersion";
    private static final String ARG_DOWNLOAD_STATUS_PARAM = "downloadStatus";
    private static final String ARG_DOWNLOAD_PROGRESS_PARAM = "downloadProgress";
    private static final String ARG_PROGRAM_STATUS_PARAM = "programStatus";
    private static final String ARG_PROGRAM_PROGRESS_PARAM = "programProgress";

    public UpgradeFirmwareView(Context context) {
        super(context);
        initializeViews(context);
    }

    public UpgradeFirmwareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public UpgradeFirmwareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context);
    }

    /**
     * Host activity, taken from the inflating context; used for the title, dialogs, file paths and
     * finishing.
     */
    private Activity mActivity;
    /**
     * Inflates the views in the layout.
     *
     * @param context
     *           the current context for the view.
     */
    private void initializeViews(Context context) {
        // The cast throws ClassCastException for a context that is not an Activity, so this view
        // can only be inflated inside one.
        mActivity = (Activity) context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.upgrade_firmware_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mActivity.setTitle(R.string.title_update_firmware);
        mCancelButton = (Button) findViewById(R.id.cancelButton);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        mBootloaderTextView = (TextView) findViewById(R.id.bootloaderTextView);
        mDownloadProgressBar = (ProgressBar) findViewById(R.id.downloadProgressBar);
        mDownloadProgressBar.setMax(100);
        mDownloadStatusTextView = (TextView) findViewById(R.id.downloadStatusTextView);

        mProgramProgressBar = (ProgressBar) findViewById(R.id.programProgressBar);
        mProgramProgressBar.setMax(100);
        mProgramStatusTextView = (TextView) findViewById(R.id.programStatusTextView);

        // Registers this view as the loader's listener, so the loader's callbacks below reach this
        // view.
        LegacyFirmware.getInstance().setListener(this);
    }

    public void onSaveInstanceState(Bundle bundle) {
        bundle.putString(ARG_DOWNLOAD_URI_PARAM, mDownloadUri);
        // Stores a null path when no file has been downloaded yet.
        bundle.putString(ARG_FILE_PATH_PARAM, mFilePath != null ? mFilePath.getAbsolutePath() : null);
        bundle.putString(ARG_BOOTLOADER_VER_PARAM, mBootloaderTextView.getText().toString());
        bundle.putString(ARG_DOWNLOAD_STATUS_PARAM, mDownloadStatusTextView.getText().toString());
        bundle.putInt(ARG_DOWNLOAD_PROGRESS_PARAM, mDownloadProgressBar.getProgress());
        bundle.putString(ARG_PROGRAM_STATUS_PARAM, mProgramStatusTextView.getText().toString());
        bundle.putInt(ARG_PROGRAM_PROGRESS_PARAM, mProgramProgressBar.getProgress());
    }

    /**
     * A null bundle leaves the current values in place. Otherwise every value saved by
     * onSaveInstanceState is restored, and a null path clears mFilePath.
     */
    public void onRecallInstanceState(Bundle bundle) {
        if (bundle != null) {
            mDownloadUri = bundle.getString(ARG_DOWNLOAD_URI_PARAM);
            String filePath = bundle.getString(ARG_FILE_PATH_PARAM);
            if (filePath != null)
                mFilePath = new File(filePath);
            else
                mFilePath = null;
            mBootloaderTextView.setText(bundle.getString(ARG_BOOTLOADER_VER_PARAM));
            mDownloadStatusTextView.setText(bundle.getString(ARG_DOWNLOAD_STATUS_PARAM));
            mDownloadProgressBar.setProgress(bundle.getInt(ARG_DOWNLOAD_PROGRESS_PARAM));
            mProgramStatusTextView.setText(bundle.getString(ARG_PROGRAM_STATUS_PARAM));
            mProgramProgressBar.setProgress(bundle.getInt(ARG_PROGRAM_PROGRESS_PARAM));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detach caused by a configuration change such as rotation leaves the upgrade running;
        // any other detach cancels it without retry.
        if (!mActivity.isChangingConfigurations()) {
            cancelFirmwareUpgrade(false);
        }
    }

    /**
     * The loader stays paused while the dialog is up. The negative button or dismissing the dialog
     * resumes it, and only the confirm path finishes the activity.
     */
    private void cancel() {
        LegacyFirmware.getInstance().pause();
        confirmCancelFirmwareUpgrade(new ConfirmCancelListener() {
            @Override
            public void onConfirmed(boolean confirmed) {
                mActivity.finish();
            }
        });
    }

    public void startFirmwareUpgrade(String downloadUri) {
        mDownloadUri = downloadUri;
        try {
            // Raises the permits to at least one and then takes one. With the usual count of zero
            // or one this leaves none, so the later acquire in getFirmwareFile waits for a
            // download callback to release.
            while (mDownloadFileSem.availablePermits() < 1)
                mDownloadFileSem.release();
            mDownloadFileSem.acquire();
            // An interrupt during the acquire silently skips the load.
            LegacyFirmware.getInstance().load(mActivity, false, this);
        } catch (InterruptedException ignored) {
        }
    }

    public void downloadFirmware(String url) {
        if (getContext() != null) {
            // Saves to the app's external files directory under the file name taken from the URL;
            // the task receives the URL and then the path.
            String destPath = mActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + FileManager.getFileNameFromURL(url);
            new DownloadUrlFileTask(getContext(), new DownloadUrlFileTask.DownloadListener() {
                @Override
                public void onStarted() {
                    Log.d(TAG, "Firmware download started");
                }

                @Override
                public void onProgressUpdate(int progress) {
                    mDownloadStatusTextView.setText(progress + " %");
                    mDownloadProgressBar.setProgress(progress);
                }

                @Override
                public void onError(String message) {
                    Log.e(TAG, message);
                    // Clears the path before the release, so the waiting getFirmwareFile returns
                    // null.
                    mFilePath = null;
                    mDownloadFileSem.release();
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "Firmware download success");
                    mDownloadStatusTextView.setText("Complete");
                    // The path is set before the release, so the thread blocked in getFirmwareFile
                    // reads it.
                    mFilePath = new File(destPath);
                    mDownloadFileSem.release();

                    // runOnUiThread runs the update at once on the UI thread and posts it from any
                    // other thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgramStatusTextView.setText("Programming...");
                        }
                    });
                }
            }).execute(url, destPath);
        }
    }

    /**
     * Callback for the cancel dialog; only the confirm button calls it, always with true.
     */
    public interface ConfirmCancelListener {
        public void onConfirmed(boolean confirmed);
    }

    private void confirmCancelFirmwareUpgrade(final ConfirmCancelListener listener) {
        final AlertDialog dlg = new AlertDialog.Builder(mActivity)
                .setTitle("Confirm Cancel")
                .setMessage(R.string.confirm_cancel_fw_program)
                .setPositiveButton("Confirm Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cancelFirmwareUpgrade(true);
                        dialog.dismiss();
                        if (listener != null)
                            listener.onConfirmed(true);
                    }
                }
        ).setNegativeButton("Never mind", new DialogInterface.OnClickListener() {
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
                })
                .create();
        dlg.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Bolds the confirm button once the dialog is shown, when its buttons exist.
                dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD);
            }
        });
        dlg.show();
    }

    private void cancelFirmwareUpgrade(boolean shouldRetry) {
        // shouldRetry is true from the confirm dialog and false when the view is detached outside
        // a configuration change.
        LegacyFirmware.getInstance().cancel(shouldRetry);
    }

    /**
     * Marks the end of a firmware download: the download callbacks release it and getFirmwareFile
     * acquires it.
     */
    private Semaphore mDownloadFileSem = new Semaphore(1);
    /**
     * Downloaded firmware file; null when none has been downloaded or the last download failed.
     */
    private File mFilePath;

    @Override
    public boolean getConfirmAction(String caption, String prompt) {
        return true;
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public File getFirmwareFile() {
        downloadFirmware(mDownloadUri);
        try {
            mDownloadFileSem.acquire();
        } catch (InterruptedException e) {
            return null;
        }
        return mFilePath;
    }

    @Override
    public void onError(String error) {
        mProgramStatusTextView.setText(error);
        // Fills the bar to its end so a failed run shows as finished.
        mProgramProgressBar.setProgress(mProgramProgressBar.getMax());
    }

    @Override
    public void onSuccess() {
        mProgramStatusTextView.setText("Success");
        mProgramProgressBar.setProgress(mProgramProgressBar.getMax());
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, "Programmed firmware successfully!", Toast.LENGTH_LONG).show();
        }
        // The activity finishes right after the toast is queued.
        mActivity.finish();
    }

    @Override
    public void onBootloaderVersion(int appVersion) {
        mBootloaderTextView.setText(String.valueOf(appVersion));
    }

    @Override
    public void updateStatus(String caption, float progress) {
        // Progress is read as a fraction of the bar's maximum of 100; for example, 0.374 gives 37.
        mProgramProgressBar.setProgress(Math.round(progress * mProgramProgressBar.getMax()));
        mProgramStatusTextView.setText(caption);
    }
}
