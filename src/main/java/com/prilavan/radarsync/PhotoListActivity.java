/*
 * Shows a device's photo files in a three-column grid grouped under name headers, and lets the
 * user open one full screen or select several to share or delete. onCreate reads the intent extras
 * into originalPhotoList, turns them into header and photo rows with createPhotoModel, and hands
 * those rows to PhotoListAdapter. A long press shows the selection bar and a close item in the
 * options menu, and the share and delete buttons act on the adapter's current selection. Every
 * removal goes through originalPhotoList and is followed by rebuilding fileInfoList and passing it
 * back to the adapter.
 */
package com.prilavan.radarsync;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavan.radarsync.adapters.PhotoListAdapter;
import com.prilavan.radarsync.dialogs.FullScreenPhotoViewFragment;
import com.prilavan.radarsync.helpers.FileManager;
import com.prilavan.radarsync.helpers.HRImageButton;
import com.prilavan.radarsync.helpers.ShareData;
import com.prilavan.radarsync.helpers.Utils;
import com.prilavan.radarsync.model.FileInfo;
import com.prilavan.radarsync.model.PhotoModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.stream.Collectors;

/** @noinspection ALL*/
public class PhotoListActivity extends AppCompatActivity implements PhotoListAdapter.OnPhotoClickListener, FullScreenPhotoViewFragment.DeleteCompletedListener {

    /**
     * Intent extra keys a caller uses to pass the parcelable FileInfo list, the title text and the
     * serial id that initialize reads.
     */
    public static final String EXTRA_FILE_LIST = "file_list";
    public static final String EXTRA_DEVICE_NAME_OR_ALIAS = "device_name_or_alias";
    public static final String EXTRA_DEVICE_SERIAL_ID = "serial_id";

