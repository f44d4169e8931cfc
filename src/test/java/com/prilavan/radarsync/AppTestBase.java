package com.prilavan.radarsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.prilavan.radarsync.comms.ConnectionStateEnum;
import com.prilavan.radarsync.comms.ConnectionTypeEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.utils.DataManager;
import com.prilavan.radarsync.helpers.ShareData;
import com.prilavan.radarsync.model.RadarConfig;
import com.prilavan.radarsync.model.radars.RadarManager;
import com.prilavan.radarsync.standin.StandInRadar;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the program as a user would (MyApplication, then MainActivity) against the stand-in radar
 * on loopback, and puts the app's singletons back to their first state after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInRadar radar;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** Starts a stand-in radar of the given type; vars are its variable table in index order. */
    protected StandInRadar startRadar(String type, long cap, long capEx0, int opt, StandInRadar.Var... vars) throws Exception {
        radar = new StandInRadar(type, "12345", 100, cap, capEx0, opt, vars);
        radar.start();
        return radar;
    }

    protected MainActivity startApp() {
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** The stand-in saved as a network radar, as ModifyRemoteRadarActivity saves one. */
    protected RadarConfig remoteRadarConfig() {
        return new RadarConfig("Stand-in", "Stand-in", "127.0.0.1", radar.getPort(), false,
                ConnectionTypeEnum.TCPIP, 1500);
    }

    /** Saves the stand-in, then taps it on the connect screen and waits for the settings read. */
    protected void connect() {
        tapSavedRadar();
        waitUntil("connected", () -> DeviceMgr.getInstance().getState() == ConnectionStateEnum.STATE_CONNECTED);
        // the bar also hides on the state change before the read starts; the battery status shows after it
        waitUntil("settings read", () -> activity.findViewById(R.id.statusProgressBar).getVisibility() != android.view.View.VISIBLE
                && activity.findViewById(R.id.batteryStatus).getVisibility() == android.view.View.VISIBLE);
    }

    /** Saves the stand-in and taps it on the connect screen. */
    protected void tapSavedRadar() {
        DataManager.getInstance().saveRadar(remoteRadarConfig());
        // the save is asynchronous; the connect screen lists what is saved when it opens
        waitUntil("the radar saved", () -> DataManager.getInstance().getRadarByAddress("127.0.0.1", radar.getPort()) != null);
        openDrawerItem(R.id.nav_connect);
        ListView known = activity.findViewById(R.id.known_devices);
        // The list is filled after the screen opens, so it may still be empty here.
        waitUntil("the radar listed", () -> known.getAdapter() != null && known.getAdapter().getCount() > 0);
        known.performItemClick(null, 0, 0);
    }

    protected ListView knownDevices() {
        return activity.findViewById(R.id.known_devices);
    }

    protected String rowName(int position) {
        // Builds a new row from the adapter rather than reading the one on screen.
        View row = knownDevices().getAdapter().getView(position, null, knownDevices());
        return ((TextView) row.findViewById(R.id.txtName)).getText().toString();
    }

    /** Taps the row's menu button on the connect screen, then the menu item at that index. */
    protected void tapRowMenu(int position, int menuItem) {
        View row = knownDevices().getAdapter().getView(position, null, knownDevices());
        row.findViewById(R.id.actionOverflow).performClick();
        // Calling the popup's listener directly stands for a tap on the menu item.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(menuItem));
    }

    /** Builds the activity that the last tap started, checking its class. */
    protected <T extends android.app.Activity> T startNext(Class<T> cls) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent from the queue. A wrong class fails here, and
        // no started activity fails on a null intent.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the settings screen from the drawer. */
    protected SettingsActivity openSettings() {
        openDrawerItem(R.id.nav_settings);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle();
        return settings;
    }

    // Taps the preference with the given key, as a tap on its row does
    protected static void tapPreference(SettingsActivity settings, String key) {
        // The settings screen is a platform PreferenceFragment placed in android.R.id.content.
        android.preference.PreferenceFragment fragment = (android.preference.PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((android.preference.Preference) list.getAdapter().getItem(i)).getKey())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // Only rows in the list can match, so a key on a nested screen is not found.
        throw new AssertionError("no preference " + key);
    }

    /** Selects a drawer item as a tap does. */
    protected void openDrawerItem(int id) {
        MenuItem item = ((com.google.android.material.navigation.NavigationView) activity.findViewById(R.id.nav_view))
                .getMenu().findItem(id);
        // Calls the activity's handler directly, without opening the drawer.
        activity.onNavigationItemSelected(item);
        idle();
    }

    /** Runs what is due on the main looper, moving its clock on a little. */
    protected static void idle() {
        // The main looper's clock moves only when told to. Each call advances it 10 ms, so delayed
        // posts come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Runs the main looper until condition holds; the radar and the app's threads run meanwhile. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        waitUntil(what, condition, 20000);
    }

    protected static void waitUntil(String what, BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // The limit uses wall time, not looper time. Each round runs the looper, then sleeps so
        // the radar and the app's threads make progress.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A private field of owner, read by reflection. */
    protected static <T> T field(Object owner, String name, Class<T> type) {
        try {
            // Only fields declared on the runtime class itself are found, not those of
            // superclasses.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return type.cast(f.get(owner));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void tearDownApp() throws Exception {
        // The test may already have destroyed the activity.
        if (controller != null && !activity.isDestroyed()) {
            // Leaves the app, so that its screens stop polling and unregister their receivers
            controller.pause().stop().destroy();
        }
        if (DeviceMgr.getInstance() != null) {
            // Disconnects before the radar stops. The singletons are cleared last, because these
            // steps still use them.
            DeviceMgr.getInstance().disconnect();
        }
        // its polling thread outlives the singleton and would poll the next test's radar
        com.prilavan.radarsync.controllers.BatteryStatusController.getInstance().stop();
        if (radar != null) {
            radar.stop();
        }
        resetSingletons();
    }

    // Robolectric keeps static fields between tests, while MyApplication makes its singletons only
    // when none exists: clear them so that the next test's application makes fresh ones.
    private static void resetSingletons() throws Exception {
        String[] classes = {"comms.DeviceMgr", "RadarConfigMgr", "comms.utils.DataManager", "helpers.SignInConfigMgr",
                "helpers.RadarInfoMonitor", "controllers.StreamingController", "controllers.SpeedLaneOperations",
                "controllers.ConfigurationOperations", "model.radars.RadarConfigs", "controllers.SS400Operations",
                "controllers.DR600Operations", "model.radars.DopplerRadarGenerics", "controllers.DC310Operations",
                "controllers.BatteryStatusController", "controllers.TargetStatsController",
                "controllers.DownloadDataController", "bootloader.LegacyFirmware", "comms.HRPacket"};
        for (String name : classes) {
            Class<?> cls = Class.forName("com.prilavan.radarsync." + name);
            for (Field field : cls.getDeclaredFields()) {
                // Clears only non-final static fields of the class's own type, that is its
                // instance. Other static state is kept.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType() == cls) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Its type is not RadarManager, so the loop above does not reach it.
        Field radarField = RadarManager.class.getDeclaredField("sCurrentRadar");
        radarField.setAccessible(true);
        radarField.set(null, null);
        // the share chooser's pending receiver was registered on the previous test's application
        Field shareReceiverField = ShareData.class.getDeclaredField("pendingReceiver");
        shareReceiverField.setAccessible(true);
        shareReceiverField.set(null, null);
        // Static flags, not instances, so they are reset here one by one.
        RadarManager.setProgrammingFirmware(false);
        RadarManager.setReconnectingAfterFirmwareUpgrade(false);
        // FileProvider keeps the folders of its first use, and each test has new ones
        Field providerCache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        providerCache.setAccessible(true);
        ((java.util.Map<?, ?>) providerCache.get(null)).clear();
        // JobIntentService keeps each service's enqueuer, bound to the JobScheduler of its first use
        Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
    }
}
