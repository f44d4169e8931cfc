/*
 * Turns a touch on the lane graph into a lane edit or a lane add. It maps the touch's y position
 * to a range, finds which lanes cover that range, and opens an EditLaneDefDialog with the lane's
 * values packed into a Bundle. When several lanes cover the point, a chooser dialog comes first.
 * When none does, a new lane of a default width is proposed around the touch, shifted past the
 * first existing lane it would overlap. Results of the edit dialog go to the listener given to the
 * constructor, not back to this class.
 */
package com.prilavan.radarsync.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.dialogs.EditLaneDefDialog;
import com.prilavan.radarsync.graph.HRGraphView;
import com.prilavan.radarsync.model.LaneDefinition;
import com.prilavan.radarsync.model.LaneDirectionEnum;
import com.prilavan.radarsync.model.radars.BaseStreamingRadar;
import com.prilavan.radarsync.model.radars.RadarManager;

import java.util.ArrayList;
import java.util.List;

public class LaneModifier {

    /**
     * Width of a proposed new lane in range units; half of it goes on each side of the touched
     * range, so 5.5 either way before rounding.
     */
    private final static float DEFAULT_LANE_WIDTH = 11f;

    private Context mContext;
    private HRGraphView mGraphView;
    private Fragment mChart;
    private EditLaneDefDialog.IEditLaneDefListener mListener;
    /**
     * Kept so the chooser's button callbacks can enable OK and read the checked row; it is
     * replaced on each multi-lane touch.
     */
    private AlertDialog mAlertDialog = null;

    public LaneModifier(Context context, HRGraphView graphView, Fragment chartFragment, EditLaneDefDialog.IEditLaneDefListener listener) {
        mContext = context;
        mGraphView = graphView;
        mChart = chartFragment;
        mListener = listener;
    }

    public void modifyLane(float yPos) {
        Vibrator vibrator = (Vibrator) mChart.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100); // A quick vibration as feedback
        // The current radar must be a BaseStreamingRadar, or this cast throws a
        // ClassCastException.
        BaseStreamingRadar radar = (BaseStreamingRadar) RadarManager.getRadar();
        double range = mGraphView.getLaneRenderer().yPosToRange(yPos);
        // The list holds the zero-based numbers of every lane covering the range, and its size
        // selects one of the three branches below.
        List<Integer> laneNumbers = mGraphView.getLaneRenderer().rangeToLaneNum(range);
        final int unitIndex = radar.getRadarUnitsIndex();

