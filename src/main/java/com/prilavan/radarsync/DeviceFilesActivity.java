package com.prilavan.radarsync;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prilavan.radarsync.arrayadapters.DeviceFilesAdapter;
import com.prilavan.radarsync.databinding.ContentDeviceFilesBinding;
import com.prilavan.radarsync.helpers.FileManager;
import com.prilavan.radarsync.helpers.ShareData;
import com.prilavan.radarsync.helpers.Utils;
import com.prilavan.radarsync.model.FileInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.stream.Collectors;

/**
 * Lists the saved data files of one radar, opened from FileManagerActivity; the files ticked in
 * the list can be shared (several are zipped first) or deleted.
 */
public class DeviceFilesActivity extends AppCompatActivity {

    public static final String EXTRA_FILE_LIST = "file_list";
    public static final String EXTRA_DEVICE_NAME_OR_ALIAS = "device_name_or_alias";
    public static final String EXTRA_DEVICE_SERIAL_ID = "serial_id";

    /**
     * Gives a filename stamp such as "Tue Mar 05 2024 02 07 PM" for the zip of several files.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E MMM dd yyyy hh mm aa");
    /**
     * The adapter shows this same list, so a file removed here leaves the screen on the next
     * refresh.
     */
    private ArrayList<FileInfo> fileList = new ArrayList<>();
    private String serialId = null;
    private ContentDeviceFilesBinding binding;
    private DeviceFilesAdapter deviceFilesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ContentDeviceFilesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Bundle args = getIntent().getExtras();
        if (args != null) {
            setTitle(args.getString(EXTRA_DEVICE_NAME_OR_ALIAS));
            serialId = args.getString(EXTRA_DEVICE_SERIAL_ID);

            // Without a file list the screen stays empty.
            ArrayList<FileInfo> files = args.getParcelableArrayList(EXTRA_FILE_LIST);
            if (files != null) {
                fileList = files;
            }
        }

        deviceFilesAdapter = new DeviceFilesAdapter(fileList);
        binding.deviceFilesRecyclerView.setAdapter(deviceFilesAdapter);

        initializeClickListener();
    }

    private void initializeClickListener() {
        // Both buttons act on the ticked files; with none ticked a dialog says there is nothing
        // to do.
        Utils.onDelayedClick(binding.shareChooserButton, 500, (view) -> {
            Collection<FileInfo> selected = deviceFilesAdapter.getFilesSelected();
            if (selected.size() == 0) {
                showNothingToDo();
            } else {
                performShareFiles(serialId, selected);
            }
        });

        Utils.onDelayedClick(binding.deleteActionButton, 500, (view) -> {
            Collection<FileInfo> selected = deviceFilesAdapter.getFilesSelected();
            if (selected.size() == 0) {
                showNothingToDo();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(DeviceFilesActivity.this);
                builder.setTitle(getString(R.string.title_confirm_deletion))
                        .setMessage("Delete " + selected.size() + " file(s)?")
                        .setPositiveButton(getString(R.string.label_confirm), (dialog, which) -> performDelete(selected))
                        .setNegativeButton(getString(R.string.label_cancel), null)
                        .show();
            }
        });
    }

    private void performShareFiles(String radarSerialId, Collection<FileInfo> entries) {
        boolean success = false;

        if (entries.size() > 1) {
            // Two or more files go out as one zip built in the cache folder.
            String filename = "RadarStats-" + radarSerialId + "-" + simpleDateFormat.format(new Date()) + ".zip";
            File zippedFile = FileManager.zipFiles(DeviceFilesActivity.this, filename, entries.stream().map(FileInfo::getAbsolutePath).collect(Collectors.toList()));
            if (zippedFile != null) {
                try {
                    ShareData.createChooser(DeviceFilesActivity.this, ShareData.buildIntent(DeviceFilesActivity.this, zippedFile.getAbsolutePath(), radarSerialId, "Multi-file download attached.", "text/html"), "Share using", null);
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                ShareData.createChooser(DeviceFilesActivity.this, ShareData.buildIntent(DeviceFilesActivity.this, entries.iterator().next().getAbsolutePath(), radarSerialId, "Downloaded file attached.", "text/html"), "Share using", null);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!success) {
            Toast.makeText(DeviceFilesActivity.this, "Failed to share the file(s)", Toast.LENGTH_LONG).show();
        }
    }

    private void performDelete(Collection<FileInfo> entries) {
        // A file leaves the list only when it existed and delete returned true; missing or failed
        // files stay listed.
        entries.forEach((fileInfo) -> {
            File file = new File(fileInfo.absolutePath);
            if (file.exists() && file.delete()) {
                fileList.remove(fileInfo);
            }
        });
        // Also clears the selection, so no tick points at a deleted row.
        deviceFilesAdapter.refreshList();
    }

    private void showNothingToDo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DeviceFilesActivity.this);
        builder.setTitle(getString(R.string.title_nothing_to_do))
                .setMessage(getString(R.string.message_no_files_are_selected))
                .setNegativeButton(getString(R.string.label_cancel), null)
                .show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
