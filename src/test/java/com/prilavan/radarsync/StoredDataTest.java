/*
 * Tests downloading the radar's stored flash pages to a file and sharing that file through a
 * chooser or a remembered default app. It also covers erasing the flash and hiding these drawer
 * entries when the SS400 lacks the option. Further tests take, save and share photos from the
 * radar's camera. Each test loads a StandInRadar with flash records, capability values or a JPEG,
 * drives screens opened from the navigation drawer, then checks files in the external files dir,
 * started intents, toasts and the messages the radar received. The download helper opens the
 * download screen and returns the file whose name the screen shows.
 */
package com.prilavan.radarsync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.navigation.NavigationView;
import com.prilavan.radarsync.standin.StandInRadar;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Download, share and erase of the radar's stored data, and photos from the radar's camera. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoredDataTest extends AppTestBase {

    /**
     * Message id of the page-read request; tests count how many the radar received to check how
     * reading proceeds.
     */
    private static final int MSG_FSPAGES_GET = 0x23;

    // the charge that the app polls every second while connected
    private static StandInRadar.Var battery() {
        return StandInRadar.num("bl", 2, 500);
    }

    private void fillFlash(int records) {
        // Each record gets a timestamp 60 seconds after the previous one, starting at 1700000000,
        // plus 100 zero bytes. With two records a page, 24 records give 12 pages.
        for (int i = 0; i < records; i++) {
            radar.addFlashRecord(1700000000L + i * 60, 3, new byte[100]);   // two records a page
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the download screen, which starts reading at once, and waits for its end. */
    private File download() {
        // The file status layout becoming visible marks the end of the download. The File is built
        // from the on-screen name in the external files dir, so a wrong name gives a path that
        // does not exist.
        openDrawerItem(R.id.nav_download_data);
        waitUntil("download done", () -> activity.findViewById(R.id.fileStatusLayout).getVisibility() == View.VISIBLE);
        return new File(activity.getExternalFilesDir(null), text(R.id.fileNameTextView));
    }

    private static byte[] concat(List<byte[]> pages) {
        // Pages are joined in list order; an empty list gives an empty array.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pages.forEach(out::writeBytes);
        return out.toByteArray();
    }

    @Test
    public void downloadWritesTheRadarsPagesAndSharesTheFile() throws Exception {
        startRadar("SS400", 0, 0, 1);
        fillFlash(24);   // 12 pages: a full batch of 10, then 2 before an erased page
        startApp();
        connect();
        File dat = download();

        // 12 pages come from 24 records at two per page.
        assertEquals("12", text(R.id.numPagesTextView));
        assertTrue(dat.getName(), dat.getName().matches("RadarStats-12345-.*\\.dat"));
        assertArrayEquals(concat(radar.getFlashPages()), Files.readAllBytes(dat.toPath()));
        // Exactly three page-read requests are expected for these 12 pages.
        assertEquals(3, radar.getReceivedIds().stream().filter(id -> id == MSG_FSPAGES_GET).count());

        activity.findViewById(R.id.shareChooserButton).performClick();
        // The share button starts a chooser whose EXTRA_INTENT is an ACTION_SEND. Its stream URI
        // must end in the downloaded file's name.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(dat.getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void downloadStopsAtACorruptPage() throws Exception {
        startRadar("SS400", 0, 0, 1);
        fillFlash(24);
        radar.corruptFlashPage(10);   // the first page of the second batch
        startApp();
        connect();
        openDrawerItem(R.id.nav_download_data);
        waitUntil("refused", () -> "Failed to read stats page 11.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.findViewById(R.id.shareChooserButton).isEnabled());
        assertEquals(2, radar.getReceivedIds().stream().filter(id -> id == MSG_FSPAGES_GET).count());
    }

    @Test
    public void theAppPickedInTheChooserBecomesTheDefault() throws Exception {
        // The mail component is registered with an exported activity and a filter for ACTION_SEND
        // of any type, so it can be a share target.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        ActivityInfo compose = new ActivityInfo();
        compose.packageName = mail.getPackageName();
        compose.name = mail.getClassName();
        compose.exported = true;
        IntentFilter sends = new IntentFilter(Intent.ACTION_SEND);
        sends.addDataType("*/*");
        PackageManager packages = ApplicationProvider.getApplicationContext().getPackageManager();
        shadowOf(packages).addOrUpdateActivity(compose);
        shadowOf(packages).addIntentFilterForActivity(mail, sends);   // a mail app is installed
        startRadar("DC310", 0, 0, 0);
        fillFlash(2);
        startApp();
        connect();
        File dat = download();
        // No default share button is shown yet, because no app has been chosen.
        assertEquals(View.GONE, activity.findViewById(R.id.shareDefaultButton).getVisibility());

        activity.findViewById(R.id.shareChooserButton).performClick();
        // The chooser intent is taken off the queue so that the next started activity is the quick
        // share.
        shadowOf(activity).getNextStartedActivity();
        // the system tells the app which app was chosen
        activity.sendBroadcast(new Intent("com.prilavan.radarsync.SHARE_APP_CHOSEN").setPackage(activity.getPackageName())
                .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, mail));
        // The activity is paused and resumed after the chosen-app broadcast is handled, before the
        // default button is expected.
        idle();
        controller.pause().resume();
        idle();
        View quickShare = activity.findViewById(R.id.shareDefaultButton);
        assertEquals(View.VISIBLE, quickShare.getVisibility());
        quickShare.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // The quick share goes straight to the chosen component, carrying the same file.
        assertEquals(mail, sent.getComponent());
        assertEquals(dat.getName(), ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void eraseEmptiesTheRadarAndASecondDownloadFindsNoData() throws Exception {
        startRadar("SS400", 0, 0, 1);
        fillFlash(4);
        startApp();
        connect();
        openDrawerItem(R.id.nav_erase_data);
        // The erase dialog is reached through the activity's eraseDataDialog field; its content
        // view holds the buttons and status.
        View dialog = activity.eraseDataDialog.getDialog().findViewById(android.R.id.content);
        dialog.findViewById(R.id.eraseButton).performClick();
        TextView status = dialog.findViewById(R.id.statusView);
        // The dismiss button appearing marks the end of the erase, whether it worked or not; the
        // refused case waits on it too.
        waitUntil("erased", () -> dialog.findViewById(R.id.dismissButton).getVisibility() == View.VISIBLE);
        assertTrue(status.getText().toString(), status.getText().toString().startsWith("Successfully erased"));
        assertTrue(radar.getFlashPages().isEmpty());
        dialog.findViewById(R.id.dismissButton).performClick();

        // A second download after the erase finds no pages, so it reports 0 and writes an empty
        // file.
        File dat = download();
        assertEquals("0", text(R.id.numPagesTextView));
        assertEquals(0, dat.length());
    }

    @Test
    public void eraseRefusedByTheRadarIsReportedAndKeepsTheData() throws Exception {
        startRadar("SS400", 0, 1, 1);   // CAPEX0 bit 0: the radar does not allow erasing
        fillFlash(2);
        startApp();
        connect();
        openDrawerItem(R.id.nav_erase_data);
        View dialog = activity.eraseDataDialog.getDialog().findViewById(android.R.id.content);
        dialog.findViewById(R.id.eraseButton).performClick();
        waitUntil("answered", () -> dialog.findViewById(R.id.dismissButton).getVisibility() == View.VISIBLE);
        assertEquals("Failed to erase radar data.", ((TextView) dialog.findViewById(R.id.statusView)).getText().toString());
        // fillFlash(2) makes one page, and it is still there after the refusal.
        assertEquals(1, radar.getFlashPages().size());
    }

    @Test
    public void ss400WithoutTheStatsOptionOffersNoDownloadOrErase() throws Exception {
        // The last startRadar argument is 0 here, while the SS400 tests that download use 1; with
        // it, both drawer entries stay hidden.
        startRadar("SS400", 0, 0, 0);
        fillFlash(2);
        startApp();
        connect();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.nav_download_data).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.nav_erase_data).isVisible());
    }

    @Test
    public void radarPhotoIsTakenAtTheChosenResolutionSavedAndShared() throws Exception {
        // xx and yy in domain 2 are expected back on screen as tilt 3 and level -2.
        startRadar("SPEEDLANEPROB05", 0x1000, 0, 0, battery(), StandInRadar.num("xx", 2, 3), StandInRadar.num("yy", 2, -2));
        Bitmap picture = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF2060A0);
        ByteArrayOutputStream jpegOut = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpegOut);
        byte[] jpeg = jpegOut.toByteArray();
        // Photo requests are answered with this 32 by 24 JPEG, so the saved file can be compared
        // byte for byte.
        radar.setJpeg(jpeg, 100);
        startApp();
        connect();
        assertTrue(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_photo_viewer).isVisible());
        openDrawerItem(R.id.nav_photo_viewer);
        View save = activity.findViewById(R.id.savePhotoButton);
        View take = activity.findViewById(R.id.takePhotoButton);
        waitUntil("first photo", take::isEnabled);
        assertTrue(text(R.id.statusTextView), save.isEnabled());
        // The screen takes a photo as it opens, and take stays disabled until it ends. The request
        // pair is checked before any resolution change.
        assertArrayEquals(new int[]{17, 0x80}, radar.getLastSnapshotRequest());   // "Preview" first

        ((Spinner) activity.findViewById(R.id.resolutionSpinner)).setSelection(3);   // "Super Fine"
        idle();
        take.performClick();
        idle();
        waitUntil("second photo", take::isEnabled);
        assertTrue(text(R.id.statusTextView), save.isEnabled());
        // After item 3 is chosen, the request sent for the next photo changes to the pair 2 and 1.
        assertArrayEquals(new int[]{2, 1}, radar.getLastSnapshotRequest());
        waitUntil("tilt shown", () -> text(R.id.tv_tilt).contains("3"));
        assertTrue(text(R.id.tv_level), text(R.id.tv_level).contains("-2"));

        save.performClick();
        assertEquals(activity.getString(R.string.successfully_saved_photo), ShadowToast.getTextOfLatestToast());
        // Saved photos use the same RadarStats-12345 name pattern as downloads, with .jpg. Exactly
        // one must exist, holding the radar's JPEG unchanged.
        File[] saved = activity.getExternalFilesDir(null).listFiles((d, n) -> n.matches("RadarStats-12345-.*\\.jpg"));
        assertEquals(1, saved.length);
        assertArrayEquals(jpeg, Files.readAllBytes(saved[0].toPath()));

        activity.findViewById(R.id.shareChooserButton).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment().endsWith(".jpg"));
    }

    @Test
    public void photoTheCameraCannotTakeIsReported() throws Exception {
        startRadar("SPEEDLANEPROB05", 0x1000, 0, 0, battery());   // no picture to give
        startApp();
        connect();
        openDrawerItem(R.id.nav_photo_viewer);
        // The take button becomes enabled again after the failed capture, so it marks the end of
        // the attempt. Save stays disabled since no photo arrived.
        waitUntil("refused", () -> activity.findViewById(R.id.takePhotoButton).isEnabled());
        assertEquals("Failed to initiate a photo capture.", text(R.id.statusTextView));
        assertFalse(activity.findViewById(R.id.savePhotoButton).isEnabled());
    }
}
