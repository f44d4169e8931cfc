/*
 * Tests the SpeedLane configuration screen and the network diagnostics screen, both opened from
 * the drawer. The configuration screen has six ViewPager2 tabs filled from a StandInRadar that
 * holds the variables of speedLaneVars. Tests reach each tab's view through the pager's child
 * fragments, edit fields with setText and press the shared save button. They then check what the
 * radar now holds, or the error text and alert shown instead. One test follows a save that needs a
 * reboot through the radar reset and the app's reconnect, moving the main looper's clock forward
 * so the reconnect comes due.
 */
package com.prilavan.radarsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.prilavan.radarsync.comms.ConnectedThread;
import com.prilavan.radarsync.comms.ConnectionStateEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.controllers.ConfigurationOperations;
import com.prilavan.radarsync.fragments.SLConfigurationsFragment;
import com.prilavan.radarsync.standin.StandInRadar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** SpeedLane configuration tabs and network diagnostics, from the drawer of MainActivity. */
public class SpeedLaneTest extends AppTestBase {

    // NTP, cell modem, server, call interval, customer id, RTMS, average speed, camera
    static final long CAP = 0x200000000L | 0x100000 | 0x200000 | 0x800000 | 0x8000000 | 0x2000000 | 0x80000 | 0x1000;

    /** A SpeedLane Pro B05 with a full configuration; string variables live in domain 3. */
    static StandInRadar.Var[] speedLaneVars() {
        // Each call builds a new array, so a test may replace an entry without affecting other
        // tests, as unitsChangeKeepsTheHighByteOfUn does with UN at index 0. Several values are
        // tied to the asserts below: B3 of 30 is the class 3 end, TA of 60 the RTMS message
        // period, ipaddr the IP address field and ntpserver the NTP field. String variables use
        // domain 3 and the poll-related ones domain 2.
        return new StandInRadar.Var[]{
                StandInRadar.num("UN", 0, 0), StandInRadar.num("TC", 0, 1230), StandInRadar.num("ST", 0, 100),
                StandInRadar.num("MD", 0, 0x200), StandInRadar.num("ME", 0, 0x80), StandInRadar.num("RS", 0, 70),
                StandInRadar.num("DM", 0, 6), StandInRadar.num("AH", 0, 0), StandInRadar.num("SF", 0, 0),
                StandInRadar.num("MO", 0, 0), StandInRadar.num("io", 0, 0), StandInRadar.num("op", 0, 0),
                StandInRadar.num("L1", 0, 10 | (20 << 8)), StandInRadar.num("L2", 0, 0), StandInRadar.num("L3", 0, 0),
                StandInRadar.num("L4", 0, 0), StandInRadar.num("L5", 0, 0), StandInRadar.num("L6", 0, 0),
                StandInRadar.num("L7", 0, 0), StandInRadar.num("L8", 0, 0), StandInRadar.num("LD", 0, 1),
                StandInRadar.num("M1", 0, 0), StandInRadar.num("M2", 0, 0), StandInRadar.num("M3", 0, 0),
                StandInRadar.num("M4", 0, 0), StandInRadar.num("M5", 0, 0), StandInRadar.num("M6", 0, 0),
                StandInRadar.num("B1", 0, 10), StandInRadar.num("B2", 0, 20), StandInRadar.num("B3", 0, 30),
                StandInRadar.num("B4", 0, 40), StandInRadar.num("B5", 0, 50), StandInRadar.num("B6", 0, 60),
                StandInRadar.num("B7", 0, 70), StandInRadar.num("SB", 0, 5), StandInRadar.num("BN", 0, 15),
                StandInRadar.num("MV", 0, 5), StandInRadar.num("OM", 0, 3), StandInRadar.num("RI", 0, 7),
                StandInRadar.num("TA", 0, 60), StandInRadar.num("RC", 0, 0x09), StandInRadar.num("CI", 0, 5),
                StandInRadar.num("CN", 0, 12), StandInRadar.num("SP", 0, 4000), StandInRadar.num("K1", 0, 0),
                StandInRadar.num("SM", 2, 0), StandInRadar.num("xx", 2, 1), StandInRadar.num("yy", 2, -1),
                StandInRadar.num("bl", 2, 5000),
                StandInRadar.str("ipaddr", 3, "192.168.1.50"), StandInRadar.str("ipmask", 3, "255.255.255.0"),
                StandInRadar.str("ipgw", 3, "192.168.1.1"), StandInRadar.str("ipdns", 3, "192.168.1.1"),
                StandInRadar.str("hostname", 3, "speedlane"), StandInRadar.str("hrserver", 3, "data.example.net"),
                StandInRadar.str("APN", 3, "fieldnet"), StandInRadar.str("pppUser", 3, "user"),
                StandInRadar.str("pppPass", 3, "pass"), StandInRadar.str("ntpserver", 3, "pool.ntp.org")};
    }

