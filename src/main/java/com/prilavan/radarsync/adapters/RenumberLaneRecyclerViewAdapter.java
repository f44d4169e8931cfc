/*
 * Lists lane definitions with their current number, start and end, and lets the user pick a new
 * number for each row from a spinner. The chosen spinner position is written straight into the
 * LaneDefinition objects of the list given to the constructor, which getDataSet returns.
 */
package com.prilavan.radarsync.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.model.LaneDefinition;

import java.util.List;

public class RenumberLaneRecyclerViewAdapter extends RecyclerView.Adapter<RenumberLaneRecyclerViewAdapter.ViewHolder> {
    /**
     * The caller's list itself, not a copy; the spinners edit its entries in place.
     */
    private final List<LaneDefinition> localDataSet;

    public RenumberLaneRecyclerViewAdapter(List<LaneDefinition> dataSet) { localDataSet = dataSet; }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvLaneNumber;
        private final TextView tvLaneStart;
        private final TextView tvLaneEnd;
        private final Spinner spNewLaneNumber;

        public ViewHolder(View view) {
            super(view);

            tvLaneNumber = view.findViewById(R.id.tv_lane_number);
            tvLaneStart = view.findViewById(R.id.tv_lane_start);
            tvLaneEnd = view.findViewById(R.id.tv_lane_end);
            spNewLaneNumber = view.findViewById(R.id.sp_lane_new_number);
        }
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.renumber_lane_row_layout, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Lane numbers are stored zero-based: a stored 2 shows "3" and preselects spinner index 2.
        viewHolder.tvLaneNumber.setText(String.valueOf(localDataSet.get(position).getLaneNumber() + 1));
        viewHolder.tvLaneStart.setText(String.valueOf(localDataSet.get(position).getLaneStart()));
        viewHolder.tvLaneEnd.setText(String.valueOf(localDataSet.get(position).getLaneEnd()));
        // Because the spinner index equals the stored number, a report of the preselected index
        // writes back an unchanged value.
        viewHolder.spNewLaneNumber.setSelection(localDataSet.get(position).getLaneNumber());
        viewHolder.spNewLaneNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Uses the holder's current adapter position rather than the bound position, so a
                // recycled holder writes to the row it now shows; pos is stored as the new
                // zero-based number.
                LaneDefinition laneData = localDataSet.get(viewHolder.getAdapterPosition());
                laneData.setLaneNumber(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

    }


    @Override
    public int getItemCount() {
        return localDataSet.size();
    }
    public List<LaneDefinition> getDataSet() { return localDataSet; }

}
