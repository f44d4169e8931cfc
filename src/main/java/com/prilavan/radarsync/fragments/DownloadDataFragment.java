/*
 * Shows the current radar's flash details, downloads its data through the DownloadDataController
 * singleton, and shares the file that results. A download pauses battery status refresh; the
 * controller reports progress, errors and completion through the DownloadDataListener callbacks,
 * which switch the status pane between progress and file details. The file path, page count and
 * size survive recreation through saved state. On recreation a download still running is
 * reattached to the new instance, while a fresh creation stops any download. Sharing goes either
 * through a chooser, whose pick is stored as the default app, or straight to that default app.
 */
package com.prilavan.radarsync.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.controllers.BatteryStatusController;
import com.prilavan.radarsync.controllers.DownloadDataController;
import com.prilavan.radarsync.controllers.DownloadDataTask;
import com.prilavan.radarsync.helpers.RadarInfoMonitor;
import com.prilavan.radarsync.helpers.ShareData;
import com.prilavan.radarsync.helpers.ShareDataPrefs;
import com.prilavan.radarsync.model.radars.IRadar;

import java.io.File;

/**
 * {@link DownloadDataFragment} provides the user with the ability
 * to download data from a radar.
 */
public class DownloadDataFragment extends Fragment implements DownloadDataTask.DownloadDataListener, ShareData.OnSelectionListener {

    /**
     * Keys for the saved-state bundle written in onSaveInstanceState and read back in
     * onCreateView.
     */
    private static final String ARG_DOWNLOADED_DATA_FILE_PATH_PARAM = "downloadedDataFilePathParam";
    private static final String ARG_DOWNLOADED_DATA_NUM_PAGES_PARAM = "downloadedDataNumPagesParam";
    private static final String ARG_DOWNLOADED_DATA_FILE_SIZE_PARAM = "downloadedDataFileSizeParam";
    private static final String ARG_HAS_DOWNLOADED_DATA_PARAM = "hasDownloadedData";

    // Default constructor required
    public DownloadDataFragment() {}

    // UI Components
    private TextView mFlashModelTextView;
    private TextView mPageCntTextView;
    private TextView mPageSizeTextView;
    private TextView mFileNameTextView;
    private TextView mNumPagesTextView;
    private TextView mPercentFullTextView;
    private TextView mFileSizeTextView;
    private View mDownloadStatusView;
    private View mFileStatusView;
    private ImageButton mDownloadActionButton;
    private TextView mPagesDownloadedTextView;
    private ImageButton mShareChooserButton;
    private ImageButton mShareDefaultButton;

