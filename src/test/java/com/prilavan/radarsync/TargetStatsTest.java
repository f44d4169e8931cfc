package com.prilavan.radarsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prilavan.radarsync.comms.ConnectedThread;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.utils.DataManager;
import com.prilavan.radarsync.fragments.ConnectFragment;
import com.prilavan.radarsync.fragments.RadarInfoFragment;
import com.prilavan.radarsync.standin.StandInRadar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


/** Target statistics on a DC310: live speeds, the speed-limit alert and its thresholds. */
public class TargetStatsTest extends AppTestBase {

    private static final long CAP_TARGET_STATS = 0x01000000L;
    /**
     * Bit the app adds to the radar's MD variable while statistics are shown: the starting MD of 1
     * becomes 1 | 0x200 = 0x201.
     */
    private static final int MD_TARGET_STATS = 0x200;

    /** A DC310 with target statistics; its battery variables answer the app's battery polling. */
    private void startDc310(int sf) throws Exception {
        startRadar("DC310", CAP_TARGET_STATS, 0, 0, StandInRadar.num("UN", 0, 0), StandInRadar.num("MD", 0, 1),
                StandInRadar.num("SF", 0, sf), StandInRadar.num("bl", 2, 2000), StandInRadar.num("sr", 2, 0),
                StandInRadar.num("bc", 0, 4000));
        // The two 40s match the "40" the first test expects as the last speed in both lists.
        radar.setTraffic(40, 40, 300);
        startApp();
        connect();
        openDrawerItem(R.id.nav_target_stats);
    }

    /**
     * Both stats views reuse the same child ids, so every helper below looks up its child inside
     * the view for one direction.
     */
    private View stats(boolean incoming) {
        return activity.findViewById(incoming ? R.id.incomingTargetStatsView : R.id.outgoingTargetStatsView);
    }

    private int count(boolean incoming) {
        // Integer.parseInt throws on text that is not a whole number, so the count view must
        // always hold digits.
        return Integer.parseInt(((TextView) stats(incoming).findViewById(R.id.countsTextView)).getText().toString());
    }

