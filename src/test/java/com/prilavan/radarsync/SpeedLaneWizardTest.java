/*
 * Drives the SpeedLane installation wizard end to end under Robolectric, against a radar whose
 * variables, photo, road lanes and traffic are set before the app connects. startWizard prepares
 * the radar, connects, opens the wizard from the drawer and keeps its ActivityController so the
 * screen can be recreated partway through. page, view and text always look into whatever fragment
 * currently fills R.id.container, so their results are stale after each next(). toClutterStep
 * walks steps 1 to 5 and is shared by the full-run test and the cancel test, which then check the
 * variables the wizard wrote back to the radar.
 */
package com.prilavan.radarsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jjoe64.graphview.Viewport;
import com.prilavan.radarsync.graph.HRGraphView;
import com.prilavan.radarsync.graph.LaneDirectionRenderer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.time.LocalDate;

import javax.imageio.ImageIO;

/** The SpeedLane installation wizard, started from the drawer of MainActivity. */
public class SpeedLaneWizardTest extends AppTestBase {

    /**
     * Kept so toClutterStep can recreate the activity; the wizard field must then be read from it
     * again, because the old instance is destroyed.
     */
    private ActivityController<SpeedlaneWizardActivity> wizardController;
    private SpeedlaneWizardActivity wizard;

    private void startWizard() throws Exception {
        // The defaults, ST 100 and TC 1230, pass the pre-check unchanged; the pre-check test
        // passes 50 and 300 instead and expects 100 and 900 back.
        startWizard(100, 1230);
    }