    // Downloaded data
    private String mDownloadedDataFilePath;
    private int mDownloadedDataNumPages;
    private long mDownloadedDataFileSize;
    private boolean mHasDownloadedData = false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_download_data, container, false);
        getActivity().setTitle(R.string.title_download_data);

        // Info Pane

        // Flash model, page count and page size are taken from the current radar

        mFlashModelTextView = (TextView) view.findViewById(R.id.flashModelTextView);
        mPageCntTextView = (TextView) view.findViewById(R.id.pageCntTextView);
        mPageSizeTextView = (TextView) view.findViewById(R.id.pageSizeTextView);

        IRadar radar = RadarInfoMonitor.getInstance().getRadar();
        // Each value falls back to "Unknown" when there is no radar, no model, or a page count or
        // size that is not positive.
        if(radar != null && radar.getFlashInfo().getFlashModel() != null )
            mFlashModelTextView.setText(radar.getFlashInfo().getFlashModel());
        else
            mFlashModelTextView.setText("Unknown");

        if(radar != null && radar.getFlashInfo().getPageCnt() > 0 )
            mPageCntTextView.setText(String.valueOf(radar.getFlashInfo().getPageCnt()));
        else
            mPageCntTextView.setText("Unknown");

        if(radar != null && radar.getFlashInfo().getPageSize() > 0)
            mPageSizeTextView.setText(String.valueOf(radar.getFlashInfo().getPageSize()));
        else
            mPageSizeTextView.setText("Unknown");

        // Status pane

        // Different line items will be displayed depending on whether data is
        // actually being downloaded or if data has already been downloaded
        mFileNameTextView = (TextView) view.findViewById(R.id.fileNameTextView);
        mNumPagesTextView = (TextView) view.findViewById(R.id.numPagesTextView);
        mPercentFullTextView = (TextView) view.findViewById(R.id.percentFullTextView);
        mFileSizeTextView = (TextView) view.findViewById(R.id.fileSizeTextView);
        mDownloadStatusView = (View) view.findViewById(R.id.downloadStatusLayout);
        mFileStatusView = (View) view.findViewById(R.id.fileStatusLayout);
        mPagesDownloadedTextView = (TextView) view.findViewById(R.id.pagesDownloadedTextView);

        //Start/Stop download button
        mDownloadActionButton = (ImageButton) view.findViewById(R.id.downloadActionButton);
        mDownloadActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The one button toggles: it starts a download when none is running and otherwise
                // cancels it; the icon switches between cancel and download to match.
                if(!isDownloadingData()) {
                    downloadData();
                }
                else
                    cancelDownload();
            }
        });


        // Share button #1
        mShareChooserButton = (ImageButton) view.findViewById(R.id.shareChooserButton);
        mShareChooserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               shareData();
            }
        });

        // Share button #2
        mShareDefaultButton = (ImageButton) view.findViewById(R.id.shareDefaultButton);
        mShareDefaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDataUsingDefaultApp();
            }
        });

        if (savedInstanceState != null) {
           mDownloadedDataFilePath = savedInstanceState.getString(ARG_DOWNLOADED_DATA_FILE_PATH_PARAM);
           mDownloadedDataNumPages = savedInstanceState.getInt(ARG_DOWNLOADED_DATA_NUM_PAGES_PARAM);
           mDownloadedDataFileSize = savedInstanceState.getLong(ARG_DOWNLOADED_DATA_FILE_SIZE_PARAM);
           mHasDownloadedData = savedInstanceState.getBoolean(ARG_HAS_DOWNLOADED_DATA_PARAM);
            // Check if there is a download in progress and reset to listen for updates

            if(DownloadDataController.getInstance().isDownloadingData()) {
                mHasDownloadedData = false;
                DownloadDataController.getInstance().setListener(this);
                showDownloadingData();
            }

           // Reached with true only when no download is running and an earlier one had finished.
           if (mHasDownloadedData) {
                updateDownloadedDataPane();
            }
        } else {
            // Stop any download in progress
            cancelDownload();
            mHasDownloadedData = false;
        }

        updateDefaultShareAppIcon();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(ARG_DOWNLOADED_DATA_FILE_PATH_PARAM, mDownloadedDataFilePath);
        outState.putInt(ARG_DOWNLOADED_DATA_NUM_PAGES_PARAM, mDownloadedDataNumPages);
        outState.putLong(ARG_DOWNLOADED_DATA_FILE_SIZE_PARAM, mDownloadedDataFileSize);
        outState.putBoolean(ARG_HAS_DOWNLOADED_DATA_PARAM, mHasDownloadedData);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Auto-download Data if no previous download has been done
        if (!mHasDownloadedData && !isDownloadingData()) {
            downloadData();
        }

        // Update default app icon in case it changed
        updateDefaultShareAppIcon();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // During a configuration change the download keeps running, so the recreated fragment can
        // reattach to it.
        if(!getActivity().isChangingConfigurations()) {
            DownloadDataController.getInstance().stop();
        }
    }

    /**
     * Update the icon of the launchable app that the user has set as his/her
     * default for sharing data. The share button for this app will not be
     * displayed if the user does not have a default app.
     */
    private void updateDefaultShareAppIcon() {
        String shareAppPackageContext = ShareDataPrefs.getDefaultShareAppPackageContext(getActivity());

        // A null package means no default app has been saved; NameNotFoundException covers a saved
        // app that is no longer installed. Both hide the button.
        if (shareAppPackageContext == null) {
            mShareDefaultButton.setVisibility(View.GONE);
        } else {
            try {
                PackageManager packageManager = getActivity().getPackageManager();
                ApplicationInfo info = packageManager.getApplicationInfo(shareAppPackageContext, 0);
                Drawable drawable = info.loadIcon(packageManager);
                mShareDefaultButton.setImageDrawable(drawable);
                mShareDefaultButton.setVisibility(View.VISIBLE);
            } catch (PackageManager.NameNotFoundException nnfe) {
                mShareDefaultButton.setVisibility(View.GONE);
            }
        }
    }

    private void showDownloadingData() {
        // Share buttons are disabled so a partial file cannot be shared. The percent text is a
        // placeholder until the first progress callback.
        mShareChooserButton.setEnabled(false);
        mShareDefaultButton.setEnabled(false);
        mPagesDownloadedTextView.setText("");
        mDownloadActionButton.setImageResource(R.drawable.cancel);

        mFileStatusView.setVisibility(View.GONE);
        mDownloadStatusView.setVisibility(View.VISIBLE);
        mPercentFullTextView.setText("Retrieving...");
    }

    private void downloadData() {
        // Pause battery status refresh during the download
        BatteryStatusController.getInstance().pause(()->{
            Activity activity = getActivity();
            if(activity != null) {
                activity.runOnUiThread(this::showDownloadingData);
            }

            DownloadDataController.getInstance().start(getActivity(),
                                RadarInfoMonitor.getInstance().getRadar(), this);

        });
    }

    private void cancelDownload() {
        // downloadFinished(false) does not enable the share buttons again, so they stay as
        // showDownloadingData left them.
        DownloadDataController.getInstance().stop();
        downloadFinished(false);
        BatteryStatusController.getInstance().resume();
    }

    private void downloadFinished(boolean success) {
        if(success) {
            mShareChooserButton.setEnabled(true);
            mShareDefaultButton.setEnabled(true);
         }
        // INVISIBLE keeps the progress pane's space in the layout, unlike GONE.
        mDownloadStatusView.setVisibility(View.INVISIBLE);
        mDownloadActionButton.setImageResource(R.drawable.download);

        BatteryStatusController.getInstance().resume();
    }


    private void shareData() {
        // The file is shared with MIME type text/html.
        String shareContextType = "text/html";
        Intent intent = ShareData.buildIntent(getActivity(), mDownloadedDataFilePath, shareContextType);
        ShareData.createChooser(getActivity(), intent, "Share using", this);
    }

    private void shareDataUsingDefaultApp() {
        boolean sharePerformed = ShareDataPrefs.shareDataUsingDefaultApp(getActivity(),
                mDownloadedDataFilePath,
                "text/html");
        // When the default app cannot take the file, the chooser is shown instead.
        if (!sharePerformed) {
            // Ask for destination app if the data cannot
            // be shared with the default app
            shareData();
        }
    }

    public void onDownloadDataUpdate(int page_number) {
        // For example, page_number 256 shows "Downloaded 256 pages..." and the percent is updated
        // from the same count.
        mPagesDownloadedTextView.setText("Downloaded " + page_number + " pages...");
        updatePercentFull(page_number);
    }

    public void onDownloadDataError(String errorMessage) {
        // The buttons and battery refresh are reset before the message is shown.
        downloadFinished(false);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    public void onDownloadDataCompleted(String filePath, int pageCount, long fileSize) {
        // Buttons and battery refresh are reset even when detached; the result is stored and shown
        // only while attached.
        downloadFinished(true);

        if (getActivity() != null) { // the fragment may no longer be attached when the download ends
            mDownloadedDataFilePath = filePath;
            mDownloadedDataNumPages = pageCount;
            mDownloadedDataFileSize = fileSize;
            mHasDownloadedData = true;

            Toast.makeText(getActivity(), "Successfully downloaded " + pageCount + " pages", Toast.LENGTH_SHORT).show();
            updateDownloadedDataPane();
        }
    }

    public void onSelection(String label, String app, String actName) {
        // Stores the chosen app and activity so that updateDefaultShareAppIcon and
        // shareDataUsingDefaultApp use it as the default.
        ShareDataPrefs.savePreferences(getActivity(), app, actName);
    }

    private void updateDownloadedDataPane() {
        // Update the status pane when the download has completed

        if (mHasDownloadedData) {
            updatePercentFull(mDownloadedDataNumPages);
            mFileNameTextView.setText(new File(mDownloadedDataFilePath).getName());
            mNumPagesTextView.setText(String.valueOf(mDownloadedDataNumPages));
            // Bytes are shown as kB to one decimal, for example 5120 bytes gives "5.0 kB".
            mFileSizeTextView.setText(String.format("%.1f kB", mDownloadedDataFileSize / 1024.0f));
        }

        // Without a finished download the file pane is removed from the layout.
        int fileStatusVisibility = mHasDownloadedData ? View.VISIBLE : View.GONE;
        mFileStatusView.setVisibility(fileStatusVisibility);
    }

    private void updatePercentFull(int downloadedPages) {
        try {
            // Percent is pages done over the radar's page count, times 100; 256 of 1024 pages
            // shows "25.00 %". A missing radar or flash info throws here and the download is
            // cancelled, while a zero page count divides as double and does not throw.
            double pctFull = ((double) downloadedPages / RadarInfoMonitor.getInstance().getRadar().getFlashInfo().getPageCnt()) * 100.0;
            mPercentFullTextView.setText(String.format("%3.2f %%", pctFull));
        } catch (Exception e) {
            cancelDownload();
        }
    }

    private boolean isDownloadingData() {
        // The state is read from the controller singleton, so it stays correct across recreation.
        return DownloadDataController.getInstance().isDownloadingData();
    }
}
