/*
 * Shows known radar devices as clickable cards in a RecyclerView. setDevices swaps in a list of
 * Model rows and redraws. onBindViewHolder fills each card with an icon chosen by connection type,
 * the name or alias, the address and a count of downloads found. A tap on a card passes that
 * device's serialId to the OnClickListener given at construction; if that listener is null, taps
 * do nothing.
 */
package com.prilavan.radarsync.arrayadapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.comms.ConnectionTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DevicesAdapter extends RecyclerView.Adapter<DevicesAdapter.DeviceViewHolder> {
    /**
     * Replaced wholesale by setDevices, which keeps the caller's list rather than copying it.
     */
    private List<Model> devices = new ArrayList<>();
    private OnClickListener listener;

    public DevicesAdapter(OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.device_card, viewGroup, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder deviceViewHolder, int i) {
        // update the insides of the card with the appropriate information
        Model currentDevice = devices.get(i);
        // Bluetooth devices get the paired radar icon; every other connection type, including
        // TCPIP, gets the remote radar icon.
        int deviceImageInt = (currentDevice.connectionTypeEnum == ConnectionTypeEnum.BLUETOOTH ? R.drawable.radar_paired : R.drawable.remote_radar);
        deviceViewHolder.deviceImage.setImageResource(deviceImageInt);
        deviceViewHolder.deviceNameOrAlias.setText(currentDevice.deviceNameOrAlias);
        deviceViewHolder.deviceAddress.setText(currentDevice.deviceAddress);
        String sFoundText = currentDevice.downloadsFound == 0 ? "download" : "downloads";
        deviceViewHolder.downloadsFound.setText(String.format(Locale.US,
                "%d %s found", currentDevice.downloadsFound, sFoundText));
        // The click looks up the device by the bound index at the moment of the click, so it reads
        // whichever list setDevices installed most recently.
        deviceViewHolder.itemView.setOnClickListener((view) -> {
           if(listener != null) {
               listener.onItemClick(devices.get(i).serialId);
           }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void setDevices(List<Model> devicesIn) {
        devices = devicesIn;
        notifyDataSetChanged();
    }


    /**
     * Plain holder of one card's data; its fields are package-private and read directly in
     * onBindViewHolder.
     */
    public static class Model {
        ConnectionTypeEnum connectionTypeEnum;
        String serialId;
        String deviceNameOrAlias;
        String deviceAddress;
        int downloadsFound;

        public Model(ConnectionTypeEnum connectionTypeEnum, String serialId, String deviceNameOrAlias, String deviceAddress, int downloadsFound) {
            this.connectionTypeEnum = connectionTypeEnum;
            this.serialId = serialId;
            this.deviceNameOrAlias = deviceNameOrAlias;
            this.deviceAddress = deviceAddress;
            this.downloadsFound = downloadsFound;
        }
    }

    /**
     * Looks up the card's views once per inflated card, so binding does not search the layout
     * again.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        ImageView deviceImage;
        TextView deviceNameOrAlias;
        TextView deviceAddress;
        TextView downloadsFound;

        DeviceViewHolder(View itemView) {
            super(itemView);
            deviceImage = itemView.findViewById(R.id.device_image);
            deviceNameOrAlias = itemView.findViewById(R.id.device_name_or_alias_text);
            deviceAddress = itemView.findViewById(R.id.device_address_text);
            downloadsFound = itemView.findViewById(R.id.downloads_found_text);
        }
    }

    /**
     * Receives the serialId of the tapped device card.
     */
    public interface OnClickListener {
        void onItemClick(String serialId);
    }
}
