package com.prilavan.radarsync;

import static com.prilavan.radarsync.standin.StandInRadar.num;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.prilavan.radarsync.comms.ConnectionStateEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.standin.StandInRadar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J1 SS300 settings and J2 PNL10 settings, opened from the drawer against the stand-in radar. */
public class SS300PNL10SettingsTest extends AppTestBase {

    /**
     * save waits until the latest toast equals this text exactly.
     */
    private static final String SAVED = "Successfully wrote all of the variables";

    /** The SS300 variables (SS300Radar); UN 0x0100 = mph with 1 digit, MO = outgoing + favor rejection. */
    private StandInRadar startSS300(String type, int mo) throws Exception {
        // Only MO varies, through mo, and every other variable starts fixed. For example, LO 5, HI
        // 90, ST 60 and BN 15 must show as "5", "90", "60%" and "15".
        return startRadar(type, 0x4, 0, 1, num("LO", 0, 5), num("SP", 0, 30), num("HI", 0, 90), num("SF", 0, 1),
                num("RS", 0, 30), num("ST", 0, 60), num("UN", 0, 0x0100), num("HT", 0, 1500), num("IO", 0, 0x0106),
                num("SI", 0, 0), num("MO", 0, mo), num("an", 0, 0), num("op", 0, 1), num("SH", 0, 0),
                num("BN", 0, 15), num("KY", 0, 0), num("MD", 0, 0x21), num("t0", 0, 0x7FFF), num("TA", 0, 0));
    }

    /**
     * Clicks the drawer item, takes the activity it launched through startNext, and idles so the
     * screen has loaded its values before the caller reads them.
     */
    private <T extends Activity> T openSettings(int navId, Class<T> cls) {
        openDrawerItem(navId);
        T screen = startNext(cls);
        idle();
        return screen;
    }

    /**
     * Switches the tab pager without animation and idles so that tab's views are filled before
     * they are read.
     */
    private static void showTab(Activity screen, int tab) {
        ((ViewPager) screen.findViewById(R.id.container)).setCurrentItem(tab, false);
        idle();
    }

    private static String selected(Activity screen, int spinnerId) {
        return (String) ((Spinner) screen.findViewById(spinnerId)).getSelectedItem();
    }

