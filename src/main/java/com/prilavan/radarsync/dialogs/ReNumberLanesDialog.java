/*
 * Lets the user edit the lane numbers of the current streaming radar in a list and write them
 * back. onCreateView fills a RecyclerView adapter with new LaneDefinition objects built from the
 * radar's lanes. Set checks the edited numbers for duplicates. When there are none, it flags the
 * renumber as running in SpeedLaneOperations and, for a SpeedLaneBxxRadar, shows a progress dialog
 * and writes the lanes on a background thread. The write callbacks return to the UI thread to
 * notify the registered IRenumberLaneListener and close the progress dialog; onPause keeps that
 * dialog up while the running flag is set.
 */
package com.prilavan.radarsync.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.adapters.RenumberLaneRecyclerViewAdapter;
import com.prilavan.radarsync.controllers.SpeedLaneOperations;
import com.prilavan.radarsync.helpers.VariableWriteCallBack;
import com.prilavan.radarsync.model.LaneDefinition;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.BaseStreamingRadar;
import com.prilavan.radarsync.model.radars.RadarManager;
import com.prilavan.radarsync.model.radars.SpeedLaneBxxRadar;

import java.util.ArrayList;
import java.util.List;

public class ReNumberLanesDialog extends DialogFragment {
    /**
     * Sentinel returned by getDuplicateElementIfPresent when every lane number is distinct.
     */
    private final int NO_DUPLICATE_ELEMENT = 9999;
    private IRenumberLaneListener renumberLaneListener;
    /**
     * Progress dialog shown during the lane write. It is created on the activity, so it can
     * outlive this fragment's dismissal; the write callbacks close it.
     */
    private ProgressDialog mApplyChangesDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Dialog dlg = getDialog();
        if (dlg != null)
            dlg.setTitle(R.string.re_number_lanes);


        // The cast requires the current radar to be a BaseStreamingRadar; any other type throws
        // ClassCastException here.
        final BaseStreamingRadar radar = (BaseStreamingRadar) RadarManager.getRadar();
        View view = inflater.inflate(R.layout.fragment_renumber_lanes, container);
        RecyclerView laneRows = view.findViewById(R.id.rv_lane_rows);
        List<LaneDefinition> laneDefinitions = new ArrayList<>();
        // The adapter gets new LaneDefinition objects built from the radar's ones, so edits in the
        // list act on those objects and reach the radar only through updateLaneNumbers.
        for (LaneDefinition laneDefinition : radar.getAllLaneDefinitionList()) {
            laneDefinitions.add(new LaneDefinition(laneDefinition));
        }

        RenumberLaneRecyclerViewAdapter adapter = new RenumberLaneRecyclerViewAdapter(laneDefinitions);

        Context context = getContext();
        if (context != null) {
            laneRows.setLayoutManager(new LinearLayoutManager(context));
        }
        laneRows.setAdapter(adapter);

        Button btCancel = view.findViewById(R.id.bt_cancel);
        btCancel.setOnClickListener(v -> {
            dismiss();
        });
        Button btSet = view.findViewById(R.id.bt_set);
        btSet.setOnClickListener(v -> {
            // Lane numbers are read from the adapter's current data set in row order; for example,
            // rows numbered 0, 2, 2 give arr = {0, 2, 2}.
            List<LaneDefinition> ld = adapter.getDataSet();
            int[] arr = new int[ld.size()];
            int index = 0;
            for (LaneDefinition laneDefinition : ld) {
                arr[index] = laneDefinition.getLaneNumber();
                index++;
            }

            // With that example the duplicate check returns 3, and the alert shows that value. The
            // early return keeps the fragment open so the user can correct the numbers.
            int duplicate = getDuplicateElementIfPresent(arr);
            if (duplicate != NO_DUPLICATE_ELEMENT) {
                if (context != null) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context)
                            .setTitle(R.string.alert)
                            .setMessage(getString(R.string.duplicate_lane_present, duplicate))
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                dialog.dismiss();
                            });
                    alertBuilder.create().show();
                }
                return;
            } else {
                final BaseRadar radar1 = RadarManager.getRadar();
                // The flag is set before the radar type check and before the thread starts, so
                // onPause already sees the write as running.
                SpeedLaneOperations.getInstance().setRenumberLaneRunning(true);
                if (radar1 instanceof SpeedLaneBxxRadar) {
                    final Activity activity = getActivity();
                    if (activity != null) {
                        mApplyChangesDialog = ProgressDialog.show(activity, "", getString(R.string.saving_changes_to_radar), true);
                        // updateLaneNumbers runs off the UI thread. Both callbacks hop back
                        // through runOnUiThread because they touch the listener, the progress
                        // dialog and a toast.
                        Thread thread = new Thread(() -> {
                            ((SpeedLaneBxxRadar) radar1).updateLaneNumbers(ld, new VariableWriteCallBack() {
                                @Override
                                public void onCompleted(boolean result, String errorText) {
                                    activity.runOnUiThread(() -> {
                                        renumberLaneListener.onReNumberLanesSuccess();
                                        mApplyChangesDialog.dismiss();
                                    });
                                }

                                @Override
                                public void onFailed(String errorText) {
                                    activity.runOnUiThread(() -> {
                                        renumberLaneListener.onReNumberLanesSuccess();
                                        mApplyChangesDialog.dismiss();
                                        Toast.makeText(activity, R.string.failed_to_renumber_lanes, Toast.LENGTH_SHORT).show();
                                    });
                                }
                            });
                        });
                        thread.start();
                    }
                }

            }
            // The fragment is dismissed right away, even while the write is still running.
            dismiss();
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only dismiss the progress dialog when no renumber operation is running
        if (mApplyChangesDialog != null && mApplyChangesDialog.isShowing()) {
            if (!SpeedLaneOperations.getInstance().isRenumberLaneRunning()) {
                mApplyChangesDialog.dismiss();
            }
        }
    }

    /**
     * @param arr Given array of integers
     * @return If duplicate element is found in given array then returns that plus one, the lane
     * number as shown, else returns NO_DUPLICATE_ELEMENT (9999)
     */
    public int getDuplicateElementIfPresent(int arr[]) {
        // Compares every pair once (O(n²)) and returns on the first pair found when scanning from
        // the left. For example, {1, 0, 1, 0} yields 2, from the pair of 1s at indexes 0 and 2.
        for (int i = 0; i < arr.length; i++) {
            for (int j = i + 1; j < arr.length; j++) {
                if (arr[i] == arr[j]) {
                    return arr[i] + 1;
                }
            }
        }
        return NO_DUPLICATE_ELEMENT;
    }

    /**
     * Must be called before the user taps Set, because both write callbacks call the listener
     * without a null check.
     */
    public void setRenumberLaneListener(IRenumberLaneListener renumberLaneListener) {
        this.renumberLaneListener = renumberLaneListener;
    }

    /**
     * Notified on the UI thread when a lane renumber write ends, through either write callback.
     */
    public interface IRenumberLaneListener {
        void onReNumberLanesSuccess();
    }
}
