/*
 * Shows device files in a RecyclerView as cards with name, timestamp, readable size and a
 * checkbox, and tracks which files the user has ticked. The files list is held by reference, not
 * copied. Ticked files live in filesSelected: each bind reads it to set the checkbox, and the
 * checkbox click listener updates it. getFilesSelected exposes that set, and refreshList empties
 * it and redraws.
 */
package com.prilavan.radarsync.arrayadapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.helpers.FileUtils;
import com.prilavan.radarsync.model.FileInfo;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DeviceFilesAdapter extends RecyclerView.Adapter<DeviceFilesAdapter.DeviceViewHolder> {
    private List<FileInfo> files;
    /**
     * Checkbox state is rebuilt from this set on each bind rather than kept in the views, so it
     * survives view recycling.
     */
    private Set<FileInfo> filesSelected = new HashSet<>();
    private SimpleDateFormat sdf;

    public DeviceFilesAdapter(List<FileInfo> files) {
        this.files = files;
        // Uses a twelve-hour pattern with an AM/PM marker in the device's default locale, so
        // 15:15:42 shows as 03:15:42 PM.
        this.sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.getDefault());
    }

    @NonNull
    @Override
    public DeviceFilesAdapter.DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.device_files_card, viewGroup, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceFilesAdapter.DeviceViewHolder deviceViewHolder, int i) {
        // update the insides of the card with the appropriate information
        FileInfo file = files.get(i);
        deviceViewHolder.fileName.setText(file.fileName);
        deviceViewHolder.checkbox.setChecked(filesSelected.contains(file));
        // timestampEpoch is treated as milliseconds since the epoch, which is what the Date
        // constructor expects.
        String timestamp = sdf.format(new Date(file.timestampEpoch));
        deviceViewHolder.fileTimestamp.setText(timestamp);
        deviceViewHolder.fileSize.setText(FileUtils.readableFileSize(file.fileSize));
        // The listener is set again on every bind, so a recycled holder acts on the file it now
        // shows rather than the one it held before. The checkbox has already toggled when the
        // listener fires, so isChecked gives the new state.
        deviceViewHolder.checkbox.setOnClickListener((view) -> {
            if(deviceViewHolder.checkbox.isChecked()) filesSelected.add(file);
            else filesSelected.remove(file);
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public Collection<FileInfo> getFilesSelected() {
        // Returns the live set, so later ticks and refreshList change what a caller holds.
        return this.filesSelected;
    }

    public Collection<FileInfo> getItems() {
        return this.files;
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView fileName;
        TextView fileTimestamp;
        TextView fileSize;
        CheckBox checkbox;

        DeviceViewHolder(View itemView) {
            super(itemView);
            fileName = itemView.findViewById(R.id.filename_text_view);
            fileTimestamp = itemView.findViewById(R.id.file_timestamp_text_view);
            fileSize = itemView.findViewById(R.id.file_size_text_view);
            checkbox = itemView.findViewById(R.id.file_checkbox);
        }
    }

    public void refreshList() {
        // Clears every tick before redrawing, so all rows come back unchecked.
        this.filesSelected.clear();
        notifyDataSetChanged();
    }
}
