/*
 * Exercises the SS400 and DR600 settings screens against a radar set up with capability bits and
 * variable values. Each test starts the radar, connects, waits for the settings read, opens a
 * screen from the drawer and reads or edits fields on tabs hosted in a ViewPager2 with a
 * TabLayout. Tab views are found by polling the screen's child fragments, because the pager builds
 * its tabs only as they are needed. Saves that change the baud rate go through a reboot warning, a
 * reset message, a dropped link and a reconnect, which the test drives by advancing the looper
 * clock. Refused saves must raise an alert, move the pager to the tab at fault and send no
 * set-variable message; some checks read the unsaved values from the ConfigurationOperations
 * singleton.
 */
package com.prilavan.radarsync;

import static com.prilavan.radarsync.standin.StandInRadar.num;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prilavan.radarsync.comms.ConnectionStateEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.controllers.ConfigurationOperations;
import com.prilavan.radarsync.fragments.DR600.DR600DataLoggingFragment;
import com.prilavan.radarsync.fragments.DR600.DR600DataOutputFragment;
import com.prilavan.radarsync.fragments.DR600.DR600DetectionAndUnitsFragment;
import com.prilavan.radarsync.fragments.DR600.DR600HardwareIOConfigFragment;
import com.prilavan.radarsync.fragments.DR600.DR600PNL18DisplaySetupFragment;
import com.prilavan.radarsync.fragments.ss400.DetectionLimitsSetupFragment;
import com.prilavan.radarsync.fragments.ss400.SS400DataLoggingFragment;
import com.prilavan.radarsync.fragments.ss400.SS400DataOutputFragment;
import com.prilavan.radarsync.fragments.ss400.SS400DetectionAndUnitsFragment;
import com.prilavan.radarsync.fragments.ss400.SS400HardwareIOConfigFragment;
import com.prilavan.radarsync.fragments.ss400.SS400PNL10DisplaySettingsFragment;
import com.prilavan.radarsync.fragments.ss400.SpeedLimitsTableFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** SS400 and DR600 settings screens, from the drawer, against the stand-in radar. */
public class Ss400Dr600SettingsTest extends AppTestBase {

    /**
     * These are message codes the app sends; radar.hasReceived checks that at least one message of
     * that code arrived.
     */
    private static final int MSG_TEMP_GET = 0x2C;
    private static final int MSG_VIN_GET = 0x2A;
    private static final int MSG_RESET = 0x33;
    private static final int MSG_SET_VAR = 0x17;
    private static final int MSG_LED_CAL = 0x2E;

    /** An SS400 with ground speed (CAP bit 31) and temperature/voltage (CAP 0x4); op bit 0 = PNL10 console. */
    private void startSs400(int op, int mo) throws Exception {
        startSs400(0x80000004L, op, mo);
    }

    private void startSs400(long cap, int op, int mo) throws Exception {
        // Plain SS400 model with no extended capability bits (CAPEX0 0).
        startSs400("SS400", cap, 0, op, mo);
    }

    private void startSs400(String type, long cap, long capEx0, int op, int mo) throws Exception {
        // Every variable is at index 0. The tests read these back: SP 35, ST 50 and BN 15 appear
        // as is, and RS 33 shows as 9600 baud, while 19200 baud is written as RS 53.
        startRadar(type, cap, capEx0, 1, num("LO", 0, 5), num("SP", 0, 35), num("HI", 0, 99),
                num("SF", 0, 0), num("RS", 0, 33), num("ST", 0, 50), num("UN", 0, 0), num("HT", 0, 2),
                num("IO", 0, 0), num("SI", 0, 5), num("MO", 0, mo), num("an", 0, 0), num("op", 0, op),
                num("SH", 0, 80), num("BN", 0, 15), num("KY", 0, 0), num("MD", 0, 0), num("t0", 0, 0),
                num("TA", 0, 0), num("TR", 0, 0), num("RA", 0, 33));
    }