    private void startWizard(int sensitivity, int timeConstant) throws Exception {
        startRadar("SPEEDLANEPROB05", SpeedLaneTest.CAP, 0, 0, SpeedLaneTest.speedLaneVars());
        radar.setVar("ST", 0, sensitivity);
        radar.setVar("TC", 0, timeConstant);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 16x12 JPEG gives the radar a photo to send, so the aiming page can report the
        // photo as downloaded.
        ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        radar.setJpeg(jpeg.toByteArray());
        // Two road lanes, 20-32 ft flagged true and 40-52 ft flagged false; the full-run test
        // later expects only the 20-32 ft lane to have its LD bit set.
        radar.addRoadLane(20, 32, true);
        radar.addRoadLane(40, 52, false);
        radar.setTraffic(30, 50, 3_600_000);     // the road is clear at first
        startApp();
        connect();
        openDrawerItem(R.id.nav_install_wizard);
        // The drawer item only starts the wizard through an intent; building it from that intent
        // with Robolectric lets the test drive its lifecycle and call recreate().
        wizardController = Robolectric.buildActivity(SpeedlaneWizardActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        wizard = wizardController.get();
    }

    private View page() {
        // Each wizard step is the fragment in R.id.container, so the returned view changes from
        // step to step and must not be cached across next().
        return wizard.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private View view(int id) {
        return page().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void next() {
        View page = page();
        page.findViewById(R.id.nextButton).performClick();
        // The check compares view identity, so it passes only once a different page view has
        // replaced the one that was clicked.
        waitUntil("next page", () -> page() != page);
    }

    /** A long press on the middle of lane n of the auto-lane chart. */
    private void longPressLane(HRGraphView graph, int n) {
        // Holds the lane's start and end in chart units; it is empty when no lane has that number.
        double[] lane = graph.getLaneRenderer().getLaneFromNumber(n);
        Viewport vp = graph.getViewport();
        double minY = vp.getMinY(false);
        double maxY = vp.getMaxY(false);
        // Converts the lane's middle from chart units to a pixel y, inverted because screen y
        // grows downwards. For example, lane 20-32 in a 0-100 viewport, with content top 10 and
        // height 200, gives a middle of 26, a fraction of 0.26 and y = 10 + 0.74 * 200 = 158.
        float y = (float) (graph.getGraphContentTop()
                + (1 - ((lane[0] + lane[1]) / 2 - minY) / (maxY - minY)) * graph.getGraphContentHeight());
        long t = SystemClock.uptimeMillis();
        graph.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        // Advancing the main looper's clock by 800 ms between down and up lets a long-press timer
        // fire; the up event's time t + 800 matches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        graph.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 20, y, 0));
    }

    /** The direction arrow of lane n, n counted from the radar outwards. */
    private static LaneDirectionRenderer.DirectionEnum arrow(HRGraphView graph, int n) {
        // These are parallel lists kept sorted by lane start: lanes holds each lane's bounds, and
        // numbers holds the renderer's lane number at the same index.
        java.util.List<double[]> lanes = new java.util.ArrayList<>();
        java.util.List<Integer> numbers = new java.util.ArrayList<>();
        // Lane numbers 0 to 11 are probed, and numbers without a lane are skipped.
        for (int i = 0; i < 12; i++) {
            double[] lane = graph.getLaneRenderer().getLaneFromNumber(i);
            if (lane.length > 0) {
                // This is an insertion sort on the start range, so index 0 is the lane nearest the
                // radar. For example, lane 3 at 40-52 and lane 7 at 20-32 give numbers [7, 3], so
                // arrow(graph, 0) returns lane 7's direction.
                int at = 0;
                while (at < lanes.size() && lanes.get(at)[0] < lane[0]) at++;
                lanes.add(at, lane);
                numbers.add(at, i);
            }
        }
        // Returns null when fewer than n + 1 lanes exist, which the wait condition treats as not
        // yet matching.
        return n < numbers.size() ? graph.getLaneDirectionRenderer().getDirection(numbers.get(n)) : null;
    }

    /** From the wizard's first page to its clutter step (step 6), checking what steps 1 to 5 show. */
    private void toClutterStep() {
        next();
        // step 1: the pre-check turns multi-vehicle rejection off on the radar and shows its time
        waitUntil("pre-check", () -> radar.getVar("MD", 0) == 0);
        // A radar time that starts with the current year shows the radar's clock has been read and
        // displayed.
        waitUntil("radar time", () -> text(R.id.radarTime).startsWith(String.valueOf(LocalDate.now().getYear())));
        ((CheckBox) view(R.id.radarClockCorrectCheckBox)).setChecked(true);
        ((CheckBox) view(R.id.radarUnitsCorrectCheckBox)).setChecked(true);
        next();

        // steps 2 to 4, aiming: tilt and level (xx, yy) and the radar's photo, also after the screen is recreated
        wizardController.recreate();
        wizard = wizardController.get();
        // Level 5 must raise the warning, and level -1 must clear it again (checked below).
        radar.setVar("yy", 2, 5);
        waitUntil("level warning", () -> view(R.id.iv_warning).getVisibility() == View.VISIBLE);
        radar.setVar("yy", 2, -1);
        waitUntil("tilt and level", () -> "1".equals(text(R.id.gyroTiltTextView)) && "-1".equals(text(R.id.gyroLevelTextView)));
        assertEquals(View.GONE, view(R.id.iv_warning).getVisibility());
        waitUntil("photo", () -> wizard.getString(R.string.photo_downloaded).equals(text(R.id.tv_image_progress)));
        // The three calls pass the aiming steps 2 to 4 and land on step 5.
        next();
        next();
        next();

        // step 5: the area is clear and the radar secured
        ((CheckBox) view(R.id.areaClearCheckBox)).setChecked(true);
        ((CheckBox) view(R.id.radarSecuredCheckBox)).setChecked(true);
        next();
    }

    @Test
    public void wizardGoesFromItsFirstStepToFinishedAndWritesTheDetectedLanes() throws Exception {
        startWizard();
        toClutterStep();

        // step 6: background clutter, no targets left
        waitUntil("clutter done", () -> view(R.id.nextButton).isEnabled(), 30000);
        // Traffic on the same lanes now gives step 7 vehicles to build its lanes from.
        radar.setTraffic(30, 50, 400);
        next();

        // step 7: automatic lanes from the traffic
        view(R.id.bt_autoLane).performClick();
        // Starting the auto-lane run first asks whether to remove the old lanes; the positive
        // button confirms this.
        view(R.id.bt_start_or_finish).performClick();
        AlertDialog removeOld = ShadowAlertDialog.getLatestAlertDialog();
        removeOld.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // two lanes found, their arrows showing the traffic's directions: the user stops there
        HRGraphView graph = (HRGraphView) view(R.id.graphFarTraffic);
        waitUntil("two lanes", () -> wizard.getString(R.string.detected_lane, 2).equals(text(R.id.tv_detectedLanes))
                && arrow(graph, 0) == LaneDirectionRenderer.DirectionEnum.DIRECTION_RIGHT
                && arrow(graph, 1) == LaneDirectionRenderer.DirectionEnum.DIRECTION_LEFT, 60000);
        // Stops the detection once the two lanes and their arrows are shown.
        view(R.id.bt_force_or_discard).performClick();
        // These numbers are the renderer's own lane numbers, not the near-to-far order that
        // arrow() uses.
        longPressLane(graph, 0);
        longPressLane(graph, 1);
        view(R.id.bt_start_or_finish).performClick();
        waitUntil("lanes written", () -> wizard.getString(R.string.start).equals(text(R.id.bt_start_or_finish)));
        // the road's lanes, 20-32 ft towards the radar (LD bit set) and 40-52 ft away from it
        int near = (radar.getVar("L1", 0) & 0xFF) < (radar.getVar("L2", 0) & 0xFF) ? 0 : 1;
        int nearLane = radar.getVar("L" + (near + 1), 0);
        int farLane = radar.getVar("L" + (2 - near), 0);
        // The bounds allow 5 ft either side of the road lanes: 15..37 around 20-32 and 35..57
        // around 40-52.
        assertTrue("near lane " + (nearLane & 0xFF) + ".." + (nearLane >> 8), (nearLane & 0xFF) >= 15 && (nearLane >> 8) <= 37);
        assertTrue("far lane " + (farLane & 0xFF) + ".." + (farLane >> 8), (farLane & 0xFF) >= 35 && (farLane >> 8) <= 57);
        assertEquals(0, (int) radar.getVar("L3", 0));
        // LD has bit k set for lane L(k+1), and of the two low bits only the near lane's bit may
        // be set.
        assertEquals(1 << near, radar.getVar("LD", 0) & 3);
        next();

        // step 8: multipath rejection, then Finished stops streaming and closes the wizard
        next();
        view(R.id.finishButton).performClick();
        waitUntil("wizard closed", () -> wizard.isFinishing());
        // Bit 2 of SM index 2 is the streaming flag, the same one the cancel test waits on.
        assertEquals(0, radar.getVar("SM", 2) & 2);
    }

    @Test
    public void preCheckPutsSensitivityAndTimeConstantBackInRange() throws Exception {
        startWizard(50, 300);
        next();
        // The pre-check raises ST from 50 to 100 and TC from 300 to 900 on the radar itself.
        waitUntil("pre-check", () -> radar.getVar("ST", 0) == 100 && radar.getVar("TC", 0) == 900);
        waitUntil("results shown", () -> view(R.id.timeConstantImageView).getVisibility() == View.VISIBLE
                && view(R.id.sensitivityImageView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void cancellingPutsTheMultipathValuesBackAndStopsStreaming() throws Exception {
        startWizard();
        toClutterStep();
        // Streaming must be on before cancelling, so the test can show that cancelling turns it
        // off.
        waitUntil("streaming", () -> (radar.getVar("SM", 2) & 2) != 0);
        view(R.id.cancelButton).performClick();
        // Confirms the cancel question.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("wizard closed", () -> wizard.isFinishing());
        // MD was written as 0 by the pre-check and has to be restored to 0x200.
        assertEquals(0x200, (int) radar.getVar("MD", 0));
        assertEquals(0, radar.getVar("SM", 2) & 2);
        // On closing, the wizard starts an activity whose intent carries
        // reassignNavigationBarSelectedItem set to true.
        assertTrue(shadowOf(wizard).getNextStartedActivity().getBooleanExtra("reassignNavigationBarSelectedItem", false));
    }
}
