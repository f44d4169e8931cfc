/*
 * Drives the main screen in Robolectric against the radar each test starts with startRadar. It
 * covers adding, editing and deleting saved network and Bluetooth radars, the checks on the add
 * form, and what connecting does to the status line, the drawer menu and the battery indicators. A
 * screen opened by a click is fetched with startNext and driven directly. Changes made there are
 * checked first in DataManager and only then in the list, after backToMain has refreshed it.
 */
package com.prilavan.radarsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.prilavan.radarsync.comms.ConnectionStateEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.utils.DataManager;
import com.prilavan.radarsync.fragments.ConnectFragment;
import com.prilavan.radarsync.fragments.RadarInfoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** MainActivity: the connect screen, the drawer and the reactions to the connection. */
public class MainActivityTest extends AppTestBase {

    /**
     * Pausing and resuming the main activity makes it rebuild the saved-radar list after another
     * screen changed the stored radars. The wait's condition is already true, so it only passes
     * once through waitUntil before the list is read.
     */
    private void backToMain() {
        controller.pause().resume();
        waitUntil("list refreshed", () -> true);
    }

    @Test
    public void networkRadarIsAddedEditedAndDeleted() throws Exception {
        // The radar starts before the app because the add form below needs its port.
        startRadar("SS400", 0, 0, 1);
        startApp();
        // With no radar saved yet, the empty-list notice shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_known_devices_in_list).getVisibility());

        activity.findViewById(R.id.button_add_remote_radar).performClick();
        ModifyRemoteRadarActivity add = startNext(ModifyRemoteRadarActivity.class);
        ((EditText) add.findViewById(R.id.aliasEditText)).setText("Roadside");
        ((EditText) add.findViewById(R.id.hostnameEditText)).setText("127.0.0.1");
        ((EditText) add.findViewById(R.id.portNumberEditText)).setText(String.valueOf(radar.getPort()));
        ((EditText) add.findViewById(R.id.timeoutEditText)).setText("1500");
        add.findViewById(R.id.setButton).performClick();
        // The save is checked in the store by host and port, not on screen, so the list is read
        // only after backToMain.
        waitUntil("saved", () -> DataManager.getInstance().getRadarByAddress("127.0.0.1", radar.getPort()) != null);
        backToMain();
        assertEquals(1, knownDevices().getAdapter().getCount());
        assertEquals("Roadside", rowName(0));

        // The first menu entry of the first row opens the edit form, which must come back filled
        // with the saved alias.
        tapRowMenu(0, 0);
        ModifyRemoteRadarActivity edit = startNext(ModifyRemoteRadarActivity.class);
        assertEquals("Roadside", ((EditText) edit.findViewById(R.id.aliasEditText)).getText().toString());
        ((EditText) edit.findViewById(R.id.aliasEditText)).setText("Bridge");
        edit.findViewById(R.id.setButton).performClick();
        // Host and port are unchanged, so looking the entry up by them again shows that only the
        // alias changed.
        waitUntil("renamed", () -> "Bridge".equals(DataManager.getInstance().getRadarByAddress("127.0.0.1", radar.getPort()).getAlias()));
        backToMain();
        assertEquals("Bridge", rowName(0));

        tapRowMenu(0, 0);
        // Remove on the same edit form deletes the entry, after which the lookup returns null and
        // the list is empty.
        startNext(ModifyRemoteRadarActivity.class).findViewById(R.id.removeButton).performClick();
        waitUntil("deleted", () -> DataManager.getInstance().getRadarByAddress("127.0.0.1", radar.getPort()) == null);
        backToMain();
        assertEquals(0, knownDevices().getAdapter().getCount());
    }

    @Test
    public void emptyHostOrBadPortIsRefused() {
        startApp();
        activity.findViewById(R.id.button_add_remote_radar).performClick();
        ModifyRemoteRadarActivity add = startNext(ModifyRemoteRadarActivity.class);
        ((EditText) add.findViewById(R.id.aliasEditText)).setText("Roadside");
        ((EditText) add.findViewById(R.id.portNumberEditText)).setText("4000");
        ((EditText) add.findViewById(R.id.timeoutEditText)).setText("1500");
        // Set stays disabled while the host is empty, even with alias, port and timeout filled in.
        assertFalse(add.findViewById(R.id.setButton).isEnabled());
        ((EditText) add.findViewById(R.id.hostnameEditText)).setText("127.0.0.1");
        assertTrue(add.findViewById(R.id.setButton).isEnabled());
        EditText port = add.findViewById(R.id.portNumberEditText);
        // 70000 is above 65535, the highest TCP port, so Set is disabled again and the port field
        // carries an error.
        port.setText("70000");
        assertFalse(add.findViewById(R.id.setButton).isEnabled());
        assertNotNull(port.getError());
    }

