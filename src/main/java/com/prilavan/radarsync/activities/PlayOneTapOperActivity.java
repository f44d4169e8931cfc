/*
 * Drives a one-tap sequence against a radar: connect, then each step enabled in the default shared
 * preferences (download data, sync time, erase data, installation pictures, location map, location
 * ID, report, share), then disconnect. onCreate adds one list row per enabled step, and each step
 * shows its progress by calling mArrayAdapter.setState with that row's label. Paired boolean
 * fields record which steps are enabled and which are done. startNextOperation reads them in a
 * fixed order and starts the first enabled step that is not done. A step finishes in a DeviceMgr
 * or download callback, a local broadcast, an activity result or onNewIntent, which marks it done
 * and calls startNextOperation again, or shows the Done button on failure.
 */
package com.prilavan.radarsync.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.util.IOUtils;
import com.prilavan.radarsync.R;
import com.prilavan.radarsync.ShareDataActivity;
import com.prilavan.radarsync.arrayadapters.OneTapOperArrayAdapter;
import com.prilavan.radarsync.comms.ConnectionStateEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.controllers.DownloadDataController;
import com.prilavan.radarsync.controllers.DownloadDataTask;
import com.prilavan.radarsync.databinding.ActivityPlayOneTapOperBinding;
import com.prilavan.radarsync.helpers.DC310Helpers.ReportGenerationHelper;
import com.prilavan.radarsync.helpers.RadarInfoMonitor;
import com.prilavan.radarsync.messages.EraseDataRequest;
import com.prilavan.radarsync.messages.SetTimeRequest;
import com.prilavan.radarsync.model.RadarConfig;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.DC310Radar;
import com.prilavan.radarsync.model.radars.RadarManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Registers itself with DeviceMgr in onCreate for connection callbacks, and passes itself to
 * DownloadDataController as the listener for download progress, errors and completion.
 */
public class PlayOneTapOperActivity extends AppCompatActivity implements DeviceMgr.CommsStateListener, DownloadDataTask.DownloadDataListener {

    private ActivityPlayOneTapOperBinding mBinding;
    private Context mContext;
    private RadarConfig mRadarConfig;
    /**
     * Path of the location map screenshot, set by the picture capture or map screen result; a
     * non-empty value makes the share step build a zip instead of sharing the raw data file.
     */
    private String screenshotPath;
    private OneTapOperArrayAdapter mArrayAdapter;
    /**
     * Location ID returned by the picture capture screen; only whether it is empty is used, to
     * decide if the location ID step counts as done there.
     */
    private String selectedLocationId;
    /**
     * Location number from the selector screen or the manual dialog; it prefixes the zip file name
     * and adds a subject extra when sharing, and it steers report routing.
     */
    private String locationNumber;
    /**
     * Set when the download completes; passed to the report screens, zipped or shared as is.
     */
    private String mDownloadedDataFilePath;
    /**
     * Picture paths from the capture screen; when non-empty they are recompressed into the share
     * zip.
     */
    private ArrayList<String> capturedImagePaths;
    /**
     * Public and static so other code can see that a sequence is running; set in start and reset
     * only in onDestroy.
     */
    public static boolean isOneTapPerforming = false;
    /**
     * RadarInfoMonitor's toString captured on connect and forwarded to the report screens under
     * the "plane-text" key.
     */
    private String plainText;
    private static final String TAG = "PlayOneTapOperActivity";
    public static final String ARG_RADAR_CONFIG_PARAM = "radarConfigParam";
    /**
     * Boolean extra that onNewIntent checks to mark the location, report and share steps done.
     */
    public static String SHARE_FINISH_KEY = "from_datfileparser";

    /**
     * Enabled flags, read from preferences in onCreate and not changed after it; mGenerateCSV and
     * mGenerateGeoCounts are not steps of their own but are forwarded to report screens, and
     * mGenerateGeoCounts also chooses the report route.
     */
    private Boolean mDownloadData = false;
    private Boolean mGenerateReport = false;
    private Boolean mGenerateCSV = false;
    private Boolean mGenerateGeoCounts = false;
    private Boolean mLocationId = false;
    private Boolean mInstallationPictures = false;
    private Boolean mLocationMap = false;
    /**
     * Done flags: startNextOperation skips an enabled step once its done flag is true, so setting
     * one without running the step skips it.
     */
    private Boolean mDataDownloaded = false;
    private Boolean mIncludedLocationId = false;
    private Boolean mIncludedInstallationPic = false;
    private Boolean mIncludedLocationMap = false;
    /**
     * Saved file name from preferences; when non-empty the location ID comes from
     * LocationIdSelectorActivity, when null or empty from the manual entry dialog.
     */
    String fileName;
    private Boolean mShareData = false;
    private Boolean reportGenerated = false;
    private Boolean mDataShared = false;
    private Boolean mEraseData = false;
    private Boolean mDataErased = false;
    private Boolean mSyncTime = false;
    /**
     * Captured from RadarInfoMonitor in onDeviceConnected and forwarded to report screens as
     * "serial-id".
     */
    private String serialId;
    /**
     * Set by disconnect so onConnectionLost can tell a requested disconnect from a dropped link.
     */
    private Boolean mIsDisconnecting = false;
    private Boolean mTimeSynchronized = false;

