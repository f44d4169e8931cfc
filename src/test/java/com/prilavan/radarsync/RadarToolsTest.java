package com.prilavan.radarsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.prilavan.radarsync.comms.Constants;
import com.prilavan.radarsync.standin.StandInRadar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** Radar info, time sync, get/set variable and the ASCII console, driven from the drawer. */
public class RadarToolsTest extends AppTestBase {

    private void connectWithAdvancedMenu(String type, StandInRadar.Var... vars) throws Exception {
        startRadar(type, 0, 0, 0, vars);
        // the battery (domain 2), which the app polls meanwhile
        radar.addVar(StandInRadar.num("bl", 2, 450)).addVar(StandInRadar.num("sr", 2, 0));
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putBoolean(Constants.KEY_SHOW_ADVANCED_MENU, true).commit();
        startApp();
        connect();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls until Robolectric records a toast with exactly this text.
     */
    private void waitForToast(String text) {
        waitUntil("toast " + text, () -> ShadowToast.showedToast(text));
    }

    @Test
    public void radarInfoShowsTheRadarAndItsGpsOnOpening() throws Exception {
        startRadar("SS400", 0, 0, 1);
        // The 7 given here is what the satellite count view must show, and the first two values
        // are where the map camera must point.
        radar.setGps(29.7, -95.3, 0.8, 7, true);
        radar.setInfoTag("CSQ", "4/5 bars");
        startApp();
        connect();
        openDrawerItem(R.id.nav_radar_info);
        waitUntil("radar info", () -> text(R.id.radarInfo).contains("TYPE=SS400"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mapLayout).getVisibility());
        // The camera target is captured through the async map callback into a one-element array,
        // because the lambda can only write through an effectively final reference. waitUntil then
        // polls until the callback has run.
        LatLng[] camera = new LatLng[1];
        ((MapView) activity.findViewById(R.id.mapView)).getMapAsync(map -> camera[0] = map.getCameraPosition().target);
        waitUntil("the map", () -> camera[0] != null);
        assertEquals(29.7, camera[0].latitude, 1e-6);
        assertEquals(-95.3, camera[0].longitude, 1e-6);
        assertTrue(text(R.id.radarInfo).contains("ID=12345"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.statusView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.modemStrengthLayout).getVisibility());
        assertEquals("7", text(R.id.numSatellitesTextView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gpsHDopView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gps3DFixView).getVisibility());
    }

    @Test
    public void radarInfoWithoutGpsOrModemHidesTheStatusRow() throws Exception {
        startRadar("DC310", 0, 0, 0);
        startApp();
        connect();
        openDrawerItem(R.id.nav_radar_info);
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        waitUntil("radar info", () -> text(R.id.radarInfo).contains("TYPE=DC310"));
        assertEquals(View.GONE, activity.findViewById(R.id.statusView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mapLayout).getVisibility());
    }

    @Test
    public void syncSetsTheRadarTimeToThePhoneTime() throws Exception {
        startRadar("SS400", 0, 0, 1);
        // The radar clock starts three hours behind the phone. The check below uses 170 minutes
        // rather than 180 to leave room for time passing during the test.
        radar.setRadarTime(LocalDateTime.now().minusHours(3));
        startApp();
        connect();
        openDrawerItem(R.id.nav_sync_time);
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Waits until the shown time is no longer "--", so that parsing it with the pattern
        // succeeds.
        waitUntil("radar time shown", () -> !text(R.id.radarTime).equals("--"));
        assertTrue(Duration.between(LocalDateTime.parse(text(R.id.radarTime), format), LocalDateTime.now()).toMinutes() > 170);

        activity.findViewById(R.id.syncButton).performClick();
        waitForToast(activity.getString(R.string.successfully_set_the_radar_time));
        waitUntil("radar time matches phone time", () -> Math.abs(Duration.between(
                LocalDateTime.parse(text(R.id.radarTime), format), LocalDateTime.now()).getSeconds()) <= 2);
        assertTrue(Math.abs(Duration.between(radar.getRadarTime(), LocalDateTime.now()).getSeconds()) <= 2);
    }

    private Spinner openGetSetVar() {
        // The get/set item is only visible with the advanced menu preference that
        // connectWithAdvancedMenu sets. The get spinner's adapter appears once the variables are
        // listed.
        assertTrue(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_get_set_var).isVisible());
        openDrawerItem(R.id.nav_get_set_var);
        Spinner get = activity.findViewById(R.id.get_spinner);
        waitUntil("variables listed", () -> get.getAdapter() != null);
        return get;
    }

    /**
     * Picks name in the set spinner by matching entries, types the value and presses set. Toasts
     * are reset first, so showedToast checks after this call see only this attempt.
     */
    private void set(String name, String value) {
        Spinner set = activity.findViewById(R.id.set_spinner);
        for (int i = 0; i < set.getAdapter().getCount(); i++) {
            if (name.equals(set.getAdapter().getItem(i))) {
                set.setSelection(i);
            }
        }
        ((EditText) activity.findViewById(R.id.setVarEditText)).setText(value);
        ShadowToast.reset();
        activity.findViewById(R.id.set_button).performClick();
        idle();
    }