    /** A DR600 with temperature/voltage (CAP 0x4), a PNL18 display and the output cycle CY (CAPEX0 0x1000, 0x2); MD bit 0x200 = aux RS-232 on. */
    private void startDr600(int md) throws Exception {
        // The same values as the SS400, plus CY 500 and ME; md sets MD so a test can switch the
        // aux port on or off.
        startRadar("DR600", 0x4, 0x1002, 1, num("CY", 0, 500), num("HT", 0, 2), num("IO", 0, 0), num("MO", 0, 0), num("an", 0, 0),
                num("op", 0, 0), num("RS", 0, 33), num("RA", 0, 33), num("TR", 0, 0), num("ME", 0, 0),
                num("SH", 0, 80), num("SI", 0, 5), num("SP", 0, 35), num("LO", 0, 5), num("HI", 0, 99),
                num("ST", 0, 50), num("UN", 0, 0), num("SF", 0, 0), num("BN", 0, 15), num("MD", 0, md),
                num("TA", 0, 0), num("t0", 0, 0));
    }

    /** Connects and waits until the radar's settings have been read (the battery status then shows). */
    private void connectAndReadSettings() {
        connect();
        // Reading every setting can take a while, hence the 60 s limit.
        waitUntil("settings cached", () -> activity.findViewById(R.id.batteryStatus).getVisibility() == View.VISIBLE, 60000);
    }