        if(laneNumbers.size() > 1) {
            // more than one lane overlaps at this position - allow user to choose which lane to edit
            List<CharSequence> laneLabels = new ArrayList<>();
            for(Integer laneNumber : laneNumbers) {
                // Labels are one-based, so lanes 0 and 2 show as "Lane 1" and "Lane 3"; the chosen
                // row index maps back through laneNumbers.
                laneLabels.add("Lane " + (laneNumber + 1));
            }
            CharSequence[] laneNames = laneLabels.toArray(new CharSequence[laneLabels.size()]);
            mAlertDialog = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.choose_a_lane_to_edit)
                    .setSingleChoiceItems(laneNames, -1, (dialog, which) -> onLaneSelected(which))
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        // Reads the row checked when OK is pressed; picking the second row for
                        // lanes [0, 2] edits lane 2.
                        int laneNumber = laneNumbers.get(mAlertDialog.getListView().getCheckedItemPosition());
                        modifyLane(radar.getLaneDefinition(laneNumber), laneNumber, radar, unitIndex);
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> { dialog.dismiss(); })
                    .create();
            mAlertDialog.show();
            // Dialog buttons exist only after show(), so OK is disabled after showing and
            // re-enabled by onLaneSelected once a row is checked.
            mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        } else if(laneNumbers.size() == 1) {
            // One lane exists at this Y position - allow user to edit it.
            int laneNumber = laneNumbers.get(0);
            modifyLane(radar.getLaneDefinition(laneNumber), laneNumber, radar, unitIndex);
        } else {
            // No lane exists in this location, so the user may want to add one
            if(radar.getUnusedLaneNumber() < 0) {
                new AlertDialog.Builder(mContext)
                        .setTitle("No lanes available")
                        .setMessage("The maximum number of lanes are already defined.  No more lanes can be added.")
                        .setPositiveButton(android.R.string.ok, null)
                        .create().show();
            } else {
                // Add a new lane of the default width, centered at the selected position
                addLane(range, radar, unitIndex);
            }
        }
    }

    private void onLaneSelected(int which) {
        if(mAlertDialog != null)
            mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
    }

    /**
     * Packs the existing lane's start, end and direction for the edit dialog, with flags stored as
     * 0 or 1 ints; isAdding 0 marks an edit of laneNumber. A null definition shows a toast
     * instead.
     */
    private void modifyLane(LaneDefinition laneDef, int laneNumber, BaseStreamingRadar radarUnit, int unitIndex) {
        if(laneDef != null) {
            FragmentManager fragmentManager = mChart.getActivity().getSupportFragmentManager();
            EditLaneDefDialog editLaneDialog = new EditLaneDefDialog();
            editLaneDialog.setListener(mListener);
            Bundle args = new Bundle();
            args.putInt("unitIndex", unitIndex);
            args.putInt("isAdding", 0);
            args.putInt("laneNumber", laneNumber);
            args.putFloat("laneStart", laneDef.getLaneStart());
            args.putFloat("laneEnd", laneDef.getLaneEnd());
            args.putInt("laneDirection", laneDef.getDirection().getValue());
            args.putInt("supportsTwoDirections", radarUnit.supportsTwoLaneDirections() ? 1 : 0);
            editLaneDialog.setArguments(args);
            editLaneDialog.show(fragmentManager, "fragment_edit_lane");
        } else {
            Toast.makeText(mContext, "Failed to edit lane", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Proposes a new lane under the first unused lane number and opens the same edit dialog, with
     * isAdding set to 1 and an unknown direction.
     */
    private void addLane(double range, BaseStreamingRadar radarUnit, int unitIndex) {
        FragmentManager fragmentManager = mChart.getActivity().getSupportFragmentManager();
        EditLaneDefDialog editLaneDialog = new EditLaneDefDialog();
        editLaneDialog.setListener(mListener);
        Bundle args = new Bundle();
        int laneNumber = radarUnit.getUnusedLaneNumber();
        if(laneNumber == -1) {
            Toast.makeText(mChart.getActivity(), "Can not add a new lane - no more lanes are available.", Toast.LENGTH_SHORT).show();
        } else {
            // Bounds are rounded to whole units. For range 20.3 the start is round(14.8) = 15 and
            // the end is round(25.8) = 26. For range 3 the start is round(-2.5) = -2, clamped to
            // 0, and the end is round(8.5) = 9, so lanes near zero come out shorter.
            float laneStart = (float)Math.round(range - DEFAULT_LANE_WIDTH / 2);
            if(laneStart <= 0) {
                laneStart = 0;
            }
            float laneEnd = (float)Math.round(range + DEFAULT_LANE_WIDTH / 2);

            // Only the first overlapping lane found moves the range: if an existing lane 10–20
            // meets 15–26, the proposal becomes 20–31. The moved range is not tested again.
            float lastOverlap = getOverlappingLaneEndValue(laneStart, laneEnd, radarUnit, laneNumber);
            if(lastOverlap != -1) {
                // There was an overlap to a prior lane - skip the gap and create a lane with the default lane size
                laneStart = lastOverlap;
                laneEnd = lastOverlap + DEFAULT_LANE_WIDTH;
            }

            args.putInt("unitIndex", unitIndex);
            args.putInt("isAdding", 1);
            args.putInt("laneNumber", laneNumber);
            args.putFloat("laneStart", laneStart);
            args.putFloat("laneEnd", laneEnd);
            args.putInt("laneDirection", LaneDirectionEnum.DIRECTION_UNKNOWN.getValue());
        }
        args.putInt("supportsTwoDirections", radarUnit.supportsTwoLaneDirections() ? 1 : 0);
        editLaneDialog.setArguments(args);
        editLaneDialog.show(fragmentManager, "fragment_edit_lane");
    }

    /**
     * Returns the end of the first lane, in list order, whose range overlaps checkStart..checkEnd,
     * or -1 when none does; the lane numbered checkLaneNumber is skipped. Every test but the exact
     * match uses strict comparisons, so lanes that only touch, such as 10–20 against 20–31, do not
     * count.
     */
    private float getOverlappingLaneEndValue(float checkStart, float checkEnd, BaseStreamingRadar radarUnit, int checkLaneNumber) {
        Iterable<LaneDefinition> laneDefinitions = radarUnit.getLaneDefinitionList();
        for(LaneDefinition laneDefinition : laneDefinitions){
            if(laneDefinition.getLaneNumber() == checkLaneNumber)
                continue;

            // check the ways one lane range can overlap another range
            boolean startInLane = laneDefinition.getLaneStart() > checkStart && laneDefinition.getLaneStart() < checkEnd;
            boolean endInLane = laneDefinition.getLaneEnd() > checkStart && laneDefinition.getLaneEnd() < checkEnd;
            boolean hasExactRange = checkStart == laneDefinition.getLaneStart() && checkEnd == laneDefinition.getLaneEnd();
            boolean startOverlaps = checkStart > laneDefinition.getLaneStart() && checkStart < laneDefinition.getLaneEnd();
            boolean isContainedByRange = checkStart > laneDefinition.getLaneStart() && checkEnd < laneDefinition.getLaneEnd();

            // A checked range that covers a whole lane, such as 5–25 against 10–20, is caught by
            // startInLane.
            if(startInLane || endInLane || hasExactRange || isContainedByRange || startOverlaps) {
                return laneDefinition.getLaneEnd();
            }
        }
        return -1;
    }
}