    @Test
    public void connectingAnSs400ShowsItsItems() throws Exception {
        startRadar("SS400", 0, 0, 1);
        startApp();
        TextView status = activity.findViewById(R.id.connect_status);
        List<String> shown = new ArrayList<>();
        // The connecting text is replaced once the link is up. A watcher therefore records every
        // text the status line takes, to prove the connecting text was shown at all.
        status.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        connect();
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.connecting_to, remoteRadarConfig().getName())));
        assertTrue(status.getText().toString().startsWith(activity.getString(R.string.connected_to)));
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // An SS400 shows its settings and download items, while the DC310 configuration stays
        // hidden.
        assertTrue(nav.getMenu().findItem(R.id.nav_ss400_settings).isVisible());
        assertTrue(nav.getMenu().findItem(R.id.nav_download_data).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.nav_DC310_configuration).isVisible());
    }

    @Test
    public void statusBarBatteryIndicatorShowsTheSupplyVoltageAsTheHeaderDoes() throws Exception {
        startRadar("SS400", 0x4, 0, 1);
        // 11800 mV is 11.8 V, the text both indicators must end up holding.
        radar.setSupplyMillivolts(11800);
        startApp();
        connect();
        View bar = activity.findViewById(R.id.batteryStatus);
        View header = activity.findViewById(R.id.nav_view).findViewById(R.id.batteryStatus);
        // The activity-wide lookup and the lookup inside the navigation view must find two
        // different views, so the status bar and the drawer header are each checked.
        assertTrue(bar != header);
        waitUntil("voltage shown", () -> "11.8V".equals(field(bar, "mVoltageIn", String.class)) && "11.8V".equals(field(header, "mVoltageIn", String.class)));
        assertTrue(field(bar, "mVoltageInKnown", Boolean.class));
    }

    @Test
    public void connectingADc310ShowsItsItems() throws Exception {
        startRadar("DC310", 0, 0, 0);
        startApp();
        connect();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // A DC310 gets the reverse: its configuration item shows, while the SS400 settings and
        // nav_get_set_var stay hidden.
        assertTrue(nav.getMenu().findItem(R.id.nav_DC310_configuration).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.nav_ss400_settings).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.nav_get_set_var).isVisible());
    }

    @Test
    public void disconnectFromTheDrawerHeaderReturnsToTheConnectScreen() throws Exception {
        startRadar("SS400", 0, 0, 1);
        startApp();
        connect();
        openDrawerItem(R.id.nav_radar_info);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RadarInfoFragment);
        // The disconnect button sits in the drawer header. The wait needs both the manager back in
        // STATE_NONE and the container holding the connect screen again.
        activity.findViewById(R.id.imgDisconnect).performClick();
        waitUntil("disconnected", () -> DeviceMgr.getInstance().getState() == ConnectionStateEnum.STATE_NONE
                && activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ConnectFragment);
    }

    @Test
    public void bluetoothRadarIsRenamed() {
        // BLUETOOTH_CONNECT is granted so the app may read the bonded device and its name. The
        // bonded set holds just this one device, so it becomes row 0.
        shadowOf(androidx.test.core.app.ApplicationProvider.<android.app.Application>getApplicationContext()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("SS400-0001");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        startApp();
        assertEquals("SS400-0001", rowName(0));

        tapRowMenu(0, 0);
        ModifyBluetoothRadarActivity rename = startNext(ModifyBluetoothRadarActivity.class);
        ((EditText) rename.findViewById(R.id.aliasEditText)).setText("North gate");
        rename.findViewById(R.id.okayButton).performClick();
        // A Bluetooth radar is looked up by its MAC address with port 0, and is found only once
        // its alias has been saved.
        waitUntil("alias saved", () -> DataManager.getInstance().getRadarByAddress("00:11:22:33:44:55", 0) != null);
        backToMain();
        assertEquals("North gate", rowName(0));
    }

    @Test
    public void radarInItsBootloaderBringsUpTheProgramFirmwareDialog() throws Exception {
        startRadar("SS400", 0, 0, 1);
        // The radar reports that it is in its bootloader, so tapping the saved radar must bring up
        // the dialog titled Bootloader Found.
        radar.setInBootloader(true);
        startApp();
        tapSavedRadar();
        waitUntil("bootloader dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bootloader Found", shadowOf(dialog).getTitle().toString());
    }
}
