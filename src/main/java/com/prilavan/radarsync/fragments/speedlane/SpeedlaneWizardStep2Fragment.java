/*
 * Drives three wizard screens with one fragment class, picking the help GIF, title and description
 * from the InstallationWizardSteps value stored in its arguments. While the fragment is resumed,
 * two workers run. A plain thread asks the radar's camera for a snapshot every 5 s, and an
 * AsyncTask reads two gyro variables every second to update the tilt and level readouts. onResume
 * starts both workers and onPause stops them, so each resume builds new ones. Next moves STEP_ONE
 * to STEP_TWO, then to STEP_THREE, then to SpeedlaneWizardStep3Fragment, adding each to the back
 * stack. The isTaskRunning flag keeps photo downloads from overlapping: it is set before a
 * download starts and cleared by that download's error or completion callback.
 */
package com.prilavan.radarsync.fragments.speedlane;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.prilavan.radarsync.R;
import com.prilavan.radarsync.SpeedlaneWizardActivity;
import com.prilavan.radarsync.helpers.DownloadPhotoTask;
import com.prilavan.radarsync.helpers.GetVarByName;
import com.prilavan.radarsync.helpers.InstallationWizardSteps;
import com.prilavan.radarsync.helpers.Utils;
import com.prilavan.radarsync.model.CameraOptions;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.RadarManager;

public class SpeedlaneWizardStep2Fragment extends Fragment {
    /**
     * Argument key under which the step enum is stored, so the step survives when the fragment is
     * recreated.
     */
    private static final String ARG_STEP_PARAM = "step";

    /**
     * Running progress value for the current download: it starts at 128 when the download begins
     * and gains one per update callback.
     */
    private int mProgressVal;
    private ProgressBar mProgressBar;
    private TextView mStatusTextView;
    private TextView mGyroTiltTextView;
    private TextView mGyroLevelTextView;
    private TextView tvSetupDescription;
    private DownloadPhotoTask mDownloadPhotoTask;
    private GyroDataRequestTask mGyroInfoRequestTask;
    private ImageView mPhotoImageView;
    private View verticalDivider;
    private View horizontalDivider;
    private ImageView warningImageView;
    /**
     * Last downloaded image buffer, kept so updatePhotoImageView can check that a photo exists
     * before showing it.
     */
    private byte[] mPhotoData;
    private CameraOptions mCameraOptions;
    private ImageView gifPreview;
    private TextView gifPreviewDescription;
    private TextView tvGifPreviewTitle;

    /**
     * Shared by the snapshot thread and the download callbacks: true from the moment a download is
     * created until its error or completion callback runs.
     */
    private boolean isTaskRunning = false;
    /**
     * Which of the three screens this instance shows; it drives the GIF, title, help dialog and
     * Next target.
     */
    private InstallationWizardSteps installationWizardSteps;
    private SnapShotRunnable snapShotRunnable;
    private Thread snapshotThread;

    /**
     * No-argument constructor for the framework when it recreates the fragment; the step then
     * comes back through the restored arguments bundle.
     */
    public SpeedlaneWizardStep2Fragment() {
    }

    /**
     * Puts the step into the arguments as well as the field, because onCreateView reads it only
     * from the arguments.
     */
    public SpeedlaneWizardStep2Fragment(InstallationWizardSteps step){
        installationWizardSteps = step;
        Bundle args = new Bundle();
        args.putSerializable(ARG_STEP_PARAM, step);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_speedlane_wizard_step2, container, false);
        installationWizardSteps = (InstallationWizardSteps) requireArguments().getSerializable(ARG_STEP_PARAM);
        gifPreviewDescription = rootView.findViewById(R.id.tv_gifPreview_description);
        gifPreview = rootView.findViewById(R.id.iv_gifPreview);
        tvGifPreviewTitle = rootView.findViewById(R.id.tv_gif_preview_title);

        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // The bar runs 0..512. A download start sets it to 128, each update adds one, and
        // completion sets 512. For example, after 10 updates it shows 138; ProgressBar caps values
        // above the maximum.
        mProgressBar.setMax(512);
        mStatusTextView = (TextView) rootView.findViewById(R.id.tv_image_progress);

        // Any step value not listed here loads no GIF into the preview.
        switch (installationWizardSteps){
            case STEP_ONE:
                loadGif(R.drawable.level);
                break;
            case STEP_TWO:
                loadGif(R.drawable.step2);
                break;
            case STEP_THREE:
                loadGif(R.drawable.step3);
                break;
        }

