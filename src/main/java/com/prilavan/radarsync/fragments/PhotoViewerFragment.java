/*
 * Shows a photo taken by the current radar and lets the user save or share it. requestPhoto starts
 * a DownloadPhotoTask with the compression and image size of the camera option picked in the
 * spinner, and the task reports back through the DownloadPhotoListener callbacks, which move the
 * progress bar, status text and button states. mPhotoData holds the last JPEG, and
 * mHasDownloadedPhoto tells onResume whether a new request is needed. After each download ends,
 * with or without error, tilt and level are read on a single background thread. Saved state keeps
 * the photo in a cache file and puts only that file's path in the bundle.
 */
package com.prilavan.radarsync.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.helpers.DownloadPhotoTask;
import com.prilavan.radarsync.helpers.FileManager;
import com.prilavan.radarsync.helpers.GetVarByName;
import com.prilavan.radarsync.helpers.HRImageButton;
import com.prilavan.radarsync.helpers.RadarInfoMonitor;
import com.prilavan.radarsync.helpers.ShareData;
import com.prilavan.radarsync.helpers.ShareDataPrefs;
import com.prilavan.radarsync.model.CameraOptions;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.RadarManager;
import com.prilavan.radarsync.model.radars.SpeedLaneBxxRadar;
import com.prilavan.radarsync.views.TouchImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoViewerFragment extends Fragment implements DownloadPhotoTask.DownloadPhotoListener,
        ShareData.OnSelectionListener {

    private static final String ARG_HAS_DOWNLOADED_PHOTO_PARAM = "hasDownloadedPhoto";
    private static final String ARG_HAS_PHOTO_DATA_PARAM = "hasPhotoData";
    private static final String ARG_STATUS_TEXT_PARAM = "statusText";

    /**
     * Holds the download in flight, if any; requestPhoto cancels it before replacing it, so only
     * one request runs at a time.
     */
    private DownloadPhotoTask mDownloadPhotoTask;
    private byte[] mPhotoData;

    private boolean mHasDownloadedPhoto = false;
    /**
     * Progress counter: it starts at a quarter of the bar when data starts to arrive and rises by
     * one on each update callback.
     */
    private int mProgressVal;

    //UI Elements
    private View mLoadingView;
    private TouchImageView mPhotoImageView;
    private TextView mStatusTextView;
    /**
     * Tilt and level labels; they are shown only for SpeedLaneBxxRadar, otherwise they are GONE.
     */
    private TextView mTilt, mLevel;
    private ProgressBar mProgressBar;
    private HRImageButton mTakePhotoButton;
    private HRImageButton mSavePhotoButton;
    private ImageButton mShareChooserButton;
    private ImageButton mShareDefaultButton;
    private CameraOptions mCameraOptions;
    /**
     * Single worker thread for the blocking tilt and level reads, so they stay off the UI thread
     * and run one after another.
     */
    private ExecutorService executorService;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_photo_viewer, container, false);


        getActivity().setTitle(R.string.title_photo_viewer);

        mLoadingView = mainView.findViewById(R.id.loadingView);
        mPhotoImageView = (TouchImageView) mainView.findViewById(R.id.imageView);
        mStatusTextView = (TextView) mainView.findViewById(R.id.statusTextView);
        mTilt = mainView.findViewById(R.id.tv_tilt);
        mLevel = mainView.findViewById(R.id.tv_level);
        BaseRadar baseRadar = RadarManager.getRadar();
        if (baseRadar instanceof SpeedLaneBxxRadar) {
            // A question mark stands in for each value until getCameraOrientation fills in real
            // degrees.
            mTilt.setText(getString(R.string.tilt) + getString(R.string.question_mark));
            mLevel.setText(getString(R.string.level) + getString(R.string.question_mark));
        } else {
            mTilt.setVisibility(View.GONE);
            mLevel.setVisibility(View.GONE);
        }
        executorService = Executors.newFixedThreadPool(1);
        mProgressBar = (ProgressBar) mainView.findViewById(R.id.progressBar);
        // With a max of 512, onDownloadPhotoStarted jumps to 128 and each update adds 1, so about
        // 384 updates fill the bar; completion or error sets it straight to 512.
        mProgressBar.setMax(512);
        CameraOptions[] cameraOptions = null;
        if (baseRadar != null) {
            cameraOptions = baseRadar.getCameraOptions();
            if (cameraOptions != null) {
                if (cameraOptions.length > 0) {
                    // The first option is the default, matching spinner position 0; with no radar
                    // or no options, mCameraOptions stays null.
                    mCameraOptions = cameraOptions[0];
                }
            }
        }

        Spinner resolutionSpinner = mainView.findViewById(R.id.resolutionSpinner);
        resolutionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // The radar is fetched again here rather than reusing the one above, so the choice
                // follows whatever RadarManager returns at selection time.
                BaseRadar baseRadar = RadarManager.getRadar();
                if (baseRadar != null) {
                    CameraOptions[] cameraOptions = baseRadar.getCameraOptions();
                    if (cameraOptions != null) {
                        // Guards against a spinner position beyond the current radar's option
                        // array.
                        if (pos < cameraOptions.length) {
                            mCameraOptions = cameraOptions[pos];
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        List<String> cameraOptionsNames = new ArrayList<>();
        if (cameraOptions != null) {
            for (CameraOptions option : cameraOptions) {
                cameraOptionsNames.add(option.getName());
            }
        }
        // Spinner entries are the option names in array order, so a spinner position maps directly
        // to an index in getCameraOptions().
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, cameraOptionsNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        resolutionSpinner.setAdapter(adapter);

        mTakePhotoButton = (HRImageButton) mainView.findViewById(R.id.takePhotoButton);
        mTakePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels go back to question marks because the old readings belong to the previous
                // photo.
                mTilt.setText(getString(R.string.tilt) + getString(R.string.question_mark));
                mLevel.setText(getString(R.string.level) + getString(R.string.question_mark));
                requestPhoto();
            }
        });
        mSavePhotoButton = (HRImageButton) mainView.findViewById(R.id.savePhotoButton);
        mSavePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                savePhoto();
            }
        });
        mShareChooserButton = (ImageButton) mainView.findViewById(R.id.shareChooserButton);
        mShareChooserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sharePhoto();
            }
        });
        mShareDefaultButton = (ImageButton) mainView.findViewById(R.id.shareDefaultButton);
        mShareDefaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareDataUsingDefaultApp();
            }
        });
        if (savedInstanceState != null) {
            mHasDownloadedPhoto = savedInstanceState.getBoolean(ARG_HAS_DOWNLOADED_PHOTO_PARAM);
            String photoPath = savedInstanceState.getString(ARG_HAS_PHOTO_DATA_PARAM);
            try {
                // A null path means no photo was held when the state was saved, so mPhotoData
                // stays null.
                mPhotoData = (photoPath == null) ? null : Files.readAllBytes(new File(photoPath).toPath());
            } catch (IOException e) {
                // The cache was cleared with the process, so the photo is asked for again.
                mHasDownloadedPhoto = false;
            }

            mStatusTextView.setText(savedInstanceState.getString(ARG_STATUS_TEXT_PARAM));
            // Without restored data this leaves the loading view in place; onResume then asks for
            // a new photo if the flag is false.
            updatePhotoImageView();
        } else {

            //At this point photo is certainly not downloaded yet.
            mHasDownloadedPhoto = false;
            //Disable the buttons until the photo data has been downloaded.
            mTakePhotoButton.setEnabled(false);
            // Take Photo stays disabled as well, because onResume starts the first request itself.
            mSavePhotoButton.setEnabled(false);
            mShareChooserButton.setEnabled(false);
            mShareDefaultButton.setEnabled(false);
        }
        return mainView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The JPEG goes into a cache file and only its path into the bundle, since a large photo
        // would overflow the saved state.
        outState.putBoolean(ARG_HAS_DOWNLOADED_PHOTO_PARAM, mHasDownloadedPhoto);
        if (mPhotoData != null) {
            // The same cache name is used every time, so each save overwrites the previous state
            // file.
            File photoFile = FileManager.createCacheFile(requireContext(), "photo_viewer_state.jpg");
            try (FileOutputStream outStream = new FileOutputStream(photoFile)) {
                outStream.write(mPhotoData);
                // The path goes into the bundle only after the write succeeds; if writing fails,
                // the restore finds no path and mPhotoData stays null.
                outState.putString(ARG_HAS_PHOTO_DATA_PARAM, photoFile.getPath());
            } catch (IOException e) {
                Log.e("TAG", "onSaveInstanceState: ", e);
            }
        }
        if (mStatusTextView != null) {
            outState.putString(ARG_STATUS_TEXT_PARAM, mStatusTextView.getText().toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This covers the first display, a restore whose cache file is gone, and any earlier
        // download that did not complete.
        if (!mHasDownloadedPhoto && !isDownloadingPhoto()) {

            requestPhoto();
        }
        updateDefaultShareAppIcon();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // The task is cancelled only when the activity is really going away, not when it is being
        // recreated for a configuration change such as rotation.
        if (!getActivity().isChangingConfigurations()) {

            if (mDownloadPhotoTask != null) {

                mDownloadPhotoTask.cancel(true);
            }
        }
    }

    private void requestPhoto() {

        // The buttons stay disabled until a callback re-enables them: Take Photo comes back on
        // error or completion, and the other three only on completion.
        mTakePhotoButton.setEnabled(false);
        mSavePhotoButton.setEnabled(false);
        mShareChooserButton.setEnabled(false);
        mShareDefaultButton.setEnabled(false);
        mStatusTextView.setText("Requesting photo...");
        mProgressVal = 0;
        mProgressBar.setProgress(0);

        if (mDownloadPhotoTask != null) {

            mDownloadPhotoTask.cancel(true);
        }
        // mCameraOptions is dereferenced here, so an option must have been chosen by the time a
        // request is made.
        int compression = mCameraOptions.getCompression();
        int resolution = mCameraOptions.getImageSize();
        mDownloadPhotoTask = new DownloadPhotoTask(getActivity(), this);
        // The two integers are passed to the task in this order: compression first, then image
        // size.
        mDownloadPhotoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, compression, resolution);
    }

    private void getCameraOrientation() {
        try {
            // Each GetVarByName call blocks until the radar answers, which is why this method runs
            // only on executorService.
            GetVarByName tiltRequest = new GetVarByName("xx", (byte) 0x02);
            short tilt = tiltRequest.getSynchronous();
            GetVarByName levelRequest = new GetVarByName("yy", (byte) 0x02);
            short level = levelRequest.getSynchronous();
            final String tilt_val = getString(R.string.tilt) + tilt + getString(R.string.degree);
            final String level_val = getString(R.string.level) + level + getString(R.string.degree);
            Activity activity = getActivity();
            // The fragment may have been detached while the reads blocked; the views are then left
            // untouched, because they can only be changed on the UI thread.
            if (activity != null)
                activity.runOnUiThread(() -> {
                    mTilt.setText(tilt_val);
                    mLevel.setText(level_val);
                });
        } catch (Exception ex) {
            // On any failure the labels keep their question marks.
            Log.e("TAG", "getCameraOrientation: ", ex);
        }
    }

    private void savePhoto() {

        // storePhoto writes to external storage and returns the absolute path, or null when the
        // file could not be opened.
        String filePath = storePhoto();

        if (filePath != null) {

            Toast.makeText(getActivity(), R.string.successfully_saved_photo, Toast.LENGTH_SHORT).show();
        } else {

            Toast.makeText(getActivity(), R.string.failed_to_store_photo, Toast.LENGTH_SHORT).show();
        }
    }

    //region DOWNLOAD-PHOTO-LISTENER-METHODS

    @Override
    public void onDownloadPhotoStarted() {

        mStatusTextView.setText("Photo captured, retrieving data...");
        // 512 / 4 = 128, so the bar shows a quarter done once the photo is captured and its data
        // transfer begins.
        mProgressVal = mProgressBar.getMax() / 4;
        mProgressBar.setProgress(mProgressVal);
    }

    @Override
    public void onDownloadPhotoUpdate(int totalReceived) {

        // The byte count is shown in kB with one decimal place, e.g. 2560 bytes shows as "Received
        // 2.5 kB...".
        mStatusTextView.setText(String.format("Received %.1f kB...", ((float) totalReceived / 1024)));
        mProgressBar.setProgress(++mProgressVal);
    }

    @Override
    public void onDownloadPhotoError(String message) {
        // Only Take Photo is re-enabled, so the user can retry; save and share stay off because no
        // new photo exists.
        mTakePhotoButton.setEnabled(true);
        mStatusTextView.setText(message);
        mProgressBar.setProgress(mProgressBar.getMax());
        // Orientation is still read after an error, so the labels can show the camera position
        // even without a photo.
        executorService.submit(this::getCameraOrientation);
    }

    @Override
    public void onDownloadPhotoCompleted(byte[] photoData) {
        executorService.submit(this::getCameraOrientation);

        mPhotoData = photoData;
        mTakePhotoButton.setEnabled(true);
        mSavePhotoButton.setEnabled(true);
        mShareChooserButton.setEnabled(true);
        mShareDefaultButton.setEnabled(true);
        // The bitmap is decoded here, on the UI thread, from the full JPEG byte array.
        updatePhotoImageView();

        //Can applying zoom before image is done rendering cause issues?
        mPhotoImageView.setZoom(1.0f);
        mStatusTextView.setText(String.format("Photo retrieval completed.  Size is %.1f kB.", ((float) photoData
                .length / 1024)));
        mProgressBar.setProgress(mProgressBar.getMax());

        // Setting the flag last stops onResume from starting a new request once this photo is
        // held.
        mHasDownloadedPhoto = true;
    }

    private void updatePhotoImageView() {

        if (mPhotoData != null) {

            // The loading view is hidden only when data is present; if decodeByteArray cannot
            // parse the bytes it returns null and the image stays empty.
            mLoadingView.setVisibility(View.INVISIBLE);
            mPhotoImageView.setImageBitmap(BitmapFactory.decodeByteArray(mPhotoData, 0, mPhotoData.length));
        }
    }
    //endregion DOWNLOAD-PHOTO-LISTENER-METHODS

    private void updateDefaultShareAppIcon() {

        // A null package name means no default share app has been saved yet, and the shortcut
        // button is hidden.
        String defaultShareAppPackageName = ShareDataPrefs.getDefaultShareAppPackageContext(getActivity());

        if (defaultShareAppPackageName == null) {

            mShareDefaultButton.setVisibility(View.GONE);
        } else {

            PackageManager packageManager = null;
            ApplicationInfo applicationInfo = null;
            Drawable appIcon = null;

            try {

                packageManager = getActivity().getPackageManager();
                applicationInfo = packageManager.getApplicationInfo(defaultShareAppPackageName, 0);
                appIcon = applicationInfo.loadIcon(packageManager);

                mShareDefaultButton.setImageDrawable(appIcon);
                mShareDefaultButton.setVisibility(View.VISIBLE);
            } catch (PackageManager.NameNotFoundException ex) {

                // The saved app is no longer installed, so the shortcut button is hidden rather
                // than showing a broken icon.
                mShareDefaultButton.setVisibility(View.GONE);
            }
        }
    }

    private void sharePhoto() {

        // The photo is written to a file first, so the share intent can point at a path.
        String filePath = storePhoto();
        if (filePath == null) {
            return;
        }
        Intent shareIntent = ShareData.buildIntent(getActivity(), filePath, "text/html");
        // This fragment is passed as the listener, so the app picked in the chooser is passed to
        // onSelection.
        ShareData.createChooser(getActivity(), shareIntent, "Share using", this);
    }

    private void shareDataUsingDefaultApp() {

        String filePath = storePhoto();
        if (filePath == null) {
            return;
        }
        boolean sentIntent = ShareDataPrefs.shareDataUsingDefaultApp(getActivity(), filePath, "jpg");

        // When the default app cannot take the intent, the chooser is shown instead; that path
        // calls storePhoto again and writes another file.
        if (!sentIntent) {
            sharePhoto();
        }
    }

    @Override
    public void onSelection(String sendingPackageName, String packageName, String className) {

        // The chosen package and class become the default app that updateDefaultShareAppIcon shows
        // and shareDataUsingDefaultApp uses.
        ShareDataPrefs.savePreferences(getActivity(), packageName, className);
    }

    private boolean isDownloadingPhoto() {

        if (mDownloadPhotoTask == null) {
            return false;
        }
        // A task that exists but has finished or been cancelled reports false, which lets onResume
        // start a new one.
        return mDownloadPhotoTask.isDownloadingPhoto();
    }


    private String storePhoto() {

        FileOutputStream outStream = null;
        String fullPath = null;

        try {

            // The name is precise only to the second, so two saves within the same second produce
            // the same file name.
            SimpleDateFormat sdf = new SimpleDateFormat("E MMM dd yyyy hh mm ss aa");
            String dateNow = sdf.format(new Date());

            StringBuilder filename = new StringBuilder();
            filename.append("RadarStats-");
            // RadarInfoMonitor is used here, not RadarManager as elsewhere in this class, and its
            // radar must be non-null.
            filename.append(RadarInfoMonitor.getInstance().getRadar().getSerialId());
            filename.append("-");
            filename.append(dateNow);
            filename.append(".jpg");

            String tempFilename = filename.toString();
            File photoFile = FileManager.createExternalStorageFile(getActivity(), tempFilename);

            outStream = new FileOutputStream(photoFile);
            // fullPath is set as soon as the stream opens, so it is the value returned even if the
            // write that follows throws.
            fullPath = photoFile.getAbsolutePath();
            outStream.write(mPhotoData);
        } catch (FileNotFoundException ex) {

            // Storage errors go through onDownloadPhotoError, which shows the message, re-enables
            // Take Photo and starts another orientation read.
            onDownloadPhotoError("Failed to open photo file for storage.");
        } catch (IOException ex) {

            onDownloadPhotoError("Failed to write to file for photo storage.");
        } finally {

            if (outStream != null) {

                try {

                    outStream.close();
                } catch (IOException ex) {

                    onDownloadPhotoError("Failed to close the radar photo file");
                }
            }
        }
        return fullPath;
    }
}