    /**
     * Returns the confirm dialog fragment by its tag, or null while none is shown.
     */
    private DialogFragment confirmDialog() {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_confirm_set_var");
    }

    @Test
    public void variablesAreListedReadAndWrittenAfterConfirming() throws Exception {
        connectWithAdvancedMenu("SS400", StandInRadar.num("LO", 0, 20), StandInRadar.num("HI", 0, 80),
                StandInRadar.num("Lb", 0, 5));
        Spinner get = openGetSetVar();
        // All three variables appear in the get spinner in the given order, while the set spinner
        // offers only two of them.
        assertEquals(3, get.getAdapter().getCount());
        assertEquals("LO", get.getAdapter().getItem(0));
        assertEquals("HI", get.getAdapter().getItem(1));
        assertEquals("Lb", get.getAdapter().getItem(2));
        assertEquals(2, ((Spinner) activity.findViewById(R.id.set_spinner)).getAdapter().getCount());

        get.setSelection(1);
        activity.findViewById(R.id.get_button).performClick();
        waitUntil("HI read", () -> text(R.id.getVarTextView).equals("80"));

        set("LO", "0x1F");
        confirmDialog().getDialog().findViewById(R.id.setButton).performClick();
        waitUntil("LO written", () -> radar.getVar("LO", 0) == 31);
        waitForToast("Successfully set variable");
    }

    @Test
    public void trackerListsItsCachedVariablesAndKeepsAWriteInTheCache() throws Exception {
        connectWithAdvancedMenu("DC310", StandInRadar.num("LO", 0, 20));
        Spinner get = openGetSetVar();
        set("LO", "0x1F");
        confirmDialog().getDialog().findViewById(R.id.setButton).performClick();
        waitForToast("Successfully set variable");
        for (int i = 0; i < get.getAdapter().getCount(); i++) {
            if ("LO".equals(get.getAdapter().getItem(i))) {
                get.setSelection(i);
            }
        }
        activity.findViewById(R.id.get_button).performClick();
        assertEquals("31", text(R.id.getVarTextView));
        assertEquals(Integer.valueOf(31), radar.getVar("LO", 0));
    }

    @Test
    public void badValuesAndACancelledConfirmWriteNothing() throws Exception {
        connectWithAdvancedMenu("SS400", StandInRadar.num("LO", 0, 20));
        openGetSetVar();
        set("LO", "");
        assertTrue(ShadowToast.showedToast("Set field may not be empty"));
        set("LO", "twenty");
        assertTrue(ShadowToast.showedToast("Invalid value"));
        set("LO", "70000");
        assertTrue(ShadowToast.showedToast("Invalid value"));
        assertNull(confirmDialog());

        set("LO", "25");
        confirmDialog().getDialog().findViewById(R.id.dismissButton).performClick();
        idle();
        assertNull(confirmDialog());
        Thread.sleep(300);
        assertFalse(radar.hasReceived(0x17));
        assertEquals(Integer.valueOf(20), radar.getVar("LO", 0));
    }

    @Test
    public void consoleShowsTheRadarsRepliesWhileTheBatteryIndicatorPauses() throws Exception {
        connectWithAdvancedMenu("DC310", StandInRadar.num("LO", 0, 20));
        View battery = activity.findViewById(R.id.batteryStatus);
        // The battery indicator shows while the app polls the domain 2 battery variables; opening
        // the console must hide it.
        assertEquals(View.VISIBLE, battery.getVisibility());
        openDrawerItem(R.id.nav_ascii_console);
        waitUntil("battery indicator paused", () -> battery.getVisibility() == View.GONE);

        ListView log = activity.findViewById(R.id.logListView);
        ((EditText) activity.findViewById(R.id.editText)).setText("LO");
        activity.findViewById(R.id.sendButton).performClick();
        waitUntil("reply", () -> log.getAdapter().getCount() >= 2);
        // The log lists each sent line followed by the radar's reply, so "LO" sits at 0 and
        // "LO=20" at 1.
        assertEquals("LO", log.getAdapter().getItem(0));
        assertEquals("LO=20", log.getAdapter().getItem(1));
        assertTrue(radar.getReceivedLines().contains("LO"));

        ((EditText) activity.findViewById(R.id.editText)).setText("QQ");
        activity.findViewById(R.id.sendButton).performClick();
        waitUntil("error reply", () -> log.getAdapter().getCount() >= 4);
        // The unknown command adds two more entries: the sent "QQ" at index 2 and the radar's
        // "ERROR" at index 3.
        assertEquals("ERROR", log.getAdapter().getItem(3));

        // Leaving the console for another screen brings the battery indicator back.
        openDrawerItem(R.id.nav_radar_info);
        waitUntil("battery indicator back", () -> battery.getVisibility() == View.VISIBLE);
    }
}
