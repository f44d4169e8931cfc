package com.prilavan.radarsync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.navigation.NavigationView;
import com.prilavan.radarsync.helpers.Utils;
import com.prilavan.radarsync.service.DownloadFirmwareService;
import com.prilavan.radarsync.standin.StandInFirmwareServer;
import com.prilavan.radarsync.standin.StandInRadar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Firmware: program a picked file, update from the firmware server, pre-download, the log e-mail. */
public class FirmwareTest extends AppTestBase {

    private static final int BL_ACQUIRE1 = 0x80;
    private static final int BL_RELEASE = 0x81;
    private static final int BL_PAGE_WRITE = 0x84;
    private static final String CATALOGUE = "https://firmware-vendor.example/radar/fw_versions.json";
    private static final String FIRMWAREVER = "https://vendor.example/firmware/fw_versions.json";
    private static final String DR500_URI = "https://vendor.example/firmware/DR500_1_10.frm";

    private StandInFirmwareServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void pickedFileIsProgrammedPageByPage() throws Exception {
        connectRadar("DR500");
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_program_firmware).isVisible());
        // leaving the screen and coming back, with nothing programming, leaves the radar as it is
        openDrawerItem(R.id.nav_program_firmware);
        openDrawerItem(R.id.nav_radar_info);
        pick("DR500_1_10.frm", firmwareFile(1, false));
        ProgressBar progress = activity.findViewById(R.id.progressBar);
        TextView status = activity.findViewById(R.id.statusTextView);
        TextView bootloader = activity.findViewById(R.id.bootloaderTextView);
        activity.findViewById(R.id.actionButton).performClick();

        waitUntil("bootloader version shown", () -> "112".contentEquals(bootloader.getText()));
        waitUntil("programmed", () -> "Success".contentEquals(status.getText()), 60000);
        assertEquals(progress.getMax(), progress.getProgress());
        assertHoldsTheImage();
        waitUntil("released", () -> radar.hasReceived(BL_RELEASE));
    }

    @Test
    public void cancelStopsProgramming() throws Exception {
        connectRadar("DR500");
        pick("DR500_1_10.frm", firmwareFile(1, false));
        Button action = activity.findViewById(R.id.actionButton);
        TextView status = activity.findViewById(R.id.statusTextView);
        action.performClick();
        waitUntil("flushing", () -> status.getText().toString().startsWith("Flushing"), 30000);
        action.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm Cancel", shadowOf(confirm).getTitle().toString());
        // the vector page is erased, then the paused loop waits before the first page
        waitUntil("vector page erased", () -> status.getText().toString().endsWith("Done!"), 30000);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitUntil("released", () -> radar.hasReceived(BL_RELEASE));
        assertEquals(Arrays.asList(6), radar.getProgramWriteOrder());
        assertEquals("Start", action.getText().toString());
    }

    @Test
    public void fileWithABadChecksumIsRefused() throws Exception {
        connectRadar("DR500");
        pick("DR500_1_10.frm", firmwareFile(1, true));
        activity.findViewById(R.id.actionButton).performClick();
        TextView status = activity.findViewById(R.id.statusTextView);
        waitUntil("refused", () -> "Unable to parse firmware file!".contentEquals(status.getText()));
        assertFalse(radar.hasReceived(BL_ACQUIRE1) || radar.hasReceived(BL_PAGE_WRITE));
    }

    @Test
    public void fileOfAnotherNameOrHardwareIsRefused() throws Exception {
        connectRadar("DR500");
        pick("SS400_2_01.frm", firmwareFile(1, false));
        assertEquals(activity.getString(R.string.invalid_firmware_file),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.findViewById(R.id.actionButton).isEnabled());

        pick("DR500_1_10.frm", firmwareFile(2, false));
        activity.findViewById(R.id.actionButton).performClick();
        TextView status = activity.findViewById(R.id.statusTextView);
        waitUntil("refused", () -> status.getText().toString().startsWith("This file cannot be programmed"));
        assertTrue(status.getText().toString().endsWith("File hardware type is 2, but the radar hardware type is 1."));
        assertFalse(radar.hasReceived(BL_ACQUIRE1) || radar.hasReceived(BL_PAGE_WRITE));
    }

    @Test
    public void bootloaderOfAnotherPlatformIsReleasedAndTheLogEmailed() throws Exception {
        // platform 2 (both use the second mailbox byte), bootloader of platform 6
        connectRadar("DR500B02");
        radar.setBootloaderVersion(612);
        pick("DR500_1_10.frm", firmwareFile(2, false));
        activity.findViewById(R.id.actionButton).performClick();
        TextView status = activity.findViewById(R.id.statusTextView);
        waitUntil("refused", () -> status.getText().toString().endsWith("PLATFORM (hwtype=6)"));
        waitUntil("released", () -> radar.hasReceived(BL_RELEASE));
        assertFalse(radar.hasReceived(BL_PAGE_WRITE));

        tapPreference(openSettings(), "send_firmware_logs");
        Intent mail = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("application/zip", mail.getType());
        Uri zip = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.prilavan.radarsync.provider", zip.getAuthority());
        // provider_paths maps "files" to the app's files folder
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(new File(activity.getFilesDir(), zip.getLastPathSegment())))) {
            ZipEntry entry = in.getNextEntry();
            assertTrue(entry.getName().startsWith("12345_"));
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("CANNOT be programmed"));
        }
    }

    @Test
    public void radarInItsBootloaderIsUpdatedFromTheFirmwareServer() throws Exception {
        byte[] file = firmwareFile(1, false);
        startServer();
        server.put(CATALOGUE, catalogue("dr500", DR500_URI).getBytes(StandardCharsets.UTF_8));
        server.put(DR500_URI, file);
        UpgradeFirmwareActivity upgrade = downloadLatestFromTheBootloaderDialog();
        waitUntil("programmed", upgrade::isFinishing, 60000);
        assertEquals("Complete", ((TextView) upgrade.findViewById(R.id.downloadStatusTextView)).getText().toString());
        assertEquals("Success", ((TextView) upgrade.findViewById(R.id.programStatusTextView)).getText().toString());
        assertArrayEquals(file, Files.readAllBytes(new File(upgrade.getExternalFilesDir(null), "DR500_1_10.frm").toPath()));
        assertHoldsTheImage();
        waitUntil("released", () -> radar.hasReceived(BL_RELEASE));
    }

    @Test
    public void firmwareMissingOnTheServerIsReported() throws Exception {
        startServer();
        server.put(CATALOGUE, catalogue("dr500", DR500_URI).getBytes(StandardCharsets.UTF_8));
        UpgradeFirmwareActivity upgrade = downloadLatestFromTheBootloaderDialog();
        TextView status = upgrade.findViewById(R.id.programStatusTextView);
        waitUntil("reported", () -> "Unable to get the firmware file.".contentEquals(status.getText()));
        assertTrue(server.getRequests().contains("vendor.example/firmware/DR500_1_10.frm"));
        assertFalse(new File(upgrade.getExternalFilesDir(null), "DR500_1_10.frm").exists());
        assertFalse(radar.hasReceived(BL_PAGE_WRITE));
    }

    @Test
    public void serviceQueuedAtStartStoresTheCatalogueAndEachFirmware() throws Exception {
        String ss400 = "https://vendor.example/firmware/SS400_2_01.frm";
        byte[] versions = catalogue("dr500", DR500_URI).getBytes(StandardCharsets.UTF_8);
        startServer();
        server.put(FIRMWAREVER, versions);
        // two models share the DR500 image
        server.put(CATALOGUE, ("{\"versions\":[" + entry("dr500", DR500_URI) + "," + entry("pd300", DR500_URI)
                + "," + entry("ss400", ss400) + "]}").getBytes(StandardCharsets.UTF_8));
        server.put(DR500_URI, firmwareFile(1, false));
        server.put(ss400, firmwareFile(6, false));
        Application app = ApplicationProvider.getApplicationContext();
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(DownloadFirmwareService.class.getName(), jobs.get(0).getService().getClassName());

        // the job runs as JobScheduler runs it: onHandleWork on a worker thread
        DownloadFirmwareService service = Robolectric.buildService(DownloadFirmwareService.class).create().get();
        Method work = DownloadFirmwareService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        new Thread(() -> {
            try {
                work.invoke(service, new Intent());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }).start();
        File dir = app.getExternalFilesDir(null);
        waitUntil("stored", () -> sameFile(new File(dir, "firmwarever.json"), versions)
                && sameFile(new File(dir, "DR500_1_10.frm"), firmwareFile(1, false))
                && sameFile(new File(dir, "SS400_2_01.frm"), firmwareFile(6, false)));
        assertEquals(1, server.getRequests().stream().filter(r -> r.endsWith("DR500_1_10.frm")).count());
    }

    // ---------------------------------------------------------------- helpers

    private void connectRadar(String type) throws Exception {
        startRadar(type, 0, 0, 1, StandInRadar.num("RS", 0, 40));
        Utils.getSharedPreference(ApplicationProvider.getApplicationContext()).edit()
                .putBoolean("show_advanced_menu", true).commit();
        startApp();
        connect();
    }

    /** A radar in its bootloader: the dialog's "Download Latest and Program" starts the upgrade screen. */
    private UpgradeFirmwareActivity downloadLatestFromTheBootloaderDialog() throws Exception {
        startRadar("DR500", 0, 0, 0);
        radar.setInBootloader(true);
        startApp();
        tapSavedRadar();
        waitUntil("bootloader dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("upgrade started", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UpgradeFirmwareActivity.class.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(UpgradeFirmwareActivity.class, next.intent).setup().get();
    }

    /** Opens the program screen, taps Select and answers the picker with a document of this name. */
    private void pick(String name, byte[] content) throws Exception {
        if (!(activity.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof com.prilavan.radarsync.fragments.ProgramFirmwareFragment)) {
            openDrawerItem(R.id.nav_program_firmware);
        }
        activity.findViewById(R.id.selectButton).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        File document = new File(activity.getCacheDir(), name);
        Files.write(document.toPath(), content);
        // the picker's document: a content URI with its display name, read as a stream
        Uri uri = FileProvider.getUriForFile(activity, "com.prilavan.radarsync.provider", document);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(content));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    private void startServer() throws Exception {
        server = new StandInFirmwareServer("vendor.example", "firmware-vendor.example");
        server.start();
    }

    private static String entry(String type, String uri) {
        return "{\"type\":\"" + type + "\",\"latest_version\":\"110\",\"firmware_download_uri\":\"" + uri + "\"}";
    }

    private static String catalogue(String type, String uri) {
        return "{\"versions\":[" + entry(type, uri) + "]}";
    }

    private static boolean sameFile(File f, byte[] expected) {
        try {
            return f.isFile() && Arrays.equals(expected, Files.readAllBytes(f.toPath()));
        } catch (Exception e) {
            return false;
        }
    }

    /** The test image: 0x400-0x9FF and 0xC00-0xC0F hold data (pages 2, 3, 4 and 6), the rest is blank. */
    private static byte[] flash() {
        byte[] flash = new byte[0x1000];
        Arrays.fill(flash, (byte) 0xFF);
        for (int a = 0x400; a < 0xA00; a++) {
            flash[a] = (byte) (a * 7 + 3);
        }
        for (int a = 0xC00; a < 0xC10; a++) {
            flash[a] = (byte) a;
        }
        return flash;
    }

    private void assertHoldsTheImage() {
        Map<Integer, byte[]> expected = imagePages();
        Map<Integer, byte[]> held = radar.getProgrammedPages();
        assertEquals(expected.keySet(), held.keySet());
        for (Integer page : expected.keySet()) {
            assertArrayEquals("page " + page, expected.get(page), held.get(page));
        }
    }

    /** The image's non-blank 512-byte pages, as the radar should hold them. */
    private static Map<Integer, byte[]> imagePages() {
        byte[] flash = flash();
        Map<Integer, byte[]> pages = new TreeMap<>();
        for (int p = 0; p < flash.length / 512; p++) {
            byte[] page = Arrays.copyOfRange(flash, p * 512, p * 512 + 512);
            for (byte b : page) {
                if (b != (byte) 0xFF) {
                    pages.put(p, page);
                    break;
                }
            }
        }
        return pages;
    }

    /**
     * The image as a firmware file in HexImage's format: a "#B" hardware-type line, S1 records of
     * 16 bytes, each line XORed with its 1-based line number's key as HexImage's rule has it.
     */
    private static byte[] firmwareFile(int hwType, boolean badChecksum) {
        byte[] flash = flash();
        List<String> lines = new ArrayList<>();
        lines.add(String.format("#B%02d", hwType));
        lines.add("S0030000FC");
        for (int a = 0; a < flash.length; a += 16) {
            byte[] data = Arrays.copyOfRange(flash, a, a + 16);
            StringBuilder rec = new StringBuilder(String.format("S113%04X", a));
            int sum = 0x13 + (a >> 8) + (a & 0xFF);
            boolean blank = true;
            for (byte b : data) {
                rec.append(String.format("%02X", b & 0xFF));
                sum += b & 0xFF;
                blank &= b == (byte) 0xFF;
            }
            if (!blank) {
                lines.add(rec.append(String.format("%02X", ~sum & 0xFF ^ (badChecksum && a == 0x800 ? 1 : 0))).toString());
            }
        }
        lines.add("S9030000FC");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int n = 1; n <= lines.size(); n++) {
            for (char c : lines.get(n - 1).toCharArray()) {
                out.write(c ^ (127 + n % 20));
            }
            out.write('\n');
        }
        return out.toByteArray();
    }
}
