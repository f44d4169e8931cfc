/*
 * Runs the one-tap operation of a DC310 test radar end to end in Robolectric, and once with an
 * SS400. setOneTapSteps ticks the steps in the settings, and startOneTap opens the operation from
 * the connect screen's row menu and taps Start. From then on, each sub-screen is built from the
 * intent its launcher started, through next or share, and its result is handed back by
 * returnResult. startOneTap sets oneTapController and oneTap, which steps, step and
 * waitUntilDisconnected read, so it must run first. Each test checks the step rows, the radar's
 * state and the files in the shared zip against what the radar logged.
 */
package com.prilavan.radarsync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceFragment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavan.radarsync.activities.DatFileParserActivity;
import com.prilavan.radarsync.activities.FullScreenImageActivity;
import com.prilavan.radarsync.activities.InstalledLocation;
import com.prilavan.radarsync.activities.LaneMappingActivity;
import com.prilavan.radarsync.activities.LocationIdSelectorActivity;
import com.prilavan.radarsync.activities.PlayOneTapOperActivity;
import com.prilavan.radarsync.activities.RadarImageCaptureActivity;
import com.prilavan.radarsync.comms.utils.DataManager;
import com.prilavan.radarsync.standin.StandInRadar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The one-tap operation of a DC310 and its sub-screens: site photos, location, lanes and the reports. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OneTapReportTest extends AppTestBase {

    // a DC310 reads its battery level when it connects
    private static final StandInRadar.Var BATTERY = StandInRadar.num("bl", 2, 800);

    /**
     * Kept so an intent the parser starts can be delivered to the running one-tap screen as a new
     * intent.
     */
    private ActivityController<PlayOneTapOperActivity> oneTapController;
    private PlayOneTapOperActivity oneTap;

    /** Ticks these one-tap steps in the settings; a location CSV, when given, is picked as the saved location file. */
    private void setOneTapSteps(File locationCsv, int... checkBoxes) {
        // The settings screen is built from the intent the main screen started, because
        // Robolectric does not launch started activities by itself.
        openDrawerItem(R.id.nav_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        // The one-tap preference row is rendered into a throwaway ListView, so its check boxes can
        // be clicked without a shown settings list.
        View row = fragment.findPreference("one_tap_operation").getView(null, new ListView(settings));
        for (int id : checkBoxes) {
            // Each click toggles a box, so an id passed twice ends up unticked; one test relies on
            // this.
            row.findViewById(id).performClick();
        }
        if (locationCsv != null) {
            row.findViewById(R.id.bt_pick_file).performClick();
            // The file picker's request is answered with RESULT_OK and the CSV's file Uri, as a
            // picker app would answer it.
            shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(locationCsv)));
        }
        settings.finish();
    }

    /** Opens the one-tap operation from the radar's row menu on the connect screen and taps Start. */
    private void startOneTap() {
        // The radar is saved directly rather than through the add form. The wait makes sure it is
        // stored before the connect screen lists it as row 0.
        DataManager.getInstance().saveRadar(remoteRadarConfig());
        waitUntil("saved", () -> DataManager.getInstance().getRadarByAddress("127.0.0.1", radar.getPort()) != null);
        openDrawerItem(R.id.nav_connect);
        // The second entry of the first row's menu opens the one-tap screen.
        tapRowMenu(0, 1);
        oneTapController = Robolectric.buildActivity(PlayOneTapOperActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        oneTap = oneTapController.get();
        oneTap.findViewById(R.id.bt_start).performClick();
    }

    /** Waits until from starts the screen cls, then builds it. */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        // The failure message lists every step row with its subtitle, so a run that stalls shows
        // where it stopped.
        waitUntil(cls.getSimpleName() + " after " + steps(), () -> shadowOf(from).peekNextStartedActivity() != null, 60000);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started intent must name exactly the expected screen, so a different next screen
        // fails here rather than later.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return screen;
    }

    /** The one-tap rows: title to subtitle. */
    private Map<String, String> steps() {
        ListView steps = oneTap.findViewById(R.id.lv_one_tap_operations);
        // A LinkedHashMap keeps the rows in screen order; a second row with the same title would
        // replace the first.
        Map<String, String> rows = new LinkedHashMap<>();
        for (int i = 0; i < steps.getAdapter().getCount(); i++) {
            // Each row is built from the adapter with no view to reuse, so its current texts are
            // read even when the list is not laid out.
            View row = steps.getAdapter().getView(i, null, steps);
            rows.put(((TextView) row.findViewById(R.id.txtTitle)).getText().toString(),
                    ((TextView) row.findViewById(R.id.txtSubtitle)).getText().toString());
        }
        return rows;
    }

    private String step(int title) {
        // Returns null when no row carries that title.
        return steps().get(oneTap.getString(title));
    }

    /** Takes one picture: the camera app answers by writing a JPEG where it was asked to. */
    private void takePicture(RadarImageCaptureActivity capture) throws Exception {
        capture.findViewById(R.id.bt_capture).performClick();
        Intent camera = shadowOf(capture).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the provider's "cache" folder is the app's cache
        Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri's path begins with the provider's /cache/ segment. Stripping it gives the
        // file inside the cache dir, so /cache/x.jpg becomes cacheDir/x.jpg.
        try (OutputStream out = new FileOutputStream(new File(capture.getCacheDir(), target.getPath().replaceFirst("^/cache/", "")))) {
            // A blank 64 by 48 bitmap, compressed as JPEG at quality 90, is the picture written.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // With EXTRA_OUTPUT the camera answers with RESULT_OK and no data intent, since the file
        // is already in place.
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Hands the result that screen finished with back to the screen that launched it. */
    private static void returnResult(Activity screen, Activity to) {
        // The screen must already be finishing after setting its result. Its own intent serves as
        // the request that the result answers.
        assertTrue(screen.isFinishing());
        shadowOf(to).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Opens the share screen that from started and returns the file it hands to the app chooser;
     * answered, its result goes back to from.
     */
    private File share(Activity from, boolean answered) {
        waitUntil("share", () -> shadowOf(from).peekNextStartedActivity() != null, 60000);
        Intent request = shadowOf(from).getNextStartedActivity();
        // The share screen is built from the request and must start an app chooser straight away.
        ShareDataActivity sharer = Robolectric.buildActivity(ShareDataActivity.class, request).setup().get();
        Intent chooser = shadowOf(sharer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT. The file it streams must be the one
        // named by the request's downloadedDataFilePath extra.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        File file = new File(request.getStringExtra("downloadedDataFilePath"));
        assertEquals(file.getName(), stream.getLastPathSegment());
        if (answered) {
            // When answered is false, from receives no result; the report-only test shares this
            // way.
            shadowOf(from).receiveResult(request, shadowOf(sharer).getResultCode(), null);
        }
        return file;
    }

    private void waitUntilDisconnected() {
        // A run counts as over once the disconnect row's subtitle reads the success text.
        waitUntil("disconnected", () -> oneTap.getString(R.string.success).equals(step(R.string.disconnect)));
    }

    /** Rows of the CSV as date,time,direction,speed (sorted). */
    private static List<String> csvRows(String csv) {
        // Drops the header line and splits each row with limit -1, so empty trailing columns keep
        // their places. It keeps columns 0, 1, 5 and 7, and sorting makes the comparison ignore
        // row order.
        return Arrays.stream(csv.split("\r\n")).skip(1).map(line -> line.split(",", -1))
                .map(c -> c[0] + "," + c[1] + "," + c[5] + "," + c[7]).sorted().collect(Collectors.toList());
    }

    /** The stand-in's vehicles as the CSV should list them. */
    private static List<String> expectedRows(List<StandInRadar.LoggedTarget> vehicles) {
        // The pattern puts a comma between date and time to match the CSV's two columns, and keeps
        // two fraction digits, e.g. 10:00:00.00.
        DateTimeFormatter time = DateTimeFormatter.ofPattern("yyyy-MM-dd,HH:mm:ss.SS");
        // Locale.US writes the speed with a decimal point, e.g. 42.0, whatever the default locale
        // is.
        return vehicles.stream().map(v -> v.time.format(time) + "," + (v.incoming ? "Incoming" : "Outgoing")
                + "," + String.format(Locale.US, "%.1f", v.speed)).sorted().collect(Collectors.toList());
    }

    private static Map<String, byte[]> unzip(File zip) throws Exception {
        // A TreeMap orders entries by name, so entry() picks the alphabetically first match.
        Map<String, byte[]> entries = new TreeMap<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                // readAllBytes reads only to the end of the current entry, and getNextEntry then
                // moves on to the next one.
                entries.put(e.getName(), in.readAllBytes());
            }
        }
        return entries;
    }

    private static byte[] entry(Map<String, byte[]> zip, String suffix) {
        // A missing suffix fails with the list of entry names, so the message shows what the zip
        // held.
        return zip.entrySet().stream().filter(e -> e.getKey().endsWith(suffix)).findFirst()
                .map(Map.Entry::getValue).orElseThrow(() -> new AssertionError(zip.keySet()));
    }

    /** A location file of three locations, L1 to L3. */
    private File locationCsv() throws Exception {
        File csv = new File(activity.getCacheDir(), "locations.csv");
        // Three locations under a header row; pickLocation checks for exactly three.
        Files.writeString(csv.toPath(), "LOC_NO,LATITUDE,LONGITUDE\nL1,29.76,-95.37\nL2,29.77,-95.36\nL3,29.78,-95.35\n");
        return csv;
    }

    /** Taps the location at this index in the action bar's list of the saved locations, then Next. */
    private static void pickLocation(LocationIdSelectorActivity selector, int index) {
        // The suggestion field lives in the action bar's custom view, which is set only once the
        // locations are loaded.
        waitUntil("locations listed", () -> selector.getSupportActionBar().getCustomView() != null);
        AutoCompleteTextView ids = selector.getSupportActionBar().getCustomView().findViewById(R.id.at_location_numbers);
        assertEquals(3, ids.getAdapter().getCount());
        // The click listener is called directly with the index as position and id, as a tap on a
        // suggestion would call it.
        ids.getOnItemClickListener().onItemClick(null, null, index, index);
        // The chosen ID is L followed by index plus one, e.g. index 1 picks L2.
        assertEquals("L" + (index + 1), ids.getText().toString());
        selector.findViewById(R.id.bt_next).performClick();
    }

    /** The parser's list of record sets once shown, checked to hold count of them. */
    private static RecyclerView recordSets(DatFileParserActivity parser, int count) {
        RecyclerView sets = parser.findViewById(R.id.rv_records);
        // Waits for at least one laid-out row, since callers reach rows through getChildAt.
        waitUntil("record sets", () -> sets.getAdapter() != null && sets.getChildCount() > 0);
        assertEquals(count, sets.getAdapter().getItemCount());
        return sets;
    }

    private void allowCameraAndLocation() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void oneTapRunDownloadsSyncsErasesAndSharesTheReportsWithThePhotoAndLocation() throws Exception {
        startRadar("DC310", 0, 0, 0, BATTERY);
        // The radar clock starts three hours behind, so the sync-time step has a gap to close.
        radar.setRadarTime(LocalDateTime.now().minusHours(3));
        List<StandInRadar.LoggedTarget> vehicles = radar.logTraffic(LocalDateTime.of(2024, 5, 1, 10, 0), 2);
        // The flash pages are copied before the run, so the zipped .dat can be compared byte for
        // byte after the erase empties the radar.
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        radar.getFlashPages().forEach(stored::writeBytes);
        startApp();
        allowCameraAndLocation();
        setOneTapSteps(locationCsv(), R.id.cb_download, R.id.cb_sync_time, R.id.cb_erase_data, R.id.cb_install_pic,
                R.id.cb_csv, R.id.cb_geocounts, R.id.cb_share);
        startOneTap();

        // download, time and erase, then the site photo
        RadarImageCaptureActivity capture = next(oneTap, RadarImageCaptureActivity.class);
        takePicture(capture);
        // One picture taken shows a badge count of 1.
        assertEquals("1", ((TextView) capture.findViewById(R.id.imageCountBadge)).getText().toString());
        capture.findViewById(R.id.bt_next).performClick();
        returnResult(capture, oneTap);

        // A location file was saved, so the selector follows the photo.
        LocationIdSelectorActivity selector = next(oneTap, LocationIdSelectorActivity.class);
        pickLocation(selector, 1);

        // two lanes: incoming heads east on channel 1, outgoing west on channel 2
        LaneMappingActivity lanes = next(selector, LaneMappingActivity.class);
        ((NumberPicker) lanes.findViewById(R.id.pk_direction)).setValue(2);
        ((NumberPicker) lanes.findViewById(R.id.pk_direction2)).setValue(6);
        lanes.findViewById(R.id.bt_next).performClick();

        DatFileParserActivity parser = next(lanes, DatFileParserActivity.class);
        // The logged traffic forms one record set, which is ticked before Finish.
        RecyclerView sets = recordSets(parser, 1);
        sets.getChildAt(0).findViewById(R.id.cb_selection).performClick();
        parser.findViewById(R.id.bt_finish).performClick();
        Map<String, byte[]> zip = unzip(share(parser, true));
        // The intent the parser starts on finishing goes to the one-tap screen as a new intent,
        // and the run then goes on to the disconnect.
        oneTapController.newIntent(shadowOf(parser).getNextStartedActivity());
        waitUntilDisconnected();

        // the radar: its clock set, its data erased
        assertTrue(Duration.between(radar.getRadarTime(), LocalDateTime.now()).abs().getSeconds() < 5);
        assertTrue(radar.getFlashPages().isEmpty());
        assertTrue(step(R.string.erase_radar_data), step(R.string.erase_radar_data).startsWith("Erased"));
        assertEquals(oneTap.getString(R.string.completed), step(R.string.share_radar_data));

        // the zip: the data as downloaded, the photo, a CSV row per vehicle and the GeoCounts counts per lane
        assertTrue(zip.keySet().toString(), zip.containsKey("InstallationPicture_1.jpg"));
        // The .dat entry must equal the flash pages copied before the erase.
        assertArrayEquals(stored.toByteArray(), entry(zip, ".dat"));
        assertEquals(expectedRows(vehicles), csvRows(new String(entry(zip, ".csv"), StandardCharsets.UTF_8)));
        String geoCounts = new String(entry(zip, ".txt"), StandardCharsets.UTF_8);
        // SI carries the picked location L2. The two SC lines, one per channel, carry 3 and 7 for
        // the direction picker values 2 and 6.
        assertTrue(geoCounts, geoCounts.contains("SI L2\r\n") && geoCounts.contains("SC 1,3,1\nSC 2,7,2\n"));
        long incoming = vehicles.stream().filter(v -> v.incoming).count();
        // Splitting with limit -1 gives one more piece than there are matches, so two ",1;" marks
        // give three pieces and a count of 2. Incoming vehicles must equal the channel 1 marks,
        // and the rest the channel 2 marks.
        assertEquals(incoming, geoCounts.split(",1;", -1).length - 1);
        assertEquals(vehicles.size() - incoming, geoCounts.split(",2;", -1).length - 1);
    }

    @Test
    public void deletedPictureIsLeftOutAndTheMapScreenshotIsSharedUnderTheChosenLocation() throws Exception {
        startRadar("DC310", 0, 0, 0, BATTERY);
        radar.logTraffic(LocalDateTime.of(2024, 5, 1, 10, 0), 1);
        startApp();
        allowCameraAndLocation();
        setOneTapSteps(locationCsv(), R.id.cb_download, R.id.cb_install_pic, R.id.cb_location_map, R.id.cb_location_id,
                R.id.cb_share);
        startOneTap();

        // a picture is taken, reviewed full screen and deleted; then the camera app comes back without one
        RadarImageCaptureActivity capture = next(oneTap, RadarImageCaptureActivity.class);
        takePicture(capture);
        // Tapping the preview opens the full-screen review of the picture just taken.
        capture.findViewById(R.id.imagePreview).performClick();
        FullScreenImageActivity review = next(capture, FullScreenImageActivity.class);
        review.findViewById(R.id.bt_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        returnResult(review, capture);
        capture.findViewById(R.id.bt_capture).performClick();
        // The camera is cancelled this time, so no picture is added and a toast says so.
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(capture.getString(R.string.no_picture_taken), ShadowToast.getTextOfLatestToast());
        // The deleted picture and the cancelled one leave the count at 0.
        assertEquals("0", ((TextView) capture.findViewById(R.id.imageCountBadge)).getText().toString());
        capture.findViewById(R.id.bt_next).performClick();

        InstalledLocation map = next(capture, InstalledLocation.class);
        map.findViewById(R.id.bt_next).performClick();
        // Next is refused with a toast until a screenshot exists, and the map screen stays open.
        assertEquals(map.getString(R.string.please_take_screenshot_first), ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());
        map.findViewById(R.id.bt_screen_shot).performClick();
        idle();
        map.findViewById(R.id.bt_next).performClick();
        // The map answers the capture screen that opened it, which in turn answers the one-tap
        // screen.
        returnResult(map, capture);
        returnResult(capture, oneTap);

        // without a report the chosen location comes back to name the zip
        LocationIdSelectorActivity selector = next(oneTap, LocationIdSelectorActivity.class);
        // Next with no location picked is refused with a toast.
        selector.findViewById(R.id.bt_next).performClick();
        assertEquals(selector.getString(R.string.please_select_a_location_number), ShadowToast.getTextOfLatestToast());
        pickLocation(selector, 0);
        // With no report step, the selector answers the one-tap screen instead of opening the lane
        // mapping as in the first test.
        returnResult(selector, oneTap);
        File zip = share(oneTap, true);
        waitUntilDisconnected();
        // The zip name starts with the chosen location L1.
        assertTrue(zip.getName(), zip.getName().startsWith("L1_12345_"));
        Map<String, byte[]> entries = unzip(zip);
        // Two entries only, one of them the map screenshot RadarLocation.jpg.
        assertEquals(2, entries.size());
        assertTrue(entries.keySet().toString(), entries.containsKey("RadarLocation.jpg"));
    }

    @Test
    public void manualLocationNumberIsRequiredBeforeTheLanesAreMapped() throws Exception {
        startRadar("DC310", 0, 0, 0, BATTERY);
        radar.logTraffic(LocalDateTime.of(2024, 5, 1, 10, 0), 1);
        startApp();
        // GeoCounts turns the location ID on; no location file is saved
        setOneTapSteps(null, R.id.cb_download, R.id.cb_geocounts);
        startOneTap();
        // With no location file, the number is asked for in a dialog, recognised by its
        // et_location_number field.
        waitUntil("location dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_location_number) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog offers no close button here.
        assertEquals(View.GONE, dialog.findViewById(R.id.bt_close).getVisibility());
        ((EditText) dialog.findViewById(R.id.et_location_number)).setText("  ");
        // A whitespace-only entry counts as empty: a toast asks for a number and the dialog stays
        // open.
        dialog.findViewById(R.id.bt_next).performClick();
        assertEquals(oneTap.getString(R.string.please_enter_a_location_number), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_location_number)).setText("A7");
        dialog.findViewById(R.id.bt_next).performClick();
        assertFalse(dialog.isShowing());
        LaneMappingActivity lanes = next(oneTap, LaneMappingActivity.class);
        // The entered number reaches the lane mapping screen as its location_number extra, and the
        // location ID row reads completed.
        assertEquals("A7", lanes.getIntent().getStringExtra("location_number"));
        assertEquals(oneTap.getString(R.string.completed), step(R.string.include_location_id));
    }

    @Test
    public void csvOfTheChosenRecordSetIsSharedAndAnErasureTheRadarForbidsIsSkipped() throws Exception {
        startRadar("DC310", 0, 1, 0, BATTERY);     // CAPEX0 bit 0: the data may not be erased
        // Latitude 29.76 and longitude -95.37 set here reappear in the CSV rows.
        radar.setGps(29.76, -95.37, 0.9, 8, true);
        // Morning and evening sessions give two record sets, and only the morning's vehicles are
        // kept for the comparison.
        List<StandInRadar.LoggedTarget> morning = radar.logTraffic(LocalDateTime.of(2024, 5, 1, 8, 0), 1);
        radar.logTraffic(LocalDateTime.of(2024, 5, 1, 18, 0), 1);
        startApp();
        setOneTapSteps(null, R.id.cb_download, R.id.cb_erase_data, R.id.cb_csv);
        startOneTap();

        DatFileParserActivity parser = next(oneTap, DatFileParserActivity.class);
        // The erase row shows it was skipped, and the radar's flash is still not empty.
        assertEquals(oneTap.getString(R.string.skipped_radar_config), step(R.string.erase_radar_data));
        assertFalse(radar.getFlashPages().isEmpty());
        RecyclerView sets = recordSets(parser, 2);
        // Share with no set ticked is refused with a toast.
        parser.findViewById(R.id.bt_share).performClick();
        assertEquals(parser.getString(R.string.select_at_least_one_record_set), ShadowToast.getTextOfLatestToast());
        // the newest set comes first: the morning is the second row
        sets.getChildAt(1).findViewById(R.id.cb_selection).performClick();
        parser.findViewById(R.id.bt_share).performClick();

        // The share is not answered back to the parser. The zip holds two entries, the CSV among
        // them.
        Map<String, byte[]> zip = unzip(share(parser, false));
        assertEquals(2, zip.size());
        String csv = new String(entry(zip, ".csv"), StandardCharsets.UTF_8);
        assertEquals(expectedRows(morning), csvRows(csv));
        // The first data row carries the position with seven decimals, so 29.76 becomes
        // 29.7600000.
        assertTrue(csv.split("\r\n")[1], csv.split("\r\n")[1].contains(",29.7600000,-95.3700000,"));
    }

    @Test
    public void reportChosenBeforeTheDownloadWasTurnedOffIsNotStarted() throws Exception {
        startRadar("DC310", 0, 0, 0, BATTERY);
        startApp();
        // cb_download is clicked twice, so it ends unticked while cb_csv stays ticked.
        setOneTapSteps(null, R.id.cb_download, R.id.cb_csv, R.id.cb_download);
        startOneTap();
        waitUntilDisconnected();
        // No screen is started, so the CSV chosen while the download was off never runs.
        assertNull(shadowOf(oneTap).getNextStartedActivity());
    }

    @Test
    public void radarOtherThanDC310HasItsDataSharedAndThePictureAndReportStepsMarkedUnsupported() throws Exception {
        startRadar("SS400", 0, 0, 1);
        radar.addFlashRecord(1700000000L, 3, new byte[40]);
        startApp();
        setOneTapSteps(null, R.id.cb_download, R.id.cb_install_pic, R.id.cb_csv, R.id.cb_share);
        startOneTap();

        // An SS400 goes straight to sharing its downloaded data.
        File shared = share(oneTap, true);
        // The shared file is a .dat under the RadarStats- name, not a zip.
        assertTrue(shared.getName(), shared.getName().matches("RadarStats-12345-.*\\.dat"));
        waitUntilDisconnected();
        String unsupported = oneTap.getString(R.string.un_supported_feature);
        // Both the picture row and the report row read as unsupported for this radar.
        assertEquals(unsupported, step(R.string.include_installation_pictures));
        assertEquals(unsupported, step(R.string.generate_report));
    }
}
