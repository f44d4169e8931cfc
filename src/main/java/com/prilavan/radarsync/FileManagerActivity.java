/*
 * Lists the radar devices that have saved files in the app's external storage directory, and opens
 * a per-device screen for the one tapped. The launching Intent's fileType extra selects photo mode
 * (.jpg files) or file mode (.dat files). onResume rescans every time through GetPhotos or
 * GetFiles, which group files named RadarStats-serial-... by serial id and pass the map to a
 * listener. The listener stores the map in deviceFileMap, builds DevicesAdapter rows with names
 * taken from DataManager's RadarConfig, and hands them to the adapter; photo mode skips serials
 * whose alias lookup returns null. A tap reads deviceFileMap again and sends that device's files
 * as a parcelable list to PhotoListActivity or DeviceFilesActivity.
 */
package com.prilavan.radarsync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavan.radarsync.arrayadapters.DevicesAdapter;
import com.prilavan.radarsync.comms.ConnectionTypeEnum;
import com.prilavan.radarsync.comms.utils.DataManager;
import com.prilavan.radarsync.helpers.FileManager;
import com.prilavan.radarsync.helpers.Utils;
import com.prilavan.radarsync.model.FileInfo;
import com.prilavan.radarsync.model.RadarConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileManagerActivity extends AppCompatActivity {

    /**
     * Tag for the debug line GetFiles logs for each matching file.
     */
    static final String TAG = FileManagerActivity.class.getSimpleName();
    /**
     * Maps each serial id to its files from the last completed scan. It is empty until the first
     * scan, and each load replaces it rather than merging. The click handler reads it, so a tap
     * always sends the files of the latest scan.
     */
    private Map<String, List<FileInfo>> deviceFileMap = new HashMap<>();
    /**
     * Created in onCreate and filled by loadFiles or loadPhotos. Both run from onResume, which
     * follows onCreate, so the adapter is set before they use it.
     */
    private DevicesAdapter devicesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        final RecyclerView devicesRecyclerView = findViewById(R.id.device_recycler_view);
        // The callback receives the tapped row's serial id. The same value is the key into
        // deviceFileMap and is forwarded as the serial_id extra.
        devicesAdapter = new DevicesAdapter((serialId) -> {
            //show the files of the device
            Intent intent = new Intent();
            // The mode is read again from the launching Intent on every tap. A missing fileType
            // extra gives 0, the first FileManagerTypes constant; a value outside the enum's range
            // throws ArrayIndexOutOfBoundsException.
            int fileType = getIntent().getIntExtra("fileType", 0);
            Utils.FileManagerTypes manager = Utils.FileManagerTypes.values()[fileType];
            switch (manager) {
                case PHOTO_MANAGER
                        -> intent = new Intent(FileManagerActivity.this, PhotoListActivity.class);

                case FILE_MANAGER
                        -> intent = new Intent(FileManagerActivity.this, DeviceFilesActivity.class);
            }
            // This is null when the serial is not a key of the last scan's map. In that case no
            // file_list extra is added, and the target screen gets only the name and serial.
            List<FileInfo> fileList = deviceFileMap.get(serialId);
            String radarAlias = Utils.getDeviceNameFromSerialId(serialId);
            String deviceName = null;
            // The name comes from the matching saved RadarConfig when there is one. Otherwise the
            // alias derived from the serial id is sent, and if that is also null the extra holds
            // null.
            if (radarAlias != null) {
                RadarConfig radarConfig = DataManager.getInstance().getRadarByName(radarAlias);
                if (radarConfig != null) {
                    deviceName = getDeviceNameAndAddress(radarConfig).first;
                }
            }

            // deviceName can be null even when a config exists, because a TCPIP radar with no
            // alias yields a null first element. In that case the serial-derived alias is used
            // instead.
            intent.putExtra(
                    "device_name_or_alias",
                    (deviceName != null ? deviceName : radarAlias)
            );
            intent.putExtra("serial_id", serialId);
            if (fileList != null) {
                // File mode sends a plain copy in scan order. Photo mode sends a copy renamed and
                // sorted by extractTimestamp, which sorts the list it receives in place, so the
                // copy keeps deviceFileMap's own list unchanged.
                if (manager == Utils.FileManagerTypes.FILE_MANAGER) {
                    intent.putParcelableArrayListExtra(
                            "file_list",
                            new ArrayList<>(fileList)
                    );
                } else {
                    intent.putParcelableArrayListExtra(
                            "file_list",
                            extractTimestamp(new ArrayList<>(fileList))
                    );
                }
            }
            startActivity(intent);
        });
        devicesRecyclerView.setAdapter(devicesAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same mode lookup and range rule as the click handler. The title and scan are
        // redone on each resume, so files added while another screen was open appear on return.
        int fileType = getIntent().getIntExtra("fileType", 0);
        Utils.FileManagerTypes manager = Utils.FileManagerTypes.values()[fileType];
        switch (manager) {
            case PHOTO_MANAGER -> {
                // Set the title of the toolbar
                setTitle(getString(R.string.title_photo_manager));
                loadPhotos();
            }
            case FILE_MANAGER -> {
                // Set the title of the toolbar
                setTitle(getString(R.string.title_activity_file_manager));
                loadFiles();
            }
        }
    }

    /**
     * Returns new FileInfo objects whose names are the file's date, newest first; path, timestamp
     * and size are carried over unchanged. The list passed in is sorted in place, so callers pass
     * a copy. Two photos from the same day get the same display name.
     */
    private ArrayList<FileInfo> extractTimestamp(ArrayList<FileInfo> fileList) {
        ArrayList<FileInfo> transformedList = new ArrayList<>();
        SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd yyyy hh mm a");
        // Formats a timestamp as weekday, month, day and year with no time of day, using the
        // default locale and time zone.
        SimpleDateFormat outputFormat = new SimpleDateFormat("EEE MMM dd yyyy");

        // Sorts descending by timestampEpoch: comparing epoch2 to epoch1 puts the larger value
        // first, so epochs 1000 and 2000 sort as 2000, 1000. Equal epochs keep their order,
        // because List.sort is stable.
        fileList.sort(new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo f1, FileInfo f2) {
                try {
                    Date epoch1 = new Date(f1.timestampEpoch);
                    Date epoch2 = new Date(f2.timestampEpoch);
                    return epoch2.compareTo(epoch1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
        // An entry whose conversion throws is printed and left out, so the result can be shorter
        // than the input.
        for (FileInfo file : fileList) {
            try {
                Date nameDate = new Date(file.timestampEpoch);
                String outputDateString = outputFormat.format(nameDate);
                transformedList.add(new FileInfo(
                                outputDateString,
                                file.absolutePath,
                                file.timestampEpoch,
                                file.fileSize
                        )
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return transformedList;
    }

    /**
     * Scans for .dat files and gives every serial in the result exactly one row. A serial without
     * a RadarConfig gets UNDEFINED as its connection type and Unknown as its name and address.
     */
    private void loadFiles() {
        // run() is called directly, not on a new thread, so the scan and the listener finish
        // before loadFiles returns, on the thread that called onResume. runOnUiThread then applies
        // the rows on the UI thread.
        new GetFiles(
                FileManagerActivity.this,
                (deviceFileMap) -> {
                    // Stored before the rows are built, so a tap on any row finds its list in the
                    // same map its count came from.
                    this.deviceFileMap = deviceFileMap;
                    List<DevicesAdapter.Model> devicesList = new ArrayList<>();
                    deviceFileMap.entrySet().forEach(stringListEntry -> {
                        // The number of files found for this serial; it is passed to the row as
                        // its count.
                        int listSize = stringListEntry.getValue().size();
                        String serialId = stringListEntry.getKey();
                        String radarAlias = Utils.getDeviceNameFromSerialId(serialId);
                        RadarConfig radarConfig = null;
                        String deviceName = "Unknown";
                        String deviceAddress = "Unknown";
                        if (radarAlias != null) {
                            radarConfig = DataManager.getInstance().getRadarByName(radarAlias);
                            if (radarConfig != null) {
                                if (radarConfig.getAlias() != null) {
                                    // An empty alias is set to null on the RadarConfig held by
                                    // DataManager. getDeviceNameAndAddress then treats a Bluetooth
                                    // radar as alias-less and uses its name and address instead of
                                    // an empty name. The change stays on that shared object.
                                    if (radarConfig.getAlias().isEmpty()) {
                                        radarConfig.setAlias(null);
                                    }
                                }
                                Pair<String, String> queryResult = getDeviceNameAndAddress(radarConfig);
                                deviceName = queryResult.first;
                                deviceAddress = queryResult.second;

                                devicesList.add(new DevicesAdapter.Model(
                                                radarConfig.getConnectionType(),
                                                serialId,
                                                deviceName,
                                                deviceAddress,
                                                listSize
                                        )
                                );
                            }
                        }

                        // Covers both a null alias and an alias with no matching config, so no
                        // serial is left without a row.
                        if (radarConfig == null) {
                            devicesList.add(
                                    new DevicesAdapter.Model(
                                            ConnectionTypeEnum.UNDEFINED,
                                            serialId,
                                            deviceName,
                                            deviceAddress,
                                            listSize
                                    )
                            );
                        }
                    });
                    runOnUiThread(() -> {
                        devicesAdapter.setDevices(devicesList);
                    });
                }).run();
    }

    /**
     * Follows the same flow as loadFiles, but for .jpg files, and differs in two ways. A serial
     * whose alias lookup returns null gets no row, though its files stay in deviceFileMap; an
     * alias without a config still gets an UNDEFINED row. Empty aliases are passed through as they
     * are.
     */
    private void loadPhotos() {
        new GetPhotos(
                FileManagerActivity.this,
                (deviceFileMap) -> {
                    this.deviceFileMap = deviceFileMap;
                    List<DevicesAdapter.Model> devicesList = new ArrayList<>();
                    deviceFileMap.entrySet().forEach(stringListEntry -> {
                        int listSize = stringListEntry.getValue().size();
                        String serialId = stringListEntry.getKey();
                        String radarAlias = Utils.getDeviceNameFromSerialId(serialId);
                        if (radarAlias != null) {
                            RadarConfig radarConfig = DataManager.getInstance().getRadarByName(radarAlias);
                            if (radarConfig != null) {
                                Pair<String, String> queryResult = getDeviceNameAndAddress(radarConfig);
                                String deviceName = queryResult.first;
                                String deviceAddress = queryResult.second;
                                devicesList.add(new DevicesAdapter.Model(
                                                radarConfig.getConnectionType(),
                                                serialId,
                                                deviceName,
                                                deviceAddress,
                                                listSize
                                        )
                                );
                            } else {
                                devicesList.add(
                                        new DevicesAdapter.Model(
                                                ConnectionTypeEnum.UNDEFINED,
                                                serialId,
                                                "Unknown",
                                                "Unknown",
                                                listSize
                                        )
                                );
                            }
                        }
                    });
                    runOnUiThread(() -> {
                        devicesAdapter.setDevices(devicesList);
                    });
                }).run();
    }

    /**
     * Returns the device name and address based on the connection type.
     * <p>
     * If the connection type is BLUETOOTH, returns a Pair containing the alias and the name,
     * or, without an alias, the name and the address.
     * If the connection type is TCPIP, returns a Pair containing the alias and the address.
     * Otherwise returns a Pair containing "Unknown" twice.
     */
    private Pair<String, String> getDeviceNameAndAddress(RadarConfig radarConfig) {
        String deviceName;
        String deviceAddress;
        if (radarConfig.getConnectionType() == ConnectionTypeEnum.BLUETOOTH) {
            if (radarConfig.getAlias() != null) {
                deviceName = radarConfig.getAlias();
                deviceAddress = radarConfig.getName();
            } else {
                deviceName = radarConfig.getName();
                deviceAddress = radarConfig.getAddress();
            }
        } else if (radarConfig.getConnectionType() == ConnectionTypeEnum.TCPIP) {
            // With no alias, the name is null here. The row then gets a null name, and the click
            // handler falls back to the serial-derived alias.
            deviceName = radarConfig.getAlias();
            deviceAddress = radarConfig.getAddress();
        } else {
            deviceName = "Unknown";
            deviceAddress = "Unknown";
        }
        return new Pair<>(deviceName, deviceAddress);
    }

    /**
     * Finds RadarStats-*.jpg files in the app's external storage directory and groups them by
     * serial id. All work happens synchronously inside run(), and the listener is called on that
     * same thread.
     */
    static class GetPhotos implements Runnable {
        interface ScanCompleteListener {
            void onComplete(Map<String, List<FileInfo>> deviceFileMap);
        }

        private Context mContext;
        private ScanCompleteListener mListener;

        public GetPhotos(Context context, ScanCompleteListener listener) {
            mContext = context;
            mListener = listener;
        }

        @Override
        public void run() {
            // FileManager supplies the directory. If it does not exist or cannot be listed,
            // listFiles returns null, and an empty map still reaches the listener.
            String outputPath = FileManager.getExternalStorageAbsolutePath(mContext);
            // Create a File object for the output directory
            File outputDirectory = new File(outputPath);
            // Get a list of files in the output directory that have extensions .jpg
            File[] files = outputDirectory.listFiles(
                    (file) -> file.getName().endsWith(".jpg") && file.getName().startsWith("RadarStats-")
            );
            // Arrays.asList gives a fixed-size view of the array; this code only iterates it.
            List<File> fileList = new ArrayList<>();
            if (files != null) {
                fileList = Arrays.asList(files);
            }
            Map<String, List<FileInfo>> deviceFileMap = new HashMap<>();
            fileList.forEach((file) -> {
                // Splits the name on every hyphen and takes the second token as the serial:
                // RadarStats-A1B2-x.jpg gives RadarStats, A1B2 and x.jpg, so the serial is A1B2. A
                // name with fewer than three tokens, such as RadarStats-A1B2.jpg, is skipped, and
                // a serial containing a hyphen is cut at that hyphen.
                String[] tokens = file.getName().split("-");
                if (tokens.length >= 3) {
                    String serialId = tokens[1];
                    List<FileInfo> dFileList = deviceFileMap.get(serialId);
                    // The first file of a serial creates its list and later files append to it.
                    // Lists therefore follow listFiles order, which has no guaranteed order.
                    if (dFileList == null) {
                        dFileList = new ArrayList<>();
                        deviceFileMap.put(serialId, dFileList);
                    }
                    // The timestamp is lastModified in epoch milliseconds, the value that
                    // extractTimestamp later sorts and formats.
                    dFileList.add(new FileInfo(
                            file.getName(),
                            file.getAbsolutePath(),
                            file.lastModified(),
                            file.length())
                    );
                }
            });

            // With a null listener, the scan still runs but its result is dropped.
            if (mListener != null) {
                mListener.onComplete(deviceFileMap);
            }
        }
    }


    /**
     * Performs the same scan as GetPhotos, but for RadarStats-*.dat files, and logs one debug line
     * per matching file. Splitting, grouping and the unlistable-directory case behave the same
     * way.
     */
    static class GetFiles implements Runnable {

        interface ScanCompleteListener {
            void onComplete(Map<String, List<FileInfo>> deviceFileMap);
        }

        private Context mContext;
        private ScanCompleteListener mListener;

        public GetFiles(Context context, ScanCompleteListener listener) {
            mContext = context;
            mListener = listener;
        }

        @Override
        public void run() {
            String outputPath = FileManager.getExternalStorageAbsolutePath(mContext);
            // Create a File object for the output directory
            File outputDirectory = new File(outputPath);
            // Get a list of files in the output directory that have extensions .dat
            File[] files = outputDirectory.listFiles((file) -> file.getName().endsWith(".dat") && file.getName().startsWith("RadarStats-"));
            List<File> fileList = new ArrayList<>();
            if (files != null) {
                fileList = Arrays.asList(files);
            }
            final Map<String, List<FileInfo>> deviceFileMap = new HashMap<>();
            fileList.forEach((file) -> {
                // Logged before the token check, so files later skipped for having too few tokens
                // still appear in the log.
                Log.d(TAG, "Found radar file:" + file.getName() + ", with size: " + file.length());
                String[] tokens = file.getName().split("-");
                if (tokens.length >= 3) {
                    String serialId = tokens[1];
                    List<FileInfo> dFileList = deviceFileMap.get(serialId);
                    if (dFileList == null) {
                        dFileList = new ArrayList<>();
                        deviceFileMap.put(serialId, dFileList);
                    }
                    dFileList.add(new FileInfo(
                            file.getName(),
                            file.getAbsolutePath(),
                            file.lastModified(),
                            file.length())
                    );
                }
            });

            if (mListener != null) {
                mListener.onComplete(deviceFileMap);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow, enabled in onCreate, navigates up to MainActivity through an
        // explicit Intent. Any other item goes to the default handling.
        if (id == android.R.id.home) {
            // Navigate up to the parent activity when Home button is clicked
            NavUtils.navigateUpTo(this, new Intent(this, MainActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