    /**
     * Builds the timestamp part of shared file names: day name, month, day, year, hour, minute and
     * AM/PM marker, separated by spaces.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E MMM dd yyyy hh mm aa");
    private RecyclerView photoListRecycleView;
    private PhotoListAdapter photoListAdapter;
    /**
     * Source list of files; after any removal, the rows in fileInfoList are rebuilt from it.
     */
    private ArrayList<FileInfo> originalPhotoList = new ArrayList<>();
    /**
     * Stays null when the intent has no extras, and is then passed as is to the full-screen view
     * and into share file names.
     */
    private String serialId = null;
    private ArrayList<PhotoModel> fileInfoList = new ArrayList<>();
    private final String TYPE_HEADER = "header";
    private final String TYPE_PHOTO = "photo";
    private ConstraintLayout clBottomContainerMultiSelection;
    private HRImageButton shareButton, deleteButton;
    private Menu multipleSelectionMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);

        // Must run before initializePhotoListRecyclerView, which hands the rows built here to the
        // adapter; initializeView must likewise come before initializeClickListener so the buttons
        // exist when listeners are attached.
        initialize();

        initializeView();

        initializePhotoListRecyclerView();

        initializeClickListener();
    }

    private void initializeClickListener() {
        // Both buttons read the selection at click time, and an empty selection only shows a
        // dialog, so performShareFiles and performDelete always receive at least one entry.
        Utils.onDelayedClick(shareButton, 500, (view) -> {
            Collection<FileInfo> selected = photoListAdapter.getFilesSelected();
            if (selected.size() == 0) {
                showNothingToDo();
            } else {
                performShareFiles(serialId, selected);
            }
        });

        Utils.onDelayedClick(deleteButton, 500, (view) -> {
            Collection<FileInfo> selected = photoListAdapter.getFilesSelected();
            if (selected.size() == 0) {
                showNothingToDo();
            } else {
                // The selection was captured before the dialog opened, so confirming deletes
                // exactly the files counted in the message.
                AlertDialog.Builder builder = new AlertDialog.Builder(PhotoListActivity.this);
                builder.setTitle(getString(R.string.title_confirm_deletion))
                        .setMessage("Delete " + selected.size() + " file(s)?")
                        .setPositiveButton(getString(R.string.label_confirm), (dialog, which) -> {
                            performDelete(selected);
                        })
                        .setNegativeButton(getString(R.string.label_cancel), null)
                        .show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so toggleMultipleSelectionOption can show or hide the close item later; that method
        // needs this menu to exist before it is called.
        multipleSelectionMenu = menu;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_multiple_image_selection, multipleSelectionMenu);
        // Selection controls start hidden until a long press.
        toggleMultipleSelectionOption(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_close_multi_selection) {
            // Leaving selection mode hides the controls and calls resetAdapter on the adapter.
            toggleMultipleSelectionOption(false);
            photoListAdapter.resetAdapter();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void toggleMultipleSelectionOption(boolean show) {
        multipleSelectionMenu.findItem(R.id.menu_close_multi_selection).setVisible(show);
        if (show) {
            clBottomContainerMultiSelection.setVisibility(View.VISIBLE);
        } else {
            clBottomContainerMultiSelection.setVisibility(View.GONE);
        }

    }

    private void initializeView() {
        photoListRecycleView = findViewById(R.id.rv_photo_list);

        clBottomContainerMultiSelection = findViewById(R.id.cl_bottom_container_multi_selection);
        shareButton = findViewById(R.id.multiple_share_button);
        deleteButton = findViewById(R.id.multiple_delete_button);
    }

    private void initializePhotoListRecyclerView() {
        photoListAdapter = new PhotoListAdapter(PhotoListActivity.this);
        photoListRecycleView.setAdapter(photoListAdapter);

        // With three columns, the span lookup gives each header row all three, so every group
        // starts on a fresh line.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows (view type 0) span the full width of the grid
                return photoListAdapter.getItemViewType(position) == 0 ? 3 : 1;
            }
        });

        photoListRecycleView.setLayoutManager(mLayoutManager);
        // This is an empty list when the intent carried no file list.
        photoListAdapter.setData(fileInfoList);
    }

    private void initialize() {
        // The action bar can be absent, so the Up arrow is only set when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Bundle args = getIntent().getExtras();
        if (args != null) {
            String deviceNameOrAlias = args.getString(EXTRA_DEVICE_NAME_OR_ALIAS);
            serialId = args.getString(EXTRA_DEVICE_SERIAL_ID);
            setTitle(deviceNameOrAlias);

            // Only a non-null list replaces the empty defaults; otherwise the grid starts empty.
            ArrayList<FileInfo> fileList = args.getParcelableArrayList(EXTRA_FILE_LIST);
            if (fileList != null) {
                originalPhotoList = fileList;
                fileInfoList = createPhotoModel(fileList);
            }
        }
    }

    /**
     * Adds a header row the first time a file name is seen, then a photo row for every file. For
     * names A, A, B the rows are header A, photo, photo, header B, photo; a later photo whose name
     * already has a header gets no new one.
     */
    private ArrayList<PhotoModel> createPhotoModel(ArrayList<FileInfo> fileList) {
        ArrayList<PhotoModel> result = new ArrayList<>();

        // Names that already have a header row.
        HashSet<String> temp = new HashSet<>();

        fileList.forEach((fileInfo -> {
            if (!temp.contains(fileInfo.fileName)) {
                temp.add(fileInfo.fileName);
                result.add(new PhotoModel(TYPE_HEADER, null, fileInfo.fileName));
            }
            result.add(new PhotoModel(TYPE_PHOTO, fileInfo, null));
        }));

        return result;
    }

    private void performShareFiles(String radarSerialId, Collection<FileInfo> entries) {
        String timestamp = simpleDateFormat.format(new Date());

        boolean success = false;
        // One entry is shared under a .jpg name; two or more are zipped first, so three files for
        // serial S become RadarStats-S-<timestamp>.zip.
        boolean useZip = entries.size() > 1;

        String filename = "RadarStats-" + radarSerialId + "-" + timestamp + (useZip ? ".zip" : ".jpg");

        if (useZip) {
            // A null result from zipFiles skips the share, leaving success false so the failure
            // toast shows.
            File zippedFile = FileManager.zipFiles(PhotoListActivity.this, filename, entries.stream().map(FileInfo::getAbsolutePath).collect(Collectors.toList()));
            if (zippedFile != null) {
                try {
                    ShareData.createChooser(PhotoListActivity.this, ShareData.buildIntent(PhotoListActivity.this, zippedFile.getAbsolutePath(), radarSerialId, "Multi-file download attached.", "text/html"), "Share using", null);
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // Callers pass a non-empty collection, so next() always has an element here.
                ShareData.createChooser(PhotoListActivity.this, ShareData.buildIntent(PhotoListActivity.this, entries.iterator().next().getAbsolutePath(), radarSerialId, "Downloaded file attached.", "text/html"), "Share using", null);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached with success false when zipping failed or either share attempt threw.
        if (!success) {
            Toast.makeText(PhotoListActivity.this, "Failed to share the file(s)", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPhotoClick(FileInfo fileInfo) {
        // Deletions made in the full-screen view come back through deleteCompleted.
        FullScreenPhotoViewFragment
                .newInstance(fileInfo, serialId)
                .show(getSupportFragmentManager(), "fullScreen");
    }

    @Override
    public void onPhotoLongClick(FileInfo fileInfo) {
        // The long-pressed file is not used here; this only reveals the selection controls.
        toggleMultipleSelectionOption(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void deleteCompleted(FileInfo fileInfo) {
        if (originalPhotoList != null) {
            // remove matches by FileInfo equals, so the instance passed back must compare equal to
            // the one in the list.
            originalPhotoList.remove(fileInfo);
            fileInfoList = createPhotoModel(originalPhotoList);

            photoListAdapter.setData(fileInfoList);
        }
    }

    private void performDelete(Collection<FileInfo> entries) {
        entries.forEach((photoInfo) -> {
            // Files that are missing, or that fail to delete, stay in originalPhotoList and so
            // stay on screen.
            File file = new File(photoInfo.absolutePath);
            if (file.exists()) {
                if (file.delete()) {
                    originalPhotoList.remove(photoInfo);
                }
            }
        });

        // Rows are rebuilt before the adapter is reset and the selection controls are hidden.
        fileInfoList = createPhotoModel(originalPhotoList);
        photoListAdapter.setItems(fileInfoList);
        photoListAdapter.resetAdapter();
        toggleMultipleSelectionOption(false);
    }

    /**
     * Dialog offers only a cancel button, since there is nothing to act on.
     */
    private void showNothingToDo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PhotoListActivity.this);
        builder.setTitle(getString(R.string.title_nothing_to_do))
                .setMessage(getString(R.string.message_no_files_are_selected))
                .setNegativeButton(getString(R.string.label_cancel), null)
                .show();
    }
}