        // Tapping the preview opens a dialog with the same GIF and the step's full description.
        Utils.onDelayedClick(gifPreview,500,v->{
            switch (installationWizardSteps){
                case STEP_ONE:
                    showCustomAlert(getString(R.string.installation_wizard_step_2_description),R.drawable.level);
                    break;
                case STEP_TWO:
                    showCustomAlert(getString(R.string.installation_wizard_step_3_description),R.drawable.step2);
                    break;
                case STEP_THREE:
                    showCustomAlert(getString(R.string.installation_wizard_step_4_description),R.drawable.step3);
                    break;
            }
        });

        // Hidden until a gyro reading puts the level value outside -2..2.
        warningImageView = rootView.findViewById(R.id.iv_warning);
        warningImageView.setVisibility(View.GONE);

        mPhotoImageView = (ImageView) rootView.findViewById(R.id.imageView);

        verticalDivider = rootView.findViewById(R.id.vw_vertical_divider_line);
        horizontalDivider = rootView.findViewById(R.id.vw_horizontal_divider_line);


        mStatusTextView.setText(R.string.requesting_photo);
        mProgressBar.setProgress(0);

        mGyroTiltTextView = (TextView) rootView.findViewById(R.id.gyroTiltTextView);
        mGyroLevelTextView = (TextView) rootView.findViewById(R.id.gyroLevelTextView);
        tvSetupDescription = rootView.findViewById(R.id.tv_setup_description);

        // The enum runs one behind the screen titles: STEP_ONE shows the step-2 title and
        // description, STEP_TWO shows step 3, and STEP_THREE shows step 4.
        switch (installationWizardSteps){
            case STEP_ONE:
                updateGIFUI(R.string.title_step_2,R.string.installation_wizard_step_2_description);
                tvGifPreviewTitle.setText(R.string.level_help);
                break;
            case STEP_TWO:
                tvGifPreviewTitle.setText(R.string.tilt_help);
                updateGIFUI(R.string.title_step_3,R.string.installation_wizard_step_3_description);
                break;
            case STEP_THREE:
                tvGifPreviewTitle.setText(R.string.align_help);
                updateGIFUI(R.string.title_step_4,R.string.installation_wizard_step_4_description);
                break;
        }

        Button backButton = (Button) rootView.findViewById(R.id.backButton);
        // Besides popping the back stack, this stops the snapshot loop and cancels gyro polling;
        // onPause also stops both.
        backButton.setOnClickListener(v -> {
            getParentFragmentManager().popBackStackImmediate();
            snapShotRunnable.stop();
            mGyroInfoRequestTask.cancel(true);
        });

        Button nextButton = rootView.findViewById(R.id.nextButton);
        // Each middle step opens a new instance of this class for the following step; the last
        // step hands over to SpeedlaneWizardStep3Fragment.
        nextButton.setOnClickListener(v -> {
            Fragment fragment = null;
            switch (installationWizardSteps){
                case STEP_ONE:
                    fragment = new SpeedlaneWizardStep2Fragment(InstallationWizardSteps.STEP_TWO);
                    break;
                case STEP_TWO:
                    fragment = new SpeedlaneWizardStep2Fragment(InstallationWizardSteps.STEP_THREE);
                    break;
                case STEP_THREE:
                    fragment = new SpeedlaneWizardStep3Fragment();
                    break;
            }
            // fragment stays null only for a step value the switch does not list, and then Next
            // does nothing.
            if (fragment != null) {
                getParentFragmentManager().beginTransaction().
                        replace(R.id.container, fragment).addToBackStack(null).commit();
            }
        });

        nextButton.setEnabled(true);