    private void startConnected() throws Exception {
        // CAP goes in as the radar's capability value and the full variable set is loaded, so
        // every tab has values to show.
        startRadar("SPEEDLANEPROB05", CAP, 0, 0, speedLaneVars());
        startApp();
        connect();
    }

    /** Shows tab i of the configuration screen and returns its view. */
    private View tab(int i) {
        // The configuration fragment sits in R.id.container of the support fragment manager. The
        // pager's pages are its child fragments.
        SLConfigurationsFragment config = (SLConfigurationsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        ((ViewPager2) activity.findViewById(R.id.view_pager)).setCurrentItem(i, false);
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, which is
        // the position unless getItemId is overridden. A page may only be created after a layout
        // pass, so the test waits until both the fragment and its view exist.
        waitUntil("tab " + i, () -> {
            Fragment f = config.getChildFragmentManager().findFragmentByTag("f" + i);
            return f != null && f.getView() != null;
        });
        return config.getChildFragmentManager().findFragmentByTag("f" + i).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    @Test
    public void everyConfigurationTabShowsTheRadarsValues() throws Exception {
        startConnected();
        openDrawerItem(R.id.nav_speedlane_configuration);
        // Opening the screen must already have sent message 0x5B to the radar before any tab is
        // read.
        assertTrue(radar.hasReceived(0x5B));

        View units = tab(0);
        assertEquals(0, ((Spinner) units.findViewById(R.id.sp_unit)).getSelectedItemPosition());
        assertEquals("20", text(units, R.id.et_minutes));
        assertEquals("30", text(units, R.id.et_seconds));

        View bins = tab(1);
        assertEquals("10", text(bins, R.id.et_class_1_end));
        assertEquals("70", text(bins, R.id.et_class_7_end));
        assertEquals("5", text(bins, R.id.et_speed_histogram_width));

        View network = tab(2);
        assertEquals("192.168.1.50", text(network, R.id.et_ip_address));
        assertEquals("255.255.255.0", text(network, R.id.et_netmask));
        assertEquals("fieldnet", text(network, R.id.et_apn));
        assertEquals("data.example.net", text(network, R.id.et_hostname_or_ip_value));
        assertEquals("pool.ntp.org", text(network, R.id.et_ntp_time_sync_ip));
        // The NTP radio group must show enabled from the loaded values, checked by radio button id
        // rather than by text.
        assertEquals(R.id.rb_enabled, ((RadioGroup) network.findViewById(R.id.rg_ntp_time_sync)).getCheckedRadioButtonId());

        View advanced = tab(3);
        assertEquals("15", text(advanced, R.id.et_record_minutes));
        assertEquals("5", text(advanced, R.id.et_average_speed));
        assertTrue(((CheckBox) advanced.findViewById(R.id.cb_reject_simultaneous_targets_same_lane)).isChecked());
        assertFalse(((CheckBox) advanced.findViewById(R.id.cb_reject_outside_lanes)).isChecked());

        View rtms = tab(4);
        assertEquals("7", text(rtms, R.id.et_rtms_id));
        assertEquals("60", text(rtms, R.id.et_message_period));
        assertTrue(((CheckBox) rtms.findViewById(R.id.cb_gap)).isChecked());

        View serial = tab(5);
        // The baud rate is compared as the selected spinner item's text, so the spinner's entries
        // must include "57600".
        assertEquals("57600", ((Spinner) serial.findViewById(R.id.sp_baud_rate)).getSelectedItem().toString());
        assertEquals(R.id.rb_rs232, ((RadioGroup) serial.findViewById(R.id.rg_serial_interface)).getCheckedRadioButtonId());
    }

    @Test
    public void clutterInitialisationButtonCapturesTheBackground() throws Exception {
        startConnected();
        openDrawerItem(R.id.nav_speedlane_configuration);
        tab(0).findViewById(R.id.bt_initialize_clutter).performClick();
        // The test waits for any latest dialog. Only then does it check that the radar received
        // 0x39 and that the dialog's message is the success text.
        waitUntil("clutter captured", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(radar.hasReceived(0x39));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.bgc_success_message), message.getText().toString());
    }

    @Test
    public void changedNtpServerAndBinLimitAreSavedAndReadBackAfterTheReboot() throws Exception {
        startConnected();
        openDrawerItem(R.id.nav_speedlane_configuration);
        type(tab(1), R.id.et_class_3_end, "35");
        type(tab(2), R.id.et_ntp_time_sync_ip, "time.example.org");
        activity.findViewById(R.id.bt_save).performClick();
        // the NTP server needs a reboot: the user is asked first
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.this_will_require_reboot), shadowOf(ask).getMessage().toString());
        // The writes go out only after the positive button. The wait checks that both edits
        // landed: the NTP string in domain 3 and B3 in domain 0.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("saved", () -> "time.example.org".equals(radar.getStrVar("ntpserver", 3)) && radar.getVar("B3", 0) == 35);

