/*
 * Tests the chart recorder, which streams targets from a radar whose lane variables the test sets
 * first. openChart connects, opens the chart from the drawer, closes its tutorial and waits for
 * both stream bits in SM index 2. The chart's state is read from the points in its series and from
 * the text it draws onto a recording shadow canvas. Lanes are edited by long-pressing a range on
 * the far-traffic chart and through the renumber dialog, and the tests check both the lane
 * variables written to the radar and the messages shown for refused edits. The last test uses a
 * PD300 and its background clutter capture.
 */
package com.prilavan.radarsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jjoe64.graphview.series.BaseSeries;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.Series;
import com.prilavan.radarsync.controllers.StreamingController;
import com.prilavan.radarsync.fragments.RadarInfoFragment;
import com.prilavan.radarsync.graph.HRGraphView;
import com.prilavan.radarsync.standin.StandInRadar;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Live streaming and the chart recorder, its settings, lanes and background clutter. */
public class StreamingTest extends AppTestBase {

    /**
     * openChart waits for both bits, and the first test expects SM index 2 to be 0 after leaving
     * the chart.
     */
    private static final int STREAM_BITS = 2 | 64;   // SM/2: validated targets and summaries

    /** A radar with lanes 1 (10-20 ft, right) and 2 (22-34 ft, left) of its lane variables set. */
    private void startStreamingRadar(String type, int lanes) throws Exception {
        List<StandInRadar.Var> vars = new ArrayList<>();
        vars.add(StandInRadar.num("UN", 0, 0));
        vars.add(StandInRadar.num("DM", 0, 6));
        vars.add(StandInRadar.num("MD", 0, 0));
        // The start sits in the low byte and the end in the high byte: 10 | 20 << 8 = 5130.
        vars.add(StandInRadar.num("L1", 0, 10 | (20 << 8)));
        vars.add(StandInRadar.num("L2", 0, 22 | (34 << 8)));
        // L3 up to L<lanes> start at 0, meaning no lane; the SpeedLane is given 8 lane variables
        // and the PD300 6.
        for (int i = 3; i <= lanes; i++) {
            vars.add(StandInRadar.num("L" + i, 0, 0));
        }
        // LD bit 0 gives lane 1 its direction; choosing Right for a new lane 3 sets bit 2, giving
        // the 5 checked later.
        vars.add(StandInRadar.num("LD", 0, 1));
        vars.add(StandInRadar.num("SM", 2, 0));
        vars.add(StandInRadar.num("bl", 2, 2000));
        vars.add(StandInRadar.num("bc", 0, 4000));
        startRadar(type, 0, 0, 0, vars.toArray(new StandInRadar.Var[0]));
    }

    /** Connects and opens the chart recorder from the drawer, closing its tutorial. */
    private void openChart() {
        startApp();
        connect();
        openDrawerItem(R.id.nav_streaming);
        // The tutorial is shown first and must be closed before the chart can be used.
        Dialog tutorial = dialog("fragment_chart_recorder_tutorial");
        assertFalse(((TextView) tutorial.findViewById(R.id.chartTutorialTextView)).getText().toString().isEmpty());
        tutorial.findViewById(R.id.okayButton).performClick();
        idle();
        assertNull(dialog("fragment_chart_recorder_tutorial"));
        waitUntil("streaming on", () -> (radar.getVar("SM", 2) & STREAM_BITS) == STREAM_BITS);
    }

    private HRGraphView farGraph() {
        return activity.findViewById(R.id.graphFarTraffic);
    }

    private Dialog dialog(String tag) {
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null when no fragment has the tag, which is what the closed-tutorial check
        // relies on.
        return f == null ? null : f.getDialog();
    }