        Button cancelButton = rootView.findViewById(R.id.cancelButton);
        // The listener is set only when the fragment is attached, and the cast requires the host
        // to be SpeedlaneWizardActivity.
        if (getActivity() != null) {
            cancelButton.setOnClickListener(v -> ((SpeedlaneWizardActivity)getActivity()).confirmCancel());
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mCameraOptions stays null (or keeps an older value) when no radar or no options exist,
        // and startCameraSnapshot then asks for no photo.
        BaseRadar radar = RadarManager.getRadar();
        if (radar != null) {
            CameraOptions[] options = radar.getCameraOptions();
            if (options != null && options.length > 0) {
                mCameraOptions = options[0];
            }
        }
        // A new runnable and thread are needed on every resume: a stopped runnable keeps its loop
        // flag false, and a Thread cannot be started twice.
        snapShotRunnable = new SnapShotRunnable();
        snapshotThread = new Thread(snapShotRunnable);
        mStatusTextView.setText(R.string.requesting_photo);
        mProgressBar.setProgress(0);
        // The thread's first pass asks for the photo at once.
        snapshotThread.start();
        // A new task is built each time because an AsyncTask instance can be executed only once.
        mGyroInfoRequestTask = new GyroDataRequestTask();
        // The gyro task loops until it is cancelled. On AsyncTask's default serial executor it
        // would hold up later tasks; the thread pool lets it run alongside the photo downloads.
        mGyroInfoRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onPause() {
        super.onPause();
        // stop only clears the loop flag, so the snapshot thread ends once its current 5 s sleep
        // finishes and the loop test fails.
        snapShotRunnable.stop();
        mGyroInfoRequestTask.cancel(true);
    }

    /**
     * Calls startCameraSnapshot roughly every 5 s. A call made while a download is still pending
     * returns early, so a slow download simply skips ticks.
     */
    private class SnapShotRunnable implements Runnable {
        /**
         * Written by stop on the main thread and read by the snapshot thread on each loop pass.
         */
        boolean loop = true;
        @Override
        public void run() {
            while(loop) {
                try {
                    startCameraSnapshot(true);
                    Thread.sleep(5000);
                } catch (InterruptedException ignored) {
                }
            }
        }

        public void stop() {
            loop = false;
        }
    }

    /**
     * Waits 1 s, then reads the gyro once per second until cancelled. cancel(true) interrupts the
     * sleep, and the catch then ends the method.
     */
    private class GyroDataRequestTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(1000);
                while(!isCancelled()) {
                    requestGyroData();
                    Thread.sleep(1000);
                }
            } catch (InterruptedException ignored) {
            }
            return null;
        }
    }

    /**
     * Called from the snapshot thread, so text changes are posted to the main looper. isTaskRunning
     * is reset only by the error and completion callbacks.
     */
    private void startCameraSnapshot(boolean isSpeedlane) {
        // With no camera options, no photo is requested and the busy flag stays clear.
        if (mCameraOptions == null) {
            return;
        }
        // Check if a task is already running
        if (isTaskRunning) {
            Log.e("CameraSnapshot", "Download task is already running, skipping...");
            return;
        }

        // Ensure UI updates are done on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mStatusTextView.setText(R.string.requesting_photo);
            }
        });
        mProgressBar.setProgress(0);
        // The flag is set before the task is built, so the next 5 s tick skips even if this
        // download has not started yet.
        isTaskRunning = true;

        mDownloadPhotoTask = new DownloadPhotoTask(
                getContext(),
                new DownloadPhotoTask.DownloadPhotoListener() {
                    @Override
                    public void onDownloadPhotoStarted() {
                        // 128 of 512 marks a quarter of the bar once the request is accepted and
                        // the download begins.
                        mProgressVal = 128;
                        mProgressBar.setProgress(mProgressVal);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mStatusTextView.setText(R.string.downloading_photo);
                            }
                        });
                    }

                    @Override
                    public void onDownloadPhotoUpdate(int bytes) {
                        // Each update adds exactly one step, whatever the bytes value is.
                        mProgressBar.setProgress(++mProgressVal);
                    }

                    @Override
                    public void onDownloadPhotoError(String failureMessage) {
                        // Clearing the flag lets the next 5 s tick try again, and the status goes
                        // back to requesting.
                        isTaskRunning = false;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mStatusTextView.setText(R.string.requesting_photo);
                                mProgressBar.setProgress(0);
                            }
                        });
                    }

                    @Override
                    public void onDownloadPhotoCompleted(byte[] buffer) {
                            // The flag is cleared first so that the next tick can request a new
                            // photo.
                            isTaskRunning = false;
                            mPhotoData = buffer;

                            new Handler(Looper.getMainLooper()).post(
                                    () -> mStatusTextView.setText(R.string.photo_downloaded));

                            mProgressBar.setProgress(512);

                            // If the buffer does not decode into an image, the previously shown
                            // photo stays in place.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(mPhotoData, 0, mPhotoData.length);
                            if (bitmap != null) {
                                updatePhotoImageView(bitmap);
                            }
                    }
                });

        // Compression and image size are passed to the download task as its two Integer
        // parameters, in that order.
        int compression = mCameraOptions.getCompression();
        int imageSize = mCameraOptions.getImageSize();
        mDownloadPhotoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{Integer.valueOf(compression), Integer.valueOf(imageSize)});
    }


    /**
     * Sets the activity title and the inline description; nothing changes when the fragment is
     * detached.
     */
    private void updateGIFUI(int title, int description){
        if (getActivity() != null) {
            getActivity().setTitle(getString(title));
            tvSetupDescription.setText(getString(description));
        }
    }

    /**
     * Glide is bound to this fragment's lifecycle, so the GIF load follows the fragment.
     */
    private void loadGif(int resId) {
        Glide.with(this)
                .asGif()
                .load(resId)
                .into(gifPreview);
    }

    /**
     * Measures the physical diagonal from pixel counts divided by dpi. For example, 1200x1920 px
     * at 213 dpi gives about 5.63 in by 9.01 in, a diagonal of about 10.6 in, so the screen counts
     * as a tablet.
     */
    public boolean isTablet(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float widthInches = metrics.widthPixels / metrics.xdpi;
        float heightInches = metrics.heightPixels / metrics.ydpi;
        double diagonalInches = Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));
        return diagonalInches >= 7.0; // Consider screens of 7 inches or more as tablets
    }


    /**
     * mPhotoData is set by the completion callback before this method is called, so a decoded
     * bitmap is shown.
     */
    private void updatePhotoImageView(Bitmap bitmap) {
        if (mPhotoData != null) {
            mPhotoImageView.setVisibility(View.VISIBLE);
            mPhotoImageView.setImageBitmap(bitmap);
        }
    }
    /**
     * Hides the inline GIF, its title and description while the dialog is open; the dismiss
     * listener shows them again.
     */
    private void showCustomAlert(String description, int drawableId) {
        gifPreview.setVisibility(View.GONE);
        gifPreviewDescription.setVisibility(View.GONE);
        tvGifPreviewTitle.setVisibility(View.GONE);

        // Inflated without a parent because the dialog supplies the container.
        View customLayout  = getLayoutInflater().inflate(R.layout.gif_custom_dialgue, null);
        TextView tvPopupSetupDescription = customLayout.findViewById(R.id.tv_popup_setup_description);
        ImageView ivGif = customLayout.findViewById(R.id.iv_gif);


        tvPopupSetupDescription.setText(description);

        Glide.with(this)
                .asGif()
                .load(drawableId)
                .into(ivGif);

        try {
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setView(customLayout)
                    .setCancelable(true)
                    .create();
            // A transparent window background leaves only the custom layout's own drawing visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // On tablets the dialog is widened to 90% of the screen width, for example 1080 px on
            // a 1200 px wide screen; phones keep the default width.
            dialog.setOnShowListener(dialogInterface -> {
                if (isTablet(getContext())) {
                    int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9); // 90% width
                    dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            });

            dialog.setOnDismissListener(dialogInterface -> {
                gifPreview.setVisibility(View.VISIBLE);
                gifPreviewDescription.setVisibility(View.VISIBLE);
                tvGifPreviewTitle.setVisibility(View.VISIBLE);
            });

            dialog.show();
        }catch (Exception e){
            Log.e("TAG", "showCustomAlert: ",e);
        }

    }

    /**
     * Reads "xx" into the tilt readout and "yy" into the level readout with blocking calls on the
     * polling thread, then posts both to the UI thread. Exceptions from the reads are swallowed,
     * so a failed poll just waits for the next second.
     */
    private void requestGyroData() {
        try {
            GetVarByName getAxisVarByName_x = new GetVarByName("xx", (byte) 2);
            GetVarByName getAxisVarByName_y = new GetVarByName("yy", (byte) 2);
            Short result_x = getAxisVarByName_x.getSynchronous();
            Short result_y = getAxisVarByName_y.getSynchronous();

            // A detached fragment has no activity, and the readings are then dropped.
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    mGyroTiltTextView.setText(result_x.toString());
                    mGyroLevelTextView.setText(result_y.toString());

                    // A level reading outside -2..2 makes the text bold and shows the warning.
                    if(result_y > 2 || result_y < -2){
                        mGyroLevelTextView.setTypeface(mGyroLevelTextView.getTypeface(), Typeface.BOLD);
                        warningImageView.setVisibility(View.VISIBLE);
                    } else {
                        // A normal-style version of the current typeface is created so that a bold
                        // style set by an earlier out-of-range reading is cleared.
                        mGyroLevelTextView.setTypeface(Typeface.create(mGyroLevelTextView.getTypeface(), Typeface.NORMAL));
                        warningImageView.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }
}