    private Fragment settingsScreen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The view of the settings tab of this class, once the pager has built it. */
    private <T extends Fragment> View tab(Class<T> cls) {
        // This list carries the view out of the lambda, which can only return whether one was
        // found.
        List<View> found = new ArrayList<>();
        waitUntil(cls.getSimpleName(), () -> {
            // Tabs are child fragments of the settings screen; a tab without a view yet does not
            // count, so the wait lasts until the pager has built it.
            for (Fragment f : settingsScreen().getChildFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) {
                    found.add(f.getView());
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    private List<String> tabTitles() {
        // Reads the titles straight from the TabLayout, so tabs added or removed while the screen
        // is open show up on the next call.
        TabLayout tabs = settingsScreen().requireView().findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // A tab with no text yields "null" rather than failing.
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void selectItem(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Compares String.valueOf of each adapter item; a value the spinner does not offer
            // fails the test.
            if (item.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                // Idling runs the selection listener before the caller goes on.
                idle();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    private AlertDialog latestDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return dialog;
    }

    private String dialogMessage(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    private void save() {
        // Clears the recorded dialogs, so the latest dialog afterwards is one raised by this save.
        ShadowAlertDialog.reset();
        settingsScreen().requireView().findViewById(R.id.bt_save).performClick();
        idle();
    }

    private int currentPage() {
        return ((ViewPager2) settingsScreen().requireView().findViewById(R.id.view_pager)).getCurrentItem();
    }

    /** Save refused: the "fix the issues" alert, the pager on the tab at fault, nothing written. */
    private void assertSaveRefused(int page) {
        // Clears the radar's record, so hasReceived below sees only what this save sends.
        radar.clearReceived();
        save();
        assertEquals(activity.getString(R.string.fix_issues_to_continue), dialogMessage(latestDialog()));
        latestDialog().dismiss();
        // The pager must have moved to the tab holding the bad value.
        assertEquals(page, currentPage());
        // Idling first lets any queued write run, so a write that should not happen would be
        // caught by the next check.
        idle();
        assertFalse(radar.hasReceived(MSG_SET_VAR));
    }

    /** Yes on the reboot warning; waits for the reset, the reconnect a minute later and the settings read again. */
    private void confirmRebootAndReconnect(int message, int connectionsBefore) throws Exception {
        AlertDialog warning = latestDialog();
        assertEquals(activity.getString(message), dialogMessage(warning));
        // Confirms the reboot warning.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("reset sent", () -> radar.hasReceived(MSG_RESET), 30000);
        // STATE_NONE shows the app has dropped the link after sending the reset.
        waitUntil("link dropped", () -> DeviceMgr.getInstance().getState() == ConnectionStateEnum.STATE_NONE);
        // the app waits a minute for the radar to restart: the clock moves on a second at a time
        waitUntil("reconnected", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Comparing against connectionsBefore keeps the connection made before the save from
            // counting as the reconnect.
            return radar.getConnectionCount() > connectionsBefore
                    && DeviceMgr.getInstance().getState() == ConnectionStateEnum.STATE_CONNECTED;
        }, 60000);
        waitUntil("settings read", () -> activity.findViewById(R.id.batteryStatus).getVisibility() == View.VISIBLE, 60000);
    }

    @Test
    public void ss400SettingsShowTheRadarAndSaveASpeedLimitThroughAReset() throws Exception {
        // op 1 adds the PNL10 console, and MO 0x80 turns the rotary switch on, which the limits
        // table uses.
        startSs400(1, 0x80);
        startApp();
        connectAndReadSettings();
        openDrawerItem(R.id.nav_ss400_settings);
        // With a PNL10 there are five tabs, starting with Display Setup.
        assertEquals(List.of("Display Setup", "Detection and Units", "Data Output", "Hardware and I/O", "Data Logging"), tabTitles());

        View display = tab(SS400PNL10DisplaySettingsFragment.class);
        assertEquals("35", text(display, R.id.et_speed_limit));
        assertEquals("5", text(display, R.id.et_minimum_display_speed));
        assertEquals("80", text(display, R.id.et_maximum_display_speed));
        assertEquals("50", text(tab(SS400DetectionAndUnitsFragment.class), R.id.et_detection_sensitivity));
        assertEquals("9600", ((Spinner) tab(SS400DataOutputFragment.class).findViewById(R.id.sp_baud_rate)).getSelectedItem());
        assertEquals("15", text(tab(SS400DataLoggingFragment.class), R.id.et_new_stat_record_interval));

        radar.setTemperature(31);
        // Shown with one decimal: 11800 mV reads as 11.8V, and 31 reads as 31°C.
        radar.setSupplyMillivolts(11800);
        View hardware = tab(SS400HardwareIOConfigFragment.class);
        hardware.findViewById(R.id.bt_read_supply_voltage).performClick();
        waitUntil("temperature and voltage", () -> text(hardware, R.id.tv_ambient_temperature_value).equals("31\u00B0C")
                && text(hardware, R.id.input_voltage_value).equals("11.8V"));
        assertTrue(radar.hasReceived(MSG_TEMP_GET) && radar.hasReceived(MSG_VIN_GET));

        // the table of the rotary switch positions: the minimum display speed steps by SI
        display.findViewById(R.id.bt_display_limits_table).performClick();
        idle();
        SpeedLimitsTableFragment table = (SpeedLimitsTableFragment) settingsScreen().getChildFragmentManager()
                .findFragmentByTag("PopupFragment");
        assertNotNull(table);
        RecyclerView rows = table.requireView().findViewById(R.id.rv);
        // The adapter has nine rows; the child at index 2 is checked as rotary position 1.
        assertEquals(9, rows.getAdapter().getItemCount());
        waitUntil("rows shown", () -> rows.getChildCount() > 2);
        View position1 = rows.getChildAt(2);
        // Position 1 raises the minimum display speed by SI: LO 5 + 5 = 10.0, while the speed
        // limit 35 and top speed SH 80 stay as they were.
        assertEquals("10.0", text(position1, R.id.min_display_speed));
        assertEquals("35.0", text(position1, R.id.speed_limit));
        assertEquals("80.0", text(position1, R.id.max_display_speed));
        table.dismiss();

        // a new speed limit and a new baud rate; the baud rate needs the radar restarted
        ((EditText) display.findViewById(R.id.et_speed_limit)).setText("45");
        // A new baud rate is what makes this save ask for a reboot.
        selectItem(tab(SS400DataOutputFragment.class).findViewById(R.id.sp_baud_rate), "19200");
        // Counting connections before the save lets the reconnect be detected.
        int connections = radar.getConnectionCount();
        save();
        confirmRebootAndReconnect(R.string.this_will_require_reboot, connections);
        assertEquals(Integer.valueOf(45), radar.getVar("SP", 0));
        // Both the speed limit and RS 53 (19200 baud) were written before the reset.
        assertEquals(Integer.valueOf(53), radar.getVar("RS", 0));

        // Reopening the screen after the reconnect shows the values read back from the radar.
        openDrawerItem(R.id.nav_ss400_settings);
        assertEquals("45", text(tab(SS400PNL10DisplaySettingsFragment.class), R.id.et_speed_limit));
        assertEquals("19200", ((Spinner) tab(SS400DataOutputFragment.class).findViewById(R.id.sp_baud_rate)).getSelectedItem());
    }

    @Test
    public void ss400TabsRefuseOutOfRangeValues() throws Exception {
        startSs400(1, 0);
        startApp();
        connectAndReadSettings();
        openDrawerItem(R.id.nav_ss400_settings);
        // a speed limit above the display's top speed (100 mph): refused on the Display Setup tab
        EditText speedLimit = tab(SS400PNL10DisplaySettingsFragment.class).findViewById(R.id.et_speed_limit);
        speedLimit.setText("130");
        // The field flags the error as soon as the text changes, before any save.
        assertNotNull(speedLimit.getError());
        ((ViewPager2) settingsScreen().requireView().findViewById(R.id.view_pager)).setCurrentItem(4, false);
        // The pager was moved to the last tab (index 4), so the refusal itself has to bring it
        // back to the Display Setup tab at 0.
        assertSaveRefused(0);
        // A valid limit again, so the next refusal can only come from the hold time.
        speedLimit.setText("40");
        // an output hold time over an hour: refused on the Hardware tab, one page on for the display tab
        EditText holdTime = tab(SS400HardwareIOConfigFragment.class).findViewById(R.id.et_output_hold_time);
        holdTime.setText("5000");
        assertNotNull(holdTime.getError());
        assertSaveRefused(3);
        // SP stays 35, so neither refused save wrote anything.
        assertEquals(Integer.valueOf(35), radar.getVar("SP", 0));
    }

    @Test
    public void dr600SettingsShowTheRadarAndSaveUnitsAndBaudRateThroughAReset() throws Exception {
        // MD 0x200 switches the aux RS-232 port on.
        startDr600(0x200);
        startApp();
        connectAndReadSettings();
        openDrawerItem(R.id.nav_dr600_settings);
        assertEquals(List.of("Display Setup", "Detection and Units", "Data Output", "Hardware and I/O", "Data Logging"), tabTitles());
        assertEquals("35", text(tab(DR600PNL18DisplaySetupFragment.class), R.id.et_speed_limit));
        View detection = tab(DR600DetectionAndUnitsFragment.class);
        assertEquals("50", text(detection, R.id.et_detection_sensitivity));
        // UN 0 shows as mph.
        assertEquals("mph", String.valueOf(((Spinner) detection.findViewById(R.id.sp_unit)).getSelectedItem()));
        View output = tab(DR600DataOutputFragment.class);
        assertEquals("9600", ((Spinner) output.findViewById(R.id.sp_baud_rate)).getSelectedItem());
        // the aux RS-232 port is on in MD: its settings are offered and it adds 25 mW to the 90 mW at CY 500
        assertTrue(output.findViewById(R.id.sp_baud_rate_auxiliary).isEnabled());
        // 90 mW at CY 500 plus 25 mW for the aux port gives 115.
        assertTrue(text(output, R.id.power_consumption_value).startsWith("115"));
        assertEquals("15", text(tab(DR600DataLoggingFragment.class), R.id.et_new_stat_record_interval));

        radar.setTemperature(-4);
        // 12345 mV shows with one decimal as 12.3V.
        radar.setSupplyMillivolts(12345);
        View hardware = tab(DR600HardwareIOConfigFragment.class);
        hardware.findViewById(R.id.bt_read_supply_voltage).performClick();
        waitUntil("temperature and voltage", () -> text(hardware, R.id.tv_ambient_temperature_value).equals("-4\u00B0C")
                && text(hardware, R.id.input_voltage_value).equals("12.3V"));
        hardware.findViewById(R.id.bt_led_driver_calibrate).performClick();
        // Done shows only after the LED calibration, whose message is checked next.
        waitUntil("LED calibration", () -> text(hardware, R.id.tv_calibrate_status).equals(activity.getString(R.string.done)));
        assertTrue(radar.hasReceived(MSG_LED_CAL));

        selectItem(detection.findViewById(R.id.sp_unit), "km/h");
        selectItem(output.findViewById(R.id.sp_baud_rate), "19200");
        int connections = radar.getConnectionCount();
        save();
        // The DR600 warning also says data will be deleted.
        confirmRebootAndReconnect(R.string.this_will_delete_data_and_require_reboot, connections);
        // UN 1 is the km/h entry chosen above.
        assertEquals(Integer.valueOf(1), radar.getVar("UN", 0));
        assertEquals(Integer.valueOf(53), radar.getVar("RS", 0));

        openDrawerItem(R.id.nav_dr600_settings);
        assertEquals("km/h", String.valueOf(((Spinner) tab(DR600DetectionAndUnitsFragment.class).findViewById(R.id.sp_unit)).getSelectedItem()));
        assertEquals("19200", ((Spinner) tab(DR600DataOutputFragment.class).findViewById(R.id.sp_baud_rate)).getSelectedItem());
    }

    @Test
    public void dr600RefusesAStatsIntervalOutOfRange() throws Exception {
        startDr600(0);
        startApp();
        connectAndReadSettings();
        openDrawerItem(R.id.nav_dr600_settings);
        EditText interval = tab(DR600DataLoggingFragment.class).findViewById(R.id.et_new_stat_record_interval);
        // 45 is out of range for the stats interval; BN stays at 15.
        interval.setText("45");
        assertNotNull(interval.getError());
        assertSaveRefused(4);
        assertEquals(Integer.valueOf(15), radar.getVar("BN", 0));
    }

    @Test
    public void ss400WithoutGroundSpeedOpensAndSaves() throws Exception {
        // CAP 0x4 alone: no ground speed bit and no PNL10 console.
        startSs400(0x4, 0, 0);
        startApp();
        connectAndReadSettings();
        openDrawerItem(R.id.nav_ss400_settings);
        EditText sensitivity = tab(SS400DetectionAndUnitsFragment.class).findViewById(R.id.et_detection_sensitivity);
        assertEquals("50", sensitivity.getText().toString());
        sensitivity.setText("60");
        save();
        // Only sensitivity changes here, and the test waits until ST reads 60 on the radar.
        waitUntil("saved", () -> Integer.valueOf(60).equals(radar.getVar("ST", 0)));
    }

    @Test
    public void ss400DigitsAfterTheDecimalPointKeepTheUnitsAndTheAveragingIntervalStaysWithin900() throws Exception {
        startSs400(0x80000006L, 1, 0);    // CAP 0x2: extended units
        radar.setVar("UN", 0, 1);         // km/h
        startApp();
        connectAndReadSettings();
        openDrawerItem(R.id.nav_ss400_settings);
        EditText digits = tab(SS400DataOutputFragment.class).findViewById(R.id.et_number_of_digits_after_decimal);
        idle();
        digits.setText("2");
        // UN 0x0201 keeps km/h (1) in the low byte and puts the 2 digits after the decimal point
        // in the high byte.
        assertEquals(0x0201, ConfigurationOperations.getInstance().getVariableData("UN"));

        ((EditText) tab(SS400DataOutputFragment.class).findViewById(R.id.et_true_real_time_avg_interval)).setText("901");
        // 901 is one over the 900 limit, so the error flag is set and TA stays 0.
        assertTrue(ConfigurationOperations.getInstance().getErrorInAverageInterval());
        assertEquals(0, ConfigurationOperations.getInstance().getVariableData("TA"));
    }

    @Test
    public void ss400uOffersItsHighSpeedRange() throws Exception {
        startSs400("SS400U", 0x80000004L, 0x100, 0, 0);    // CAPEX0 0x100: high-speed mode
        startApp();
        connectAndReadSettings();
        openDrawerItem(R.id.nav_ss400_settings);
        View units = tab(SS400DetectionAndUnitsFragment.class);
        idle();
        // Only the SS400U with CAPEX0 0x100 is expected to have this option enabled.
        assertTrue(units.findViewById(R.id.rb_high_speed_mode).isEnabled());
    }

    @Test
    public void turningTheRotarySwitchOffWhileAPositionIsPreviewedKeepsTheBaseLimits() throws Exception {
        startSs400(0x80000004L, 0, 0x2080);    // MO: rotary switch on (0x80), all limits shift with it (0x2000)
        radar.setVar("HI", 0, 50);
        startApp();
        connectAndReadSettings();
        openDrawerItem(R.id.nav_ss400_settings);
        ((CheckBox) tab(SS400HardwareIOConfigFragment.class).findViewById(R.id.cb_show_GUI)).setChecked(true);
        // Ticking the box adds the Detection Limits tab, making five.
        waitUntil("detection limits tab", () -> tabTitles().size() == 5);
        View limits = tab(DetectionLimitsSetupFragment.class);
        idle();
        // Previews a rotary switch position, then switches the rotary switch off while that
        // preview is still showing.
        limits.findViewById(R.id.rb_check_limits).performClick();
        ((EditText) limits.findViewById(R.id.et_test_rotary_switch_position)).setText("3");
        ((CheckBox) limits.findViewById(R.id.cb_enable_rotary_switch)).setChecked(false);
        idle();
        // LO 5, speed limit 5 + 35 and upper cutoff 5 + 50, now as absolute speeds
        ConfigurationOperations c = ConfigurationOperations.getInstance();
        // These are the unsaved values held in ConfigurationOperations; the previewed position 3
        // has not been added into them.
        assertEquals(List.of(5, 40, 55), List.of((int) c.getVariableData("LO"), (int) c.getVariableData("SP"), (int) c.getVariableData("HI")));
    }

    @Test
    public void ss400WithoutPnl10OffersTheDetectionLimitsTabFromTheHardwareTab() throws Exception {
        startSs400(0, 0);
        startApp();
        connectAndReadSettings();
        openDrawerItem(R.id.nav_ss400_settings);
        // Without a PNL10 there is no Display Setup tab, leaving four.
        assertEquals(List.of("Detection and Units", "Data Output", "Hardware and I/O", "Data Logging"), tabTitles());
        CheckBox showGui = tab(SS400HardwareIOConfigFragment.class).findViewById(R.id.cb_show_GUI);
        assertFalse(showGui.isChecked());
        showGui.setChecked(true);
        waitUntil("detection limits tab", () -> tabTitles().size() == 5);
        assertEquals("Detection Limits Setup", tabTitles().get(0));
        // The new tab goes first, and the pager stays on page 0.
        assertEquals(0, currentPage());
        showGui.setChecked(false);
        waitUntil("detection limits tab gone", () -> tabTitles().size() == 4);
        assertEquals("Detection and Units", tabTitles().get(0));
    }
}