    /** The texts the view draws on the screen. */
    private static List<String> drawnTexts(View view) {
        // The bitmap is at least 1x1, because a view that has not been laid out can have zero
        // size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        // The shadow canvas records each drawText call in order; texts are trimmed before
        // comparing.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text.trim());
        }
        return texts;
    }

    /** The ranges of the target points the chart plots. */
    private static List<Double> plottedRanges(HRGraphView graph) {
        List<Double> ranges = new ArrayList<>();
        for (Series<?> s : graph.getSeries()) {
            // The very wide x bounds return every point in the series, and each point's y is a
            // range.
            for (DataPointInterface p : ((BaseSeries<?>) s).getValues(-1e9, 1e9)) {
                ranges.add(p.getY());
            }
        }
        return ranges;
    }

    /** Holds a finger on the far-traffic chart at the given range until the long press fires. */
    private void longPress(double range) {
        HRGraphView graph = farGraph();
        double minY = graph.getViewport().getMinY(false);
        double maxY = graph.getViewport().getMaxY(false);
        // Converts the range to a pixel y, inverted because screen y grows downwards; range 50 in
        // a 0-100 viewport lands at mid-height.
        float y = (float) (graph.getGraphContentTop() + (1 - (range - minY) / (maxY - minY)) * graph.getGraphContentHeight());
        float x = graph.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        graph.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for a second before lifting lets the long press fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        graph.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps a button as a user does, a while after the screen opened (the chart's buttons ignore quick repeats). */
    private static void tap(View button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.performClick();
        idle();
    }

    private static String laneVar(int start, int end) {
        // The short cast matches the signed 16-bit way the radar reports a lane: 10 and 20 give
        // "5130", while 10 and 255 give 65290, which becomes "-246".
        return String.valueOf((short) (start | (end << 8)));
    }

    private String laneOnRadar(String name) {
        // A variable the radar lacks gives "null".
        return String.valueOf(radar.getVar(name, 0));
    }

    @Test
    public void streamingPlotsTargetsAndLaneAveragesUntilTheUserLeaves() throws Exception {
        startStreamingRadar("SPEEDLANEB05", 8);
        radar.setTraffic(40, 40, 400);
        openChart();
        assertEquals("SpeedLane Plot", activity.getTitle().toString());

        tap(activity.findViewById(R.id.settingsButton));
        Dialog settings = dialog("fragment_chart_settings");
        ((SwitchCompat) settings.findViewById(R.id.statsSwitch)).setChecked(true);
        ((Spinner) settings.findViewById(R.id.viewWidthSpinner)).setSelection(1);
        // Spinner item 1 sets a 20 s view width, and the statistics switch turns on the lane
        // averages.
        settings.findViewById(R.id.setButton).performClick();
        idle();
        assertEquals(20, StreamingController.getInstance().getViewWidthSecs());

        // the vehicles drive inside the radar's two lanes, 10 to 34 ft away, all at 40 mph
        waitUntil("targets plotted", () -> plottedRanges(farGraph()).size() > 10);
        // Every plotted range lies within the two lanes, 10 to 34 ft.
        assertTrue(plottedRanges(farGraph()).stream().allMatch(r -> r >= 10 && r <= 34));
        waitUntil("lane averages", () -> drawnTexts(farGraph()).stream()
                .filter(s -> s.matches("Avg: 40\\.0mph \\(C:[1-9]\\d*\\)")).count() == 2);
        assertTrue(drawnTexts(farGraph()).containsAll(List.of("L1: 10.0 to 20.0", "L2: 22.0 to 34.0")));

        openDrawerItem(R.id.nav_radar_info);
        // Leaving for Radar Info must turn SM off entirely, not just the stream bits.
        waitUntil("streaming off", () -> radar.getVar("SM", 2) == 0
                && activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RadarInfoFragment);
        assertFalse(StreamingController.getInstance().isStreamingEnabled());
    }

    @Test
    public void aLaneAddedOnTheChartAndRenumberedReachesTheRadar() throws Exception {
        startStreamingRadar("SPEEDLANEB05", 8);
        openChart();

        longPress(50);       // no lane there: a new lane of 11 ft centred on it
        Dialog add = dialog("fragment_edit_lane");
        // The field holds a float such as "44.5", so it is parsed as a float and truncated.
        int start = (int) Float.parseFloat(((EditText) add.findViewById(R.id.laneStartEditText)).getText().toString());
        assertEquals(start + 11 + ".0", ((EditText) add.findViewById(R.id.laneEndEditText)).getText().toString());
        // An 11 ft lane centred on 50 must start between 40 and 50.
        assertTrue(start > 40 && start < 50);
        add.findViewById(R.id.rightRadioButton).performClick();
        add.findViewById(R.id.setButton).performClick();
        // LD 5 is bit 0 for lane 1 plus bit 2 for the new right-going lane 3.
        waitUntil("lane 3 written", () -> laneOnRadar("L3").equals(laneVar(start, start + 11)) && radar.getVar("LD", 0) == 5);
        waitUntil("lane 3 drawn", () -> drawnTexts(farGraph()).contains("L3: " + start + ".0 to " + (start + 11) + ".0"));

        tap(activity.findViewById(R.id.bt_re_number_lane_button));
        RecyclerView rows = dialog("reNumberLaneDialog").findViewById(R.id.rv_lane_rows);
        waitUntil("lanes listed", () -> rows.findViewHolderForAdapterPosition(2) != null);
        // Spinner index k means new number k + 1, so row 0 with index 2 moves lane 1 to number 3.
        newNumber(rows, 0, 2);    // lane 1 becomes lane 3 and lane 3 lane 1
        newNumber(rows, 2, 0);
        dialog("reNumberLaneDialog").findViewById(R.id.bt_set).performClick();
        waitUntil("lanes renumbered", () -> laneOnRadar("L1").equals(laneVar(start, start + 11))
                && laneOnRadar("L3").equals(laneVar(10, 20)));
        // Lane 2 keeps its number and its values.
        assertEquals(laneVar(22, 34), laneOnRadar("L2"));
    }

    /**
     * Sets row's new lane number to number + 1; index 11 means lane 12.
     */
    private void newNumber(RecyclerView rows, int row, int number) {
        ((Spinner) rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.sp_lane_new_number)).setSelection(number);
        idle();
    }

    @Test
    public void laneEditsTheChartRefusesLeaveTheRadarAlone() throws Exception {
        startStreamingRadar("SPEEDLANEB05", 8);
        openChart();

        longPress(15);       // lane 1: moved over lane 2
        Dialog edit = dialog("fragment_edit_lane");
        ((EditText) edit.findViewById(R.id.laneEndEditText)).setText("25");
        // End 25 reaches into lane 2 (22-34), so the overlap message names lanes 1 and 2; it is
        // matched by prefix only.
        edit.findViewById(R.id.setButton).performClick();
        idle();
        assertTrue(latestMessage().startsWith(activity.getString(R.string.overlapping_lane_message, 1, 2)));

        ((EditText) edit.findViewById(R.id.laneEndEditText)).setText("10");
        // End 10 equals the start of 10.
        edit.findViewById(R.id.setButton).performClick();
        idle();
        assertEquals(activity.getString(R.string.same_lane_start_and_lane_end), latestMessage());

        ((EditText) edit.findViewById(R.id.laneEndEditText)).setText("255");
        // 255 ft is past the range allowed in mph, and L1 stays as it was after all three
        // refusals.
        edit.findViewById(R.id.setButton).performClick();
        idle();
        assertEquals(activity.getString(R.string.maximum_range_message_mph), latestMessage());
        assertEquals(laneVar(10, 20), laneOnRadar("L1"));

        ((EditText) edit.findViewById(R.id.laneStartEditText)).setText("");
        // The increment button is tried on a blank start field.
        edit.findViewById(R.id.incStartButton).performClick();    // a blank field is not stepped
        assertEquals("", ((EditText) edit.findViewById(R.id.laneStartEditText)).getText().toString());

        edit.findViewById(R.id.cancelButton).performClick();
        idle();
        tap(activity.findViewById(R.id.bt_re_number_lane_button));
        RecyclerView rows = dialog("reNumberLaneDialog").findViewById(R.id.rv_lane_rows);
        // Waiting for row 1 makes sure both lanes are listed.
        waitUntil("lanes listed", () -> rows.findViewHolderForAdapterPosition(1) != null);
        newNumber(rows, 1, 0);    // lanes 1 and 2 both numbered 1
        dialog("reNumberLaneDialog").findViewById(R.id.bt_set).performClick();
        idle();
        assertEquals(activity.getString(R.string.duplicate_lane_present, 1), latestMessage());
        newNumber(rows, 0, 11);    // the list stays open: both lanes numbered 12
        newNumber(rows, 1, 11);
        // Duplicates are checked for any number, including 12, the highest the spinner offers.
        dialog("reNumberLaneDialog").findViewById(R.id.bt_set).performClick();
        idle();
        assertEquals(activity.getString(R.string.duplicate_lane_present, 12), latestMessage());
        assertEquals(laneVar(10, 20), laneOnRadar("L1"));
        assertEquals(laneVar(22, 34), laneOnRadar("L2"));
    }

    private static String latestMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // An AlertDialog's message comes from its shadow; any other dialog is read from its
        // android.R.id.message view.
        return d instanceof android.app.AlertDialog ? shadowOf((android.app.AlertDialog) d).getMessage().toString()
                : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aPd300StreamsItsTargetsAndCapturesBackgroundClutter() throws Exception {
        startStreamingRadar("PD300", 6);
        radar.setTraffic(30, 30, 400);
        openChart();
        assertEquals("PD300 Plot", activity.getTitle().toString());
        waitUntil("targets plotted", () -> plottedRanges(farGraph()).size() > 10);

        openDrawerItem(R.id.nav_perform_bgc);
        // A toast with the success text shows the capture was answered.
        waitUntil("capture answered", () -> activity.getString(R.string.bgc_success_message).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(radar.hasReceived(0x39));
    }
}