    /**
     * Selects every entry whose text equals entry. If none matches, the selection stays as it was.
     */
    private static void select(Activity screen, int spinnerId, String entry) {
        Spinner spinner = screen.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (entry.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the apply menu item, then polls until the latest toast is the saved message.
     */
    private static void save(Activity screen) {
        shadowOf(screen).clickMenuItem(R.id.action_apply_settings);
        waitUntil("settings written", () -> SAVED.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void reconnect() {
        activity.findViewById(R.id.imgDisconnect).performClick();
        // Waits for DeviceMgr to report STATE_NONE before connecting again, so the reopened screen
        // reads the radar over a new connection.
        waitUntil("disconnected", () -> DeviceMgr.getInstance().getState() == ConnectionStateEnum.STATE_NONE);
        connect();
    }

    @Test
    public void ss300SettingsRecreatedWithTheScreenSaveTheEdit() throws Exception {
        startSS300("SS300", 0x1400);
        startApp();
        connect();
        openDrawerItem(R.id.nav_ss300_settings);
        // Builds the settings screen from the intent the main activity started, then recreates it,
        // so the edit and save run on the recreated instance. Choosing KPH turns UN 0x0100 into
        // 0x0101.
        ActivityController<SS300SettingsActivity> settings = Robolectric.buildActivity(SS300SettingsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        settings.recreate();
        idle();
        select(settings.get(), R.id.speedUnitSSpinner, "KPH");
        save(settings.get());
        assertEquals(Integer.valueOf(0x0101), radar.getVar("UN", 0));
    }

    @Test
    public void ss300SettingsShowTheRadarAndSaveChanges() throws Exception {
        startSS300("SS300", 0x1400);
        startApp();
        connect();
        SS300SettingsActivity screen = openSettings(R.id.nav_ss300_settings, SS300SettingsActivity.class);
        assertEquals("MPH", selected(screen, R.id.speedUnitSSpinner));
        assertEquals(R.id.detectionDirectionOutgoingRadioButton,
                ((RadioGroup) screen.findViewById(R.id.detectionDirectionRadioGroup)).getCheckedRadioButtonId());
        assertEquals("5", text(screen, R.id.minDetectableEditText));
        assertEquals("90", text(screen, R.id.maxDetectableEditText));
        assertEquals("60%", text(screen, R.id.detectionSensitivityTextView));
        assertTrue(((CheckBox) screen.findViewById(R.id.favorRejectionCheckBox)).isChecked());
        assertEquals("1", selected(screen, R.id.numDigitsSpinner));
        showTab(screen, 2);
        // HT 1500 shows as "1.5" in the hold time spinner.
        assertEquals("1.5", selected(screen, R.id.outputHoldTimeSpinner));
        assertTrue(((CheckBox) screen.findViewById(R.id.trigger1BlinkOutputWhenTriggeredCheckBox)).isChecked());
        assertTrue(((CheckBox) screen.findViewById(R.id.trigger2ActiveLowCheckBox)).isChecked());
        assertTrue(((CheckBox) screen.findViewById(R.id.enablePowerDownOnLowVoltageCheckBox)).isChecked());
        showTab(screen, 3);
        assertEquals("15", selected(screen, R.id.saveIntervalSpinner));

        select(screen, R.id.saveIntervalSpinner, "30");
        showTab(screen, 0);
        select(screen, R.id.speedUnitSSpinner, "KPH");
        save(screen);
        // UN and BN take the edits, while MO, IO and HT keep what the radar held, so saving writes
        // untouched fields back unchanged.
        assertEquals(Integer.valueOf(0x0101), radar.getVar("UN", 0));
        assertEquals(Integer.valueOf(30), radar.getVar("BN", 0));
        assertEquals(Integer.valueOf(0x1400), radar.getVar("MO", 0));
        assertEquals(Integer.valueOf(0x0106), radar.getVar("IO", 0));
        assertEquals(Integer.valueOf(1500), radar.getVar("HT", 0));

        reconnect();
        screen = openSettings(R.id.nav_ss300_settings, SS300SettingsActivity.class);
        assertEquals("KPH", selected(screen, R.id.speedUnitSSpinner));
        showTab(screen, 3);
        assertEquals("30", selected(screen, R.id.saveIntervalSpinner));
    }

    @Test
    public void ss300SpeedLimitAboveTheRangeIsHeldToItsTop() throws Exception {
        startSS300("SS300", 0);
        startApp();
        connect();
        SS300SettingsActivity screen = openSettings(R.id.nav_ss300_settings, SS300SettingsActivity.class);
        EditText max = screen.findViewById(R.id.maxDetectableEditText);
        max.setText("250");
        // The limit is applied when the DONE editor action fires. There 250 is replaced by the
        // top, and that clamped 100 is what reaches HI.
        max.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        // mph on an SS300: the top is 100
        assertEquals("100", max.getText().toString());
        save(screen);
        assertEquals(Integer.valueOf(100), radar.getVar("HI", 0));
    }

    @Test
    public void ss300HardwareTabReadsAndCalibratesTheTemperature() throws Exception {
        startSS300("SS300", 0);
        radar.setTemperature(25);
        radar.setSupplyMillivolts(12600);
        startApp();
        connect();
        SS300SettingsActivity screen = openSettings(R.id.nav_ss300_settings, SS300SettingsActivity.class);
        showTab(screen, 2);
        // Read fetches the ambient temperature and supply voltage: 25 shows as "25°C", and 12600
        // mV shows as "12.6V".
        screen.findViewById(R.id.readButton).performClick();
        waitUntil("read", () -> text(screen, R.id.ambientTempTextView).equals("25\u00B0C")
                && text(screen, R.id.inputVoltageTextView).equals("12.6V"));

        // an empty entry is refused before anything is sent
        screen.findViewById(R.id.calibrateButton).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(screen.getString(R.string.ss300_calibrate_temp_sensor_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(radar.hasReceived(0x2E));

        screen.findViewById(R.id.calibrateButton).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ambientTempEditText)).setText("30");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("calibrated", () -> screen.getString(R.string.ss300_calibrate_temp_sensor_done)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Integer.valueOf(5), radar.getVar("t0", 0));
        screen.findViewById(R.id.readButton).performClick();
        waitUntil("read calibrated", () -> text(screen, R.id.ambientTempTextView).equals("30\u00B0C"));
    }

    @Test
    public void pnl10SettingsShowTheRadarAndSaveChanges() throws Exception {
        // MO: outgoing, strobe steady and rotary switch
        startSS300("PNL10", 0x1000 | 0x8000 | 0x80);
        startApp();
        connect();
        PNL10SettingsActivity screen = openSettings(R.id.nav_pnl10_settings, PNL10SettingsActivity.class);
        assertEquals("30", text(screen, R.id.speedLimitEditText));
        assertTrue(((CheckBox) screen.findViewById(R.id.enableRotaryCheckBox)).isChecked());
        showTab(screen, 1);
        assertEquals(R.id.detectionDirectionOutgoingRadioButton,
                ((RadioGroup) screen.findViewById(R.id.detectionDirectionRadioGroup)).getCheckedRadioButtonId());
        assertEquals("60%", text(screen, R.id.detectionSensitivityTextView));
        // With this MO the target selection shows as fastest.
        assertEquals(R.id.fastestRadioButton,
                ((RadioGroup) screen.findViewById(R.id.selectTargetRadioGroup)).getCheckedRadioButtonId());
        showTab(screen, 3);
        assertEquals("15", selected(screen, R.id.saveIntervalSpinner));

        select(screen, R.id.saveIntervalSpinner, "5");
        showTab(screen, 1);
        ((RadioGroup) screen.findViewById(R.id.detectionDirectionRadioGroup)).check(R.id.detectionDirectionIncomingRadioButton);
        // full sensitivity is held to the radar's top value, 99
        ((SeekBar) screen.findViewById(R.id.detectionSensitivitySeekBar)).setProgress(100);
        showTab(screen, 0);
        ((EditText) screen.findViewById(R.id.speedLimitEditText)).setText("55");
        ((CheckBox) screen.findViewById(R.id.enableRotaryCheckBox)).setChecked(false);
        save(screen);
        // Masked to its low 16 bits, MO goes from 0x9080 to 0x8000. Switching to incoming and
        // unchecking rotary clear 0x1000 and 0x80, while 0x8000 stays.
        assertEquals(Integer.valueOf(0x8000), Integer.valueOf(radar.getVar("MO", 0) & 0xFFFF));
        assertEquals(Integer.valueOf(55), radar.getVar("SP", 0));
        assertEquals(Integer.valueOf(99), radar.getVar("ST", 0));
        // BN takes the newly chosen save interval of 5.
        assertEquals(Integer.valueOf(5), radar.getVar("BN", 0));

        // After reconnecting and reopening, the incoming direction and "99%" are read back from
        // the radar, not kept on screen.
        reconnect();
        screen = openSettings(R.id.nav_pnl10_settings, PNL10SettingsActivity.class);
        showTab(screen, 1);
        assertEquals(R.id.detectionDirectionIncomingRadioButton,
                ((RadioGroup) screen.findViewById(R.id.detectionDirectionRadioGroup)).getCheckedRadioButtonId());
        assertEquals("99%", text(screen, R.id.detectionSensitivityTextView));
    }
}