        // The radar must receive 0x33 and the app must leave the connected state before the
        // reconnect is awaited. Otherwise the first connection could pass the reconnect check.
        waitUntil("radar reset", () -> radar.hasReceived(0x33) && DeviceMgr.getInstance().getState() != ConnectionStateEnum.STATE_CONNECTED);
        // the app reconnects after the radar's reboot time
        waitUntil("reconnected", () -> {
            // Each poll moves the main looper's clock one second so the app's delayed reconnect
            // comes due. A connection count of 2 proves a new connection, not the first one still
            // open.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return radar.getConnectionCount() == 2 && DeviceMgr.getInstance().getState() == ConnectionStateEnum.STATE_CONNECTED;
        });
        // The tabs are read only after the progress bar is hidden, so they show values loaded
        // after the reconnect.
        waitUntil("settings read", () -> activity.findViewById(R.id.statusProgressBar).getVisibility() != View.VISIBLE);
        openDrawerItem(R.id.nav_speedlane_configuration);
        assertEquals("35", text(tab(1), R.id.et_class_3_end));
        assertEquals("time.example.org", text(tab(2), R.id.et_ntp_time_sync_ip));
    }

    @Test
    public void saveAfterBrowsingEveryTabWritesTheEdit() throws Exception {
        startConnected();
        openDrawerItem(R.id.nav_speedlane_configuration);
        // Visiting all six tabs first creates every page. The edit is then made on tab 4 and the
        // pager is moved back to tab 0 before saving, so the save must take the edit from a page
        // that is not showing.
        for (int i = 0; i <= 5; i++) {
            tab(i);
        }
        type(tab(4), R.id.et_message_period, "90");
        tab(0);
        activity.findViewById(R.id.bt_save).performClick();
        // The save must write 90 into TA in domain 0.
        waitUntil("saved", () -> radar.getVar("TA", 0) == 90);
    }

    @Test
    public void unitsChangeKeepsTheHighByteOfUn() throws Exception {
        StandInRadar.Var[] vars = speedLaneVars();
        // UN starts with high byte 1 and low byte 0. Picking units item 1 must change only the low
        // byte, giving 0x0101 rather than 0x0001.
        vars[0] = StandInRadar.num("UN", 0, 0x0100);
        startRadar("SPEEDLANEPROB05", CAP, 0, 0, vars);
        startApp();
        connect();
        openDrawerItem(R.id.nav_speedlane_configuration);
        Spinner units = tab(0).findViewById(R.id.sp_unit);
        assertEquals(0, units.getSelectedItemPosition());
        units.setSelection(1);
        idle();
        // The value is read from ConfigurationOperations, not from the radar, since nothing is
        // saved in this test.
        assertEquals(0x0101, ConfigurationOperations.getInstance().getVariableData("UN"));
    }

    @Test
    public void binEndBelowItsStartBlocksTheSave() throws Exception {
        startConnected();
        openDrawerItem(R.id.nav_speedlane_configuration);
        View bins = tab(1);
        // Class 2 ends at 20 here, so an end of 15 for class 3 is below its start and the error
        // appears as soon as the text is set.
        type(bins, R.id.et_class_3_end, "15");
        assertEquals(activity.getString(R.string.error_must_be_incrementing_order), text(bins, R.id.tv_error_class_3));
        // The pager is moved away to tab 4. The refused save must show the fix-issues alert and
        // bring the pager back to tab 1, where the error is.
        tab(4);
        activity.findViewById(R.id.bt_save).performClick();
        assertEquals(activity.getString(R.string.fix_issues_to_continue),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.view_pager)).getCurrentItem());
        // No 0x17 message is sent and B3 keeps its starting 30.
        assertFalse(radar.hasReceived(0x17));
        assertEquals(Integer.valueOf(30), radar.getVar("B3", 0));
    }

    @Test
    public void invalidIpAddressIsRefused() throws Exception {
        startConnected();
        openDrawerItem(R.id.nav_speedlane_configuration);
        View network = tab(2);
        // 300 does not fit an octet and gets the generic message. 255 passes that check but gets
        // the last-octet message, and the save is still refused.
        type(network, R.id.et_ip_address, "192.168.1.300");
        assertEquals(View.VISIBLE, network.findViewById(R.id.tv_ip_address_error_message).getVisibility());
        assertEquals(activity.getString(R.string.set_valid_values), text(network, R.id.tv_ip_address_error_message));
        type(network, R.id.et_ip_address, "192.168.1.255");
        assertEquals(activity.getString(R.string.last_octet_cannot_be_0_and_255), text(network, R.id.tv_ip_address_error_message));
        activity.findViewById(R.id.bt_save).performClick();
        assertEquals(activity.getString(R.string.fix_issues_to_continue),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The radar keeps its original address after the refused save.
        assertEquals("192.168.1.50", radar.getStrVar("ipaddr", 3));
    }

    @Test
    public void diagnosticsShowTheRadarsReplies() throws Exception {
        startConnected();
        openDrawerItem(R.id.nav_network_diagnostics);
        ListView log = activity.findViewById(R.id.lv_log);
        // The diagnostics screen switches the connection to the ASCII protocol. The buttons are
        // pressed only once that switch is seen.
        waitUntil("text mode", () -> DeviceMgr.getInstance().getProtocol() == ConnectedThread.ProtocolType.PROTOCOL_ASCII);
        activity.findViewById(R.id.bt_run_network_diagnostics).performClick();
        // The run sends SYSTEMD lines for eth0, route and ppp0, and the radar's replies appear as
        // items in the log list.
        waitUntil("eth0 and route shown", () -> logHas(log, "inet 192.168.1.50") && logHas(log, "default via 192.168.1.1"));
        assertTrue(radar.getReceivedLines().containsAll(java.util.Arrays.asList("SYSTEMD eth0", "SYSTEMD route", "SYSTEMD ppp0")));

        // the "Gateway" choice pings the gateway the radar holds
        ((TextView) activity.findViewById(R.id.acv_ping_value)).setText(activity.getString(R.string.gateway));
        activity.findViewById(R.id.bt_ping).performClick();
        waitUntil("ping shown", () -> logHas(log, "64 bytes from 192.168.1.1"));
        assertTrue(radar.getReceivedLines().contains("SYSTEMD ping 192.168.1.1"));
    }

    /**
     * Checks every item's String.valueOf form for a substring and returns true on the first match;
     * an empty log gives false.
     */
    private static boolean logHas(ListView log, String text) {
        for (int i = 0; i < log.getAdapter().getCount(); i++) {
            if (String.valueOf(log.getAdapter().getItem(i)).contains(text)) {
                return true;
            }
        }
        return false;
    }
}