    /**
     * Both result codes mark the share row successful, only the text differs, and both set
     * mDataShared, so a cancelled share still lets the sequence move on to disconnect.
     */
    private final ActivityResultLauncher<Intent> launchShareDataRequest =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    mArrayAdapter.setState(
                            getString(R.string.share_radar_data),
                            getString(R.string.success),
                            OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_SUCCESS);
                } else {
                    mArrayAdapter.setState(
                            getString(R.string.share_radar_data),
                            getString(R.string.completed),
                            OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_SUCCESS);
                }
                mDataShared = true;
                startNextOperation();
            });

    /**
     * Only an OK result with data is handled. The capture screen also covers the map, so the
     * pictures and map steps are both marked done here, and the location ID step only when a
     * non-empty ID came back.
     */
    private final ActivityResultLauncher<Intent> launchRadarImageCapture =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    Intent data = result.getData();
                    capturedImagePaths = data.getStringArrayListExtra("capturedImagePaths");
                    screenshotPath = data.getStringExtra("screenshotPath");
                    selectedLocationId = data.getStringExtra("include_location_id");
                    mIncludedLocationId = selectedLocationId != null && !selectedLocationId.isEmpty();
                    mIncludedInstallationPic = true;
                    mIncludedLocationMap = true;
                    mArrayAdapter.setState(
                            getString(R.string.include_installation_pictures),
                            getString(R.string.completed),
                            OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_SUCCESS);
                    mArrayAdapter.setState(
                            getString(R.string.include_location_map),
                            getString(R.string.completed),
                            OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_SUCCESS);
                    if (mIncludedLocationId) {
                        mArrayAdapter.setState(
                                getString(R.string.include_location_id),
                                getString(R.string.completed),
                                OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_SUCCESS);
                    }
                    startNextOperation();
                }
            });

    /**
     * The map step counts as done on any OK result with data; a null screenshot path marks the row
     * failed, but the sequence still continues.
     */
    private final ActivityResultLauncher<Intent> launchInstalledLocation =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    mIncludedLocationMap = true;
                    screenshotPath = result.getData().getStringExtra("screenshot_file_path");
                    if (screenshotPath != null) {
                        mArrayAdapter.setState(
                                getString(R.string.include_location_map),
                                getString(R.string.completed),
                                OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_SUCCESS);
                    } else {
                        mArrayAdapter.setState(
                                getString(R.string.include_location_map),
                                getString(R.string.failed),
                                OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_FAILED);
                    }
                    startNextOperation();
                }
            });

    /**
     * Advances only when an ID came back; an OK result without the "include_location_id" extra
     * leaves the step pending.
     */
    private final ActivityResultLauncher<Intent> launchLocationIdSelector =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    locationNumber = result.getData().getStringExtra("include_location_id");
                    if (locationNumber != null) {
                        mIncludedLocationId = true;
                        mArrayAdapter.setState(
                                getString(R.string.include_location_id),
                                getString(R.string.completed),
                                OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_SUCCESS);
                        startNextOperation();
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivityPlayOneTapOperBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mContext = this;
        // Registered before any connect so that onDeviceConnected, onConnectFailed and
        // onConnectionLost reach this activity; onDestroy removes it.
        DeviceMgr.getInstance().addListener(this);
        mBinding.btStart.setOnClickListener(v -> start());
        // Callers must pass a RadarConfig under ARG_RADAR_CONFIG_PARAM, because start,
        // setRadarName and onDeviceConnected read it without a null check.
        mRadarConfig = getIntent().getParcelableExtra(ARG_RADAR_CONFIG_PARAM);

        // Stops a running download first, then asks DeviceMgr to disconnect before closing the
        // screen; after showDoneButton the same button serves as Done.
        mBinding.btCancel.setOnClickListener(v -> {
            if (DownloadDataController.getInstance().isDownloadingData())
                cancel();

            disconnect();
            finish();
        });

        ListView lvOperations = findViewById(R.id.lv_one_tap_operations);
        mArrayAdapter = new OneTapOperArrayAdapter(this, lvOperations);
        lvOperations.setAdapter(mArrayAdapter);

        // Rows are added in display order, with connect first, then each enabled step, and
        // disconnect last; later setState calls pass these same label strings.
        mArrayAdapter.add(getString(R.string.connect));

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The report and location flags are read before the download check, so the else branch
        // below has to reset the ones that depend on downloaded data.
        fileName = sharedPreferences.getString("saved_file_name", null);
        mGenerateCSV = sharedPreferences.getBoolean("report_type_csv", false);
        mGenerateGeoCounts = sharedPreferences.getBoolean("report_type_geoCounts", false);
        mLocationId = sharedPreferences.getBoolean("include_location_id", false);
        mDownloadData = sharedPreferences.getBoolean("enable_one_tap_download_data", false);
        if (mDownloadData) {
            mArrayAdapter.add(getString(R.string.download_radar_data));
        }
        mGenerateReport = sharedPreferences.getBoolean("generate_report", false);
        mSyncTime = sharedPreferences.getBoolean("enable_one_tap_sync_time", false);
        if (mSyncTime) {
            mArrayAdapter.add(getString(R.string.synchronize_radar_time));
        }
        // Erase, pictures, map, location ID, report and share all act on downloaded data, so they
        // are read and listed only when download is enabled.
        if (mDownloadData) {
            mEraseData = sharedPreferences.getBoolean("enable_one_tap_erase_data", false);
            if (mEraseData) {
                mArrayAdapter.add(getString(R.string.erase_radar_data));
            }
            mInstallationPictures = sharedPreferences.getBoolean("include_install_picture", false);
            if (mInstallationPictures) {
                mArrayAdapter.add(getString(R.string.include_installation_pictures));
            }
            mLocationMap = sharedPreferences.getBoolean("include_location_map", false);
            if (mLocationMap) {
                mArrayAdapter.add(getString(R.string.include_location_map));
            }
            if (mLocationId) {
                mArrayAdapter.add(getString(R.string.include_location_id));
            }
            mShareData = sharedPreferences.getBoolean("enable_one_tap_share_data", false);

            if (mGenerateReport) {
                mArrayAdapter.add(getString(R.string.generate_report));
            }
            if (mShareData) {
                mArrayAdapter.add(getString(R.string.share_radar_data));
            }
        } else {
            // mInstallationPictures and mLocationMap are never read in this branch and keep their
            // false defaults, so with download off startNextOperation can only pick sync time
            // before disconnect.
            mShareData = false;
            mEraseData = false;
            mLocationId = false;
            mGenerateReport = false;
        }
        mArrayAdapter.add(getString(R.string.disconnect));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the title from the alias, or from the name when the alias is null or empty.
        setRadarName();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        DeviceMgr.getInstance().removeListener(this);
        // Clears the static flag when this screen goes away, whether or not the sequence finished.
        isOneTapPerforming = false;
    }

    private void start() {
        // Disabled so a second tap cannot start another connect; showDoneButton later hides it.
        mBinding.btStart.setEnabled(false);
        String radarDisplayName = mRadarConfig.getAlias() != null ? mRadarConfig.getAlias() : mRadarConfig.getName();
        mArrayAdapter.setState(
                getString(R.string.connect),
                getString(R.string.connecting_to, radarDisplayName),
                OneTapOperArrayAdapter.EnumStateType.STATE_IN_PROGRESS);

        try {
            // The result arrives later through onDeviceConnected or onConnectFailed; an exception
            // here only shows a toast and leaves the connect row in progress.
            DeviceMgr.getInstance().connect(mRadarConfig);
        }
        catch (Exception ex) {
            Toast.makeText(this, getString(R.string.internal_error_trying_to_connect), Toast.LENGTH_SHORT).show();
        }
        isOneTapPerforming = true;
    }

    @Override
    public void onDownloadDataUpdate(int pageNumber) {
        // Each page update rewrites the download row; see updatePercentFull for the percent.
        updatePercentFull(pageNumber, false);
    }

    @Override
    public void onDownloadDataError(String message) {
        // A failed download ends the sequence: the download row shows the error and the share,
        // erase and sync rows are marked failed with empty text before disconnecting.
        mArrayAdapter.setState(
                getString(R.string.download_radar_data),
                message,
                OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_FAILED);
        mArrayAdapter.setState(
                getString(R.string.share_radar_data),
                getString(R.string.empty_string),
                OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_FAILED);
        mArrayAdapter.setState(
                getString(R.string.erase_radar_data),
                getString(R.string.empty_string),
                OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_FAILED);
        mArrayAdapter.setState(
                getString(R.string.synchronize_radar_time),
                getString(R.string.empty_string),
                OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_FAILED);
        showDoneButton();

        disconnect();
    }

    @Override
    public void onDownloadDataCompleted(String dataFilePath, int pageCount, long fileSize) {
        // isComplete true forces the row to success even if pageCount stops short of the radar's
        // flash page count.
        updatePercentFull(pageCount, true);
        mDataDownloaded = true;
        this.mDownloadedDataFilePath = dataFilePath;
        // For any radar that is not a DC310Radar, the pictures, map, location ID and report steps
        // are marked done as unsupported, so after sync and erase only share remains before
        // disconnect.
        if (!(RadarManager.getRadar() instanceof DC310Radar)) {
            handleUnsupportedRadars();
        }
        startNextOperation();
    }

    @Override
    public void onDeviceConnected(String deviceId) {

        StringBuilder logMsg = new StringBuilder();
        // Status text is the connected_to string followed by the alias, or the name when the alias
        // is null.
        logMsg.append(getString(R.string.connected_to));
        if (mRadarConfig.getAlias() != null)
            logMsg.append(mRadarConfig.getAlias());
        else
            logMsg.append(mRadarConfig.getName());

        mArrayAdapter.setState(getString(R.string.connect), logMsg.toString(), OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_SUCCESS);
        RadarInfoMonitor radarInfoMonitor = RadarInfoMonitor.getInstance();
        // Kept here because the report and picture screens launched later receive these values as
        // extras.
        serialId =  radarInfoMonitor.getRadar().getSerialId();
        plainText = radarInfoMonitor.toString();

        // Connect is the first step, so this starts the first enabled step or goes straight to
        // disconnect when none is enabled.
        startNextOperation();
    }

    @Override
    public void onConnectFailed() {
        // The sequence stops; the user leaves through the Done button.
        mArrayAdapter.setState(getString(R.string.connect), getString(R.string.failed), OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_FAILED);
        showDoneButton();
    }

    @Override
    public void onConnectionLost(String errorMessage) {
        // A drop during the sequence marks the connect row failed and stops any download; a drop
        // after disconnect was requested is the expected end and marks the disconnect row
        // successful.
        if(!mIsDisconnecting) {
            mArrayAdapter.setState(getString(R.string.connect), getString(R.string.connection_lost), OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_FAILED);
            cancel();
            showDoneButton();
        }else{
            mArrayAdapter.setState(getString(R.string.disconnect), getString(R.string.success), OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_SUCCESS);
            showDoneButton();
        }
    }

    @Override
    public void onStateChanged(ConnectionStateEnum i) {
    }

    /**
     * Sets the done flags as well as the rows, so startNextOperation never launches these screens
     * for such radars; share is left enabled.
     */
    private void handleUnsupportedRadars() {
        mArrayAdapter.setState(getString(R.string.include_installation_pictures), getString(R.string.un_supported_feature), OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_FAILED);
        mArrayAdapter.setState(getString(R.string.include_location_map), getString(R.string.un_supported_feature), OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_FAILED);
        mArrayAdapter.setState(getString(R.string.include_location_id), getString(R.string.un_supported_feature), OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_FAILED);
        mArrayAdapter.setState(getString(R.string.generate_report), getString(R.string.un_supported_feature), OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_FAILED);
        mIncludedInstallationPic = true;
        mIncludedLocationMap = true;
        mIncludedLocationId = true;
        reportGenerated = true;
    }

    private void updatePercentFull(int pageNumber, boolean isComplete) {
        // Without a radar there is no page count to divide by, so the row is left as it was.
        if (RadarInfoMonitor.getInstance().getRadar() == null) {
            Log.e(TAG, "Can't update % full - no radar present");
            return;
        }
        // The cast keeps the division fractional: page 512 of 2048 gives 25.0 percent, where
        // integer division would give 0.
        double percentFull = ((double) pageNumber / RadarInfoMonitor.getInstance().getRadar().getFlashInfo().getPageCnt()) * 100;
        String message = getString(R.string.download_status, pageNumber, percentFull);
        OneTapOperArrayAdapter.EnumStateType enumStateType;
        // An exact 100 happens when pageNumber equals the page count, e.g. 2048 of 2048; below
        // that the row stays in progress until the completion call passes isComplete true.
        if (percentFull == 100) {
            enumStateType = OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_SUCCESS;
        } else {
            if (isComplete) {
                enumStateType = OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_SUCCESS;
            } else {
                enumStateType = OneTapOperArrayAdapter.EnumStateType.STATE_IN_PROGRESS;
            }
        }

        mArrayAdapter.setState(getString(R.string.download_radar_data), message, enumStateType);
    }

    private void setRadarName() {
        String alias = mRadarConfig.getAlias();
        if (alias == null || alias.isEmpty())
            setTitle(mRadarConfig.getName());
        else
            setTitle(alias);
    }

    // Runs the next pending step, or disconnects once every enabled step is done.
    private void startNextOperation() {
        // For example, with download, erase and share enabled: download runs first, its completion
        // calls back here and erase starts, the erase status broadcast calls back and share
        // starts, and the share result leads here once more, which disconnects.
        if (mDownloadData && !mDataDownloaded) {
            startDownloadData();
        } else if (mSyncTime && !mTimeSynchronized) {
            startSyncTime();
        } else if (mEraseData && !mDataErased) {
            startEraseData();
        } else if (mInstallationPictures && !mIncludedInstallationPic) {
            navigateToInstallationPic();
        } else if (mLocationMap && !mIncludedLocationMap) {
            navigateToLocationMap();
        } else if (mLocationId && !mIncludedLocationId) {
            navigateToLocationId();
        } else if (mGenerateReport && !reportGenerated) {
            navigateToReportGeneration();
        } else if (mShareData && !mDataShared) {
            startShareData();
        } else {
            // disconnect sets mIsDisconnecting first, so the onConnectionLost that follows marks
            // the disconnect row successful.
            disconnect();
        }
    }

    private void navigateToReportGeneration() {
        // With geo counts the report needs a location: with no saved file name and no location
        // number the manual dialog asks for one, a saved file name goes to the selector, and a
        // typed number with no file name goes to lane mapping.
        if (mGenerateGeoCounts) {
            // Trace: no file name and no number opens the dialog; Next sets locationNumber to e.g.
            // "17" and calls startNextOperation, which, with reportGenerated still false, comes
            // back here and now takes the lane mapping branch.
            if ((fileName == null || fileName.isEmpty()) && (locationNumber == null || locationNumber.isEmpty())) {
                showManualLocationDialog();
            } else if ((fileName != null && !fileName.isEmpty()) ) {
                Intent intent = new Intent(PlayOneTapOperActivity.this, LocationIdSelectorActivity.class);
                intent.putExtra("generate_csv", mGenerateCSV);
                intent.putExtra("generate_geoCounts", mGenerateGeoCounts);
                intent.putExtra("file_path", mDownloadedDataFilePath);
                intent.putExtra("serial-id",serialId);
                intent.putExtra("plane-text", plainText);
                intent.putExtra("screenshotPath", screenshotPath);
                intent.putStringArrayListExtra("capturedImagePaths", capturedImagePaths);
                // Launched for a result, so the selector's answer comes back through
                // launchLocationIdSelector.
                launchLocationIdSelector.launch(intent);
            } else {
                Intent intent = new Intent(PlayOneTapOperActivity.this, LaneMappingActivity.class);
                intent.putExtra("generate_csv", mGenerateCSV);
                intent.putExtra("generate_geoCounts", mGenerateGeoCounts);
                intent.putExtra("file_path", mDownloadedDataFilePath);
                intent.putExtra("serial-id", serialId);
                intent.putExtra("plane-text", plainText);
                intent.putExtra("location_number", locationNumber);
                intent.putExtra("screenshotPath", screenshotPath);
                intent.putStringArrayListExtra("capturedImagePaths", capturedImagePaths);
                // startActivity returns no result, and reportGenerated is set only by
                // handleUnsupportedRadars or onNewIntent, so the sequence resumes here only when
                // an intent carrying SHARE_FINISH_KEY arrives.
                startActivity(intent);
            }
        } else {
            // Without geo counts the parser screen needs no location and is started directly; the
            // sequence resumes through onNewIntent as well.
            Intent intent = new Intent(PlayOneTapOperActivity.this, DatFileParserActivity.class);
            intent.putExtra("generate_csv", mGenerateCSV);
            intent.putExtra("generate_geoCounts", mGenerateGeoCounts);
            intent.putExtra("file_path", mDownloadedDataFilePath);
            intent.putExtra("serial-id", serialId);
            intent.putExtra("plane-text", plainText);
            intent.putExtra("screenshotPath", screenshotPath);
            intent.putExtra("location_number", locationNumber);
            intent.putStringArrayListExtra("capturedImagePaths", capturedImagePaths);
            startActivity(intent);
        }
    }

    private void navigateToInstallationPic() {
        Intent intent = new Intent(PlayOneTapOperActivity.this, RadarImageCaptureActivity.class);
        // The capture screen is told which other steps are enabled, because its result can
        // complete the map and location ID steps too.
        intent.putExtra("include_location_map", mLocationMap);
        intent.putExtra("include_location_id", mLocationId);
        intent.putExtra("File_name", fileName);
        intent.putExtra("generate_csv", mGenerateCSV);
        intent.putExtra("generate_geoCounts", mGenerateGeoCounts);
        intent.putExtra("location_number", locationNumber);
        // The data file, serial and radar text are forwarded only when a report is wanted.
        if (mGenerateReport) {
            intent.putExtra("file_path", mDownloadedDataFilePath);
            intent.putExtra("serial-id", serialId);
            intent.putExtra("plane-text", plainText);
        }
        launchRadarImageCapture.launch(intent);
    }

    private void navigateToLocationMap() {
        Intent intent = new Intent(PlayOneTapOperActivity.this, InstalledLocation.class);
        // The map screen is asked to handle the location ID only when that step is enabled and a
        // saved file name exists to choose from.
        intent.putExtra("include_location_id", mLocationId && fileName != null && !fileName.isEmpty());
        intent.putExtra("generate_csv", mGenerateCSV);
        intent.putExtra("generate_geoCounts", mGenerateGeoCounts);
        if (mGenerateReport) {
            intent.putExtra("file_path", mDownloadedDataFilePath);
            intent.putExtra("serial-id", serialId);
            intent.putExtra("plane-text", plainText);
        }
        launchInstalledLocation.launch(intent);
    }

    private void navigateToLocationId() {
        // A saved file name means IDs can be chosen from the selector screen; otherwise the user
        // types the number in the manual dialog.
        if (fileName != null && !fileName.isEmpty()) {
            Intent intent = new Intent(PlayOneTapOperActivity.this, LocationIdSelectorActivity.class);
            intent.putExtra("generate_csv", mGenerateCSV);
            intent.putExtra("generate_geoCounts", mGenerateGeoCounts);
            if (mGenerateReport) {
                intent.putExtra("file_path", mDownloadedDataFilePath);
                intent.putExtra("serial-id", serialId);
                intent.putExtra("plane-text", plainText);
                intent.putExtra("screenshotPath", screenshotPath);
                intent.putStringArrayListExtra("capturedImagePaths", capturedImagePaths);
            }
            launchLocationIdSelector.launch(intent);
        } else {
            showManualLocationDialog();
        }
    }

    private void startDownloadData() {
        mArrayAdapter.setState(
                getString(R.string.download_radar_data),
                getString(R.string.starting),
                OneTapOperArrayAdapter.EnumStateType.STATE_IN_PROGRESS);

        // Progress, errors and completion come back through the DownloadDataListener methods of
        // this activity.
        DownloadDataController.getInstance().start(mContext, RadarInfoMonitor.getInstance().getRadar(), this);
    }

    private void startSyncTime() {
        mArrayAdapter.setState(
                getString(R.string.synchronize_radar_time),
                getString(R.string.starting),
                OneTapOperArrayAdapter.EnumStateType.STATE_IN_PROGRESS);
        // The receiver is registered before the request is sent so a quick status reply is not
        // missed.
        registerSetTimeMsgReceive();

        // The send runs on its own thread, not the UI thread; the outcome arrives later as a local
        // status broadcast.
        new Thread( () -> {
            SetTimeRequest.send(new Date(), DeviceMgr.getInstance().getCurrentDeviceTimeout(), 2);
        }).start();
    }

    private void showManualLocationDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_manual_location_entry, null);
        EditText etLocationNumber = dialogView.findViewById(R.id.et_location_number);
        AppCompatButton btNext = dialogView.findViewById(R.id.bt_next);
        AppCompatButton btClose = dialogView.findViewById(R.id.bt_close);
        // With geo counts a location is required, so Close is hidden and only a valid Next leaves
        // the dialog.
        if (mGenerateGeoCounts) {
            btClose.setVisibility(View.GONE);
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .create();

        Window window = alertDialog.getWindow();
        if (window != null) {
            // A transparent window lets the dialog layout draw its own background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        btNext.setOnClickListener(v -> {
            // Trimmed, so input of only spaces counts as empty and keeps the dialog open with a
            // toast.
            locationNumber = etLocationNumber.getText().toString().trim();
            if (locationNumber.isEmpty()) {
                Toast.makeText(PlayOneTapOperActivity.this, getString(R.string.please_enter_a_location_number), Toast.LENGTH_SHORT).show();
            } else {
                mIncludedLocationId = true;
                mArrayAdapter.setState(
                        getString(R.string.include_location_id),
                        getString(R.string.completed),
                        OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_SUCCESS);
                // Advancing before the dismiss is fine because the next step opens a new screen or
                // dialog of its own.
                startNextOperation();
                alertDialog.dismiss();
            }
        });
        // Closing gives up on the location ID but still marks it done, so the sequence moves on
        // instead of asking again.
        btClose.setOnClickListener(v -> {
            alertDialog.dismiss();
            mIncludedLocationId = true;
            mArrayAdapter.setState(
                    getString(R.string.include_location_id),
                    getString(R.string.failed),
                    OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_FAILED);
            startNextOperation();
        });
        alertDialog.show();
    }

    private void startEraseData() {
        BaseRadar radar = RadarManager.getRadar();

        if((radar == null) || !radar.isEraseFlashSupported()) {
            // Radar can't erase its flash: skip this step and go on
            mArrayAdapter.setState(
                    getString(R.string.erase_radar_data),
                    getString(R.string.skipped_radar_config),
                    OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_SUCCESS);
            mDataErased = true;
            startNextOperation();
            return;
        }

        // Reached only when the radar supports erasing flash.
        mArrayAdapter.setState(
                getString(R.string.erase_radar_data),
                getString(R.string.starting),
                OneTapOperArrayAdapter.EnumStateType.STATE_IN_PROGRESS);
        // Registers both the status receiver and the timeout receiver before the request goes out.
        registerEraseDataMsgReceive();

        // Sent on its own thread; success or failure comes back as a status or timeout broadcast.
        new Thread( () -> {
            EraseDataRequest.send(30000, 2);
        }).start();
    }

    private void startShareData() {
        mArrayAdapter.setState(
                getString(R.string.share_radar_data),
                getString(R.string.starting),
                OneTapOperArrayAdapter.EnumStateType.STATE_IN_PROGRESS);

        Intent shareIntent = new Intent(PlayOneTapOperActivity.this, ShareDataActivity.class);
        // With no pictures and no map screenshot the raw data file is shared; otherwise the files
        // are bundled in a zip.
        boolean isImageAvailable = capturedImagePaths != null && !capturedImagePaths.isEmpty();
        boolean isLocationMapAvailable = screenshotPath != null && !screenshotPath.isEmpty();

        try {
            if (!isImageAvailable && !isLocationMapAvailable) {
                shareIntent.putExtra("downloadedDataFilePath", mDownloadedDataFilePath);
            } else {
                // The local name "view" holds the picture list, empty when there are none but a
                // screenshot exists.
                ArrayList<String> view = isImageAvailable ? capturedImagePaths : new ArrayList<>();
                // The zip is named after the serial ID taken from the data file path, falling back
                // to the unknown string when none is found.
                String serialId = ReportGenerationHelper.Companion.extractSerialIdFromFilePath(mDownloadedDataFilePath);
                if (serialId == null || serialId.isEmpty()) {
                    serialId = getString(R.string.unknown);
                }

                long timestamp = System.currentTimeMillis();
                // With location "17", serial "A1" and timestamp 1000 this gives "17_A1_1000.zip";
                // without a location it is "A1_1000.zip".
                String zipFileName = (locationNumber != null && !locationNumber.isEmpty())
                        ? locationNumber + "_" + serialId + "_" + timestamp + ".zip"
                        : serialId + "_" + timestamp + ".zip";
                File zipFile = zipDatImagesAndScreenshot(
                        mDownloadedDataFilePath,
                        view,
                        screenshotPath,
                        zipFileName
                );
                shareIntent.putExtra("downloadedDataFilePath", zipFile.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
            shareIntent.putExtra("downloadedDataFilePath", mDownloadedDataFilePath);
        }

        shareIntent.putExtra("type", "text/html");

        // The subject extra is added only when a location number exists.
        if (locationNumber != null && !locationNumber.isEmpty()) {
            String subject = getString(R.string.houston_radar_data) +
                    ReportGenerationHelper.Companion.extractSerialIdFromFilePath(mDownloadedDataFilePath);
            shareIntent.putExtra("location_id_subject", subject + getString(R.string._location) + locationNumber);
        }

        // The result comes back through launchShareDataRequest, which marks share done either way.
        launchShareDataRequest.launch(shareIntent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Marks the location ID, pictures, map, report and share steps done, then advances; with
        // download, sync and erase already finished this leads to disconnect.
        if (intent != null && intent.getBooleanExtra(SHARE_FINISH_KEY, false)) {
            mIncludedLocationId = true;
            mIncludedInstallationPic = true;
            mIncludedLocationMap = true;
            mDataShared = true;
            reportGenerated = true;
            mArrayAdapter.setState(
                    getString(R.string.include_location_id),
                    getString(R.string.completed),
                    OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_SUCCESS);

            mArrayAdapter.setState(
                    getString(R.string.include_installation_pictures),
                    getString(R.string.completed),
                    OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_SUCCESS);

            mArrayAdapter.setState(
                    getString(R.string.include_location_map),
                    getString(R.string.completed),
                    OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_SUCCESS);

            mArrayAdapter.setState(
                    getString(R.string.generate_report),
                    getString(R.string.completed),
                    OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_SUCCESS);

            mArrayAdapter.setState(
                    getString(R.string.share_radar_data),
                    getString(R.string.completed),
                    OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_SUCCESS);
            startNextOperation();

        }
    }

    /**
     * Handles the first status broadcast after a time sync request.
     */
    private final BroadcastReceiver mSetTimeStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Marked done and unregistered before advancing; erase listens on the same action and
            // registers only in the next step, so the two receivers never both handle one
            // broadcast.
            mTimeSynchronized = true;
            unregisterSetTimeMsgReceive();
            int noteType = intent.getIntExtra("EXTRA_HR_NOTE_STATUS_VALUE", -1);
            // Status 0 is success; any other value, including -1 when the extra is missing, stops
            // the sequence with the Done button.
            if(noteType == 0)
            {
                mArrayAdapter.setState(getString(R.string.synchronize_radar_time), getString(R.string.success), OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_SUCCESS);
                startNextOperation();
            }
            else
            {
                mArrayAdapter.setState(getString(R.string.synchronize_radar_time), getString(R.string.failed), OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_FAILED);
                showDoneButton();
            }
        }
    };

    private void registerSetTimeMsgReceive() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mSetTimeStatusReceiver, new IntentFilter("INTENT_HR_NOTIFY_STATUS"));
    }

    private void unregisterSetTimeMsgReceive() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSetTimeStatusReceiver);
    }

    /**
     * Handles the first status broadcast after an erase request.
     */
    private final BroadcastReceiver mEraseDataStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mDataErased = true;
            unregisterEraseDataMsgReceive();
            int noteType = intent.getIntExtra("EXTRA_HR_NOTE_STATUS_VALUE", -1);
            // Only a positive status counts as success; 0 or -1 for a missing extra ends the
            // sequence with the Done button.
            if(noteType > 0)
            {
                // The status value is divided by 1000 for the message, e.g. 4500 becomes 4.5.
                mArrayAdapter.setState(getString(R.string.erase_radar_data), getString(R.string.success_erase,noteType/1000f), OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_SUCCESS);
                startNextOperation();
            }
            else
            {
                mArrayAdapter.setState(getString(R.string.erase_radar_data), getString(R.string.failed_to_erase_radar_data), OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_FAILED);
                showDoneButton();
            }
        }
    };

    private final BroadcastReceiver mEraseDataTimeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int missedMsgId = intent.getIntExtra("EXTRA_HR_NOTE_TIMEOUT_MSG_ID", -1);
            // Only a timeout whose message ID is 19 is handled here; other IDs are ignored.
            if(missedMsgId == 19)
            {
                mArrayAdapter.setState(getString(R.string.erase_radar_data), getString(R.string.timed_out_erasing_the_radar_data), OneTapOperArrayAdapter.EnumStateType.STATE_COMPLETED_FAILED);
                showDoneButton();
            }
        }
    };

    private void registerEraseDataMsgReceive() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mEraseDataStatusReceiver, new IntentFilter("INTENT_HR_NOTIFY_STATUS"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mEraseDataTimeoutReceiver, new IntentFilter("INTENT_HR_NOTIFY_TIMEOUT"));
    }

    private void unregisterEraseDataMsgReceive() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mEraseDataStatusReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mEraseDataTimeoutReceiver);
    }

    private void cancel() {
        DownloadDataController.getInstance().stop();
    }

    /**
     * The cancel button keeps its disconnect-and-finish handler and only its label changes.
     */
    private void showDoneButton() {
        mBinding.btStart.setVisibility(View.GONE);
        mBinding.btCancel.setText(getString(R.string.done));
    }

    private void disconnect() {
        // Set before the call so the onConnectionLost it triggers is treated as a requested
        // disconnect.
        mIsDisconnecting = true;
        DeviceMgr.getInstance().disconnect();
    }

    private File zipDatImagesAndScreenshot(String datFilePath, ArrayList<String> imagePaths, String screenshotPath, String zipFileName) throws IOException {
        // Written to the app cache directory; an existing file with the same name is overwritten.
        File zipFile = new File(getCacheDir(), zipFileName);
        // Closing the zip stream at the end of the try block writes the zip directory, so the file
        // is complete before it is returned.
        try (FileOutputStream fos = new FileOutputStream(zipFile);
             ZipOutputStream zos = new ZipOutputStream(fos)) {

            // Each source is added only if it exists; missing files are left out without an error.
            if (datFilePath != null) {
                File datFile = new File(datFilePath);
                if (datFile.exists()) {
                    try (FileInputStream fis = new FileInputStream(datFile)) {
                        zos.putNextEntry(new ZipEntry(datFile.getName()));
                        IOUtils.copyStream(fis, zos);
                        zos.closeEntry();
                    }
                }
            }

            if (imagePaths != null) {
                for (int i = 0; i < imagePaths.size(); i++) {
                    File imageFile = new File(imagePaths.get(i));
                    if (imageFile.exists()) {
                        // Pictures are renamed by list index, so a missing first picture leaves
                        // the next one named InstallationPicture_2.jpg.
                        File compressedImageFile = compressImage(imageFile, "InstallationPicture_" + (i + 1) + ".jpg");
                        try (FileInputStream fis = new FileInputStream(compressedImageFile)) {
                            zos.putNextEntry(new ZipEntry(compressedImageFile.getName()));
                            IOUtils.copyStream(fis, zos);
                            zos.closeEntry();
                        }
                        // The recompressed copy is a temporary cache file and is deleted once its
                        // bytes are in the zip.
                        compressedImageFile.delete();
                    }
                }
            }

            // The screenshot keeps its own file name inside the zip and is not recompressed.
            if (screenshotPath != null && !screenshotPath.isEmpty()) {
                File screenshotFile = new File(screenshotPath);
                if (screenshotFile.exists()) {
                    try (FileInputStream fis = new FileInputStream(screenshotFile)) {
                        zos.putNextEntry(new ZipEntry(screenshotFile.getName()));
                        IOUtils.copyStream(fis, zos);
                        zos.closeEntry();
                    }
                }
            }
        }
        return zipFile;
    }

    private File compressImage(File imageFile, String outputFileName) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at full size as ARGB_8888 with no downscaling, so a large photo needs its full
        // pixel memory while it is compressed.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

        File compressedFile = new File(getCacheDir(), outputFileName);
        try (FileOutputStream out = new FileOutputStream(compressedFile)) {
            // Re-encodes as JPEG at quality 70 into the cache file, whatever the source format
            // was.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.flush();
        }
        // Frees the bitmap's pixels once the file is written, since each picture in the loop
        // decodes a new one.
        bitmap.recycle();
        return compressedFile;
    }
}