    private String lastSpeed(boolean incoming) {
        ListView list = stats(incoming).findViewById(R.id.speedsListView);
        // After a clear the test expects an empty string here, so the list must still hold an
        // item; index -1 is never reached.
        return (String) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    // Whether the border flash of a list has run (the test's clock runs an animation through at once)
    private boolean flashed(boolean incoming) {
        // hasStarted() only turns true once the flash has begun, so a false result means no alert
        // has fired.
        return field(stats(incoming), "mFlashAnimation", Animation.class).hasStarted();
    }

    /**
     * setup() runs the activity through create, start and resume, so its views and saved values
     * are ready to read.
     */
    private ModifySpeedThresholdsActivity openThresholds(Intent intent) {
        return Robolectric.buildActivity(ModifySpeedThresholdsActivity.class, intent).setup().get();
    }

    @Test
    public void liveSpeedsAreShownClearedAndASpeedOverTheThresholdRaisesTheAlert() throws Exception {
        startDc310(0x1000);    // SF direction mode 2: incoming and outgoing speeds go to their own lists
        waitUntil("stats mode on", () -> radar.getVar("MD", 0) == (1 | MD_TARGET_STATS));
        waitUntil("speeds both ways", () -> count(true) > 0 && count(false) > 0);
        assertEquals("40", lastSpeed(true));
        assertEquals("40", lastSpeed(false));
        // With no limit saved yet, the limit view stays hidden and neither list may flash.
        assertEquals(View.INVISIBLE, stats(true).findViewById(R.id.speedLimitView).getVisibility());
        assertFalse(flashed(true) || flashed(false));

        radar.setStatsPeriodMs(60000);      // a quiet road while the lists are cleared
        Thread.sleep(300);
        idle();
        // Clear asks for confirmation first; only the dialog's positive button empties the lists.
        activity.findViewById(R.id.clearButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, count(true) + count(false));
        assertEquals("", lastSpeed(true));
        // Speeds resume every second, so the limit set below has fresh speeds to compare against.
        radar.setStatsPeriodMs(1000);

        // a radar with no saved entry: the thresholds are stored under its own port
        DataManager.getInstance().removeRadar("127.0.0.1", radar.getPort(), null);
        // The wait polls the lookup instead of assuming the entry is gone at once.
        waitUntil("entry removed", () -> DataManager.getInstance().getRadarByAddress("127.0.0.1", radar.getPort()) == null);
        activity.findViewById(R.id.settingsButton).performClick();
        // The test builds the thresholds activity from this intent itself, so it must later pass
        // the result back by hand.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        ModifySpeedThresholdsActivity thresholds = openThresholds(request);
        EditText limit = thresholds.findViewById(R.id.speedLimitEditText);
        limit.setText("3.5");
        // A decimal limit such as "3.5" leaves Set disabled; "35" is accepted.
        assertFalse(thresholds.findViewById(R.id.setButton).isEnabled());
        limit.setText("35");
        ((CheckBox) thresholds.findViewById(R.id.flashBorderCheckBox)).setChecked(true);
        ((CheckBox) thresholds.findViewById(R.id.playSoundCheckBox)).setChecked(true);
        thresholds.findViewById(R.id.setButton).performClick();
        assertTrue(thresholds.isFinishing());
        waitUntil("saved for this radar", () -> DataManager.getInstance().getRadarByAddress("127.0.0.1", radar.getPort()) != null
                && "35".equals(DataManager.getInstance().getRadarByAddress("127.0.0.1", radar.getPort()).getStringExtra("speedLimit")));
        // Without this result the stats screen would not reload the new limit.
        shadowOf(activity).receiveResult(request, ModifySpeedThresholdsActivity.SET_OK_RESULT_CODE, null);
        idle();

        assertEquals(View.VISIBLE, stats(true).findViewById(R.id.speedLimitView).getVisibility());
        // The saved "35" is shown with its unit as "35 mph".
        assertEquals("35 mph", ((TextView) stats(true).findViewById(R.id.speedLimitTextView)).getText().toString());
        // Traffic at 40 is above the limit of 35, and flashing was ticked, so a border must flash.
        waitUntil("the border flashing", () -> flashed(true) || flashed(false));
        // Robolectric's SoundPool shadow records each resource played; the beep comes from ticking
        // the sound box.
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.beep));

        // kept for this radar: the next visit shows what was saved
        ModifySpeedThresholdsActivity again = openThresholds(request);
        // Reopening with the same intent reads back what was saved for this radar's address and
        // port.
        assertEquals("35", ((EditText) again.findViewById(R.id.speedLimitEditText)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.flashBorderCheckBox)).isChecked());

        openDrawerItem(R.id.nav_radar_info);
        // Leaving the screen must clear the stats bit again, taking MD from 0x201 back to 1.
        waitUntil("stats mode off", () -> radar.getVar("MD", 0) == 1
                && activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RadarInfoFragment);
        assertEquals(ConnectedThread.ProtocolType.PROTOCOL_HR, DeviceMgr.getInstance().getProtocol());
    }

    @Test
    public void statsStartAgainAfterTheLinkWasLost() throws Exception {
        // With SF 0 only the incoming count is checked; the first test's SF 0x1000 gives each
        // direction its own list.
        startDc310(0);
        waitUntil("speeds", () -> count(true) > 0);
        activity.findViewById(R.id.imgDisconnect).performClick();
        waitUntil("connect screen", () -> activity.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof ConnectFragment);
        connect();
        openDrawerItem(R.id.nav_target_stats);
        waitUntil("speeds again", () -> count(true) > 0);
        // This run ends on the ASCII protocol, while the first test, with SF 0x1000, ends on HR.
        assertEquals(ConnectedThread.ProtocolType.PROTOCOL_ASCII, DeviceMgr.getInstance().getProtocol());
    }

    // The sound player of the shown statistics screen
    private SoundPool soundPool() {
        Object fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Both field names are read by reflection, so renaming either one in the fragment or its
        // sound player breaks this test.
        return field(field(fragment, "mSoundPlayer", Object.class), "mSoundPool", SoundPool.class);
    }
}
