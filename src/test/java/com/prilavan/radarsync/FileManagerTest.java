package com.prilavan.radarsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavan.radarsync.activities.FullScreenImageActivity;
import com.prilavan.radarsync.adapters.PhotoListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The file manager: a radar's data files and photos, full-screen views, sharing and deleting. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileManagerTest extends AppTestBase {

    /** A small JPEG of one colour. */
    static byte[] jpeg(int argb) {
        Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(argb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A file as the download or the photo screen names it. */
    private File saved(String serial, String stamp, String ext, byte[] data) throws Exception {
        File file = new File(activity.getExternalFilesDir(null), "RadarStats-" + serial + "-" + stamp + ext);
        Files.write(file.toPath(), data);
        return file;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return started;
    }

    // Taps pass the app's 500 ms debounce only once the clock has moved on
    private static void tap(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        idle();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void dataFilesOfARadarAreListedSharedAndDeleted() throws Exception {
        startApp();
        File older = saved("12345", "Mon Jan 06 2025 09 15 AM", ".dat", new byte[264]);
        File newer = saved("12345", "Tue Jan 07 2025 10 30 AM", ".dat", new byte[528]);
        saved("12345", "Tue Jan 07 2025 10 31 AM", ".jpg", jpeg(0xFF00FF00));
        openDrawerItem(R.id.nav_files);
        FileManagerActivity manager = next(activity, FileManagerActivity.class);
        RecyclerView devices = manager.findViewById(R.id.device_recycler_view);
        assertEquals(1, devices.getAdapter().getItemCount());
        TextView found = row(devices, 0).itemView.findViewById(R.id.downloads_found_text);
        assertEquals("2 downloads found", found.getText().toString());

        row(devices, 0).itemView.performClick();
        Intent open = shadowOf(manager).peekNextStartedActivity();
        assertEquals("12345", open.getStringExtra("serial_id"));
        DeviceFilesActivity files = next(manager, DeviceFilesActivity.class);
        RecyclerView list = files.findViewById(R.id.device_files_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        tap(files.findViewById(R.id.deleteActionButton));   // nothing ticked yet
        assertEquals(files.getString(R.string.title_nothing_to_do),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        int position = 0;
        while (!((TextView) row(list, position).itemView.findViewById(R.id.filename_text_view)).getText()
                .toString().equals(older.getName())) {
            position++;
        }
        row(list, position).itemView.findViewById(R.id.file_checkbox).performClick();
        tap(files.findViewById(R.id.shareChooserButton));
        Intent send = shadowOf(files).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(older.getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        assertEquals("Radar 12345: " + older.getName(), send.getStringExtra(Intent.EXTRA_SUBJECT));

        tap(files.findViewById(R.id.deleteActionButton));
        confirm();
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aTickedPhotoStaysTickedWhenTheGridIsRedrawn() throws Exception {
        startApp();
        saved("1048576", "Tue Jan 07 2025 10 31 12 AM", ".jpg", jpeg(0xFF3050E0));
        saved("1048576", "Tue Jan 07 2025 10 32 40 AM", ".jpg", jpeg(0xFFE05030));
        openDrawerItem(R.id.nav_photos);
        FileManagerActivity manager = next(activity, FileManagerActivity.class);
        row(manager.findViewById(R.id.device_recycler_view), 0).itemView.performClick();
        RecyclerView grid = next(manager, PhotoListActivity.class).findViewById(R.id.rv_photo_list);
        row(grid, 1).itemView.findViewById(R.id.iv_photo_view).performLongClick();
        idle();
        tap(row(grid, 1).itemView.findViewById(R.id.cb_multi_selection));
        // a long press on the other photo redraws the grid
        row(grid, 2).itemView.findViewById(R.id.iv_photo_view).performLongClick();
        idle();
        assertTrue(((CheckBox) row(grid, 1).itemView.findViewById(R.id.cb_multi_selection)).isChecked());
    }

    @Test
    public void radarPhotosAreListedShownFullScreenAndDeleted() throws Exception {
        startApp();
        File photo = saved("1048576", "Tue Jan 07 2025 10 31 12 AM", ".jpg", jpeg(0xFF3050E0));
        File other = saved("1048576", "Tue Jan 07 2025 10 32 40 AM", ".jpg", jpeg(0xFFE05030));
        openDrawerItem(R.id.nav_photos);
        FileManagerActivity manager = next(activity, FileManagerActivity.class);
        RecyclerView devices = manager.findViewById(R.id.device_recycler_view);
        assertEquals(1, devices.getAdapter().getItemCount());
        row(devices, 0).itemView.performClick();
        PhotoListActivity photos = next(manager, PhotoListActivity.class);
        RecyclerView grid = photos.findViewById(R.id.rv_photo_list);
        assertEquals(3, grid.getAdapter().getItemCount());   // the day's header, then both photos

        PhotoListAdapter adapter = (PhotoListAdapter) grid.getAdapter();
        int position = 1;
        while (!photo.getPath().equals(adapter.getItems().get(position).getPhoto().absolutePath)) {
            position++;
        }
        tap(row(grid, position).itemView.findViewById(R.id.iv_photo_view));
        DialogFragment full = (DialogFragment) ((FragmentActivity) photos).getSupportFragmentManager().findFragmentByTag("fullScreen");
        ImageView shown = full.requireView().findViewById(R.id.iv_full_screen);
        waitUntil("photo shown", () -> shown.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        int colour = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertTrue(Integer.toHexString(colour), Color.blue(colour) > 180 && Color.red(colour) < 90);   // the blue photo

        tap(full.requireView().findViewById(R.id.deleteActionButton));
        confirm();
        assertFalse(photo.exists());
        assertTrue(other.exists());
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void siteImagesArePagedAndOneIsDeleted() throws Exception {
        startApp();
        File first = saved("1048576", "a", ".jpg", jpeg(0xFF101010));
        File second = saved("1048576", "b", ".jpg", jpeg(0xFF909090));
        Intent intent = new Intent(activity, FullScreenImageActivity.class)
                .putStringArrayListExtra("capturedImagePaths", new ArrayList<>(Arrays.asList(first.getPath(), second.getPath())));
        FullScreenImageActivity viewer = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();
        androidx.viewpager2.widget.ViewPager2 pager = viewer.findViewById(R.id.view_pager_2);
        assertEquals(2, pager.getAdapter().getItemCount());

        viewer.findViewById(R.id.bt_delete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(first.exists());
        viewer.findViewById(R.id.bt_close).performClick();
        assertEquals(Arrays.asList(second.getPath()),
                shadowOf(viewer).getResultIntent().getStringArrayListExtra("updatedImagePaths"));
    }

    @Test
    public void shareActivityFallsBackToTheChooserAndRefusesAMissingFile() throws Exception {
        startApp();
        File zip = saved("12345", "report", ".zip", new byte[10]);
        com.prilavan.radarsync.helpers.ShareDataPrefs.savePreferences(activity, "org.example.gone", "org.example.gone.Send");
        Intent share = new Intent(activity, ShareDataActivity.class).putExtra("downloadedDataFilePath", zip.getPath())
                .putExtra("location_id_subject", "Site 17");
        ShareDataActivity sharing = Robolectric.buildActivity(ShareDataActivity.class, share).setup().get();
        Intent chooser = shadowOf(sharing).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Site 17", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Activity.RESULT_OK, shadowOf(sharing).getResultCode());

        share.putExtra("downloadedDataFilePath", new File(zip.getParent(), "gone.zip").getPath());
        ShareDataActivity refused = Robolectric.buildActivity(ShareDataActivity.class, share).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        assertEquals(refused.getString(R.string.message_no_files_are_selected), ShadowToast.getTextOfLatestToast());
    }
}
