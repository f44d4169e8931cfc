/*
 * Backs a ListView of radar connections, covering discovered or paired Bluetooth devices and TCPIP
 * radars. The base ArrayAdapter holds each device's name, while mDevInfo holds the matching
 * DeviceInfo in the same order; every add, remove and clear changes both, and getView reads
 * mDevInfo by position. The setters find a device by its RadarConfig name, change its connection
 * or signal state, and call notifyDataSetChanged so the rows are redrawn. Taps on a row's
 * disconnect icon or overflow menu go to the IActionListener. getDevices and putDevices move the
 * entries to and from a Parcelable array.
 */
package com.prilavan.radarsync.arrayadapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.comms.ConnectionTypeEnum;
import com.prilavan.radarsync.model.DeviceInfo;
import com.prilavan.radarsync.model.RadarConfig;

import java.util.ArrayList;
import java.util.List;

public class DevicesArrayAdapter extends ArrayAdapter<String> {

    /**
     * Callbacks for row controls: the overflow menu passes the device config and the view to
     * anchor a menu on, and disconnect passes the device name.
     */
    public interface IActionListener {

        void onActionMenu(RadarConfig radarConfig, View anchorView);

        void onDisconnect(String displayName);
    }

    /**
     * Kept in the same order as the base adapter's names, so a position means the same device in
     * both lists.
     */
    private List<DeviceInfo> mDevInfo = new ArrayList<>();
    private final Activity mContext;
    private final IActionListener mListener;

    public DevicesArrayAdapter(Activity context, IActionListener listener) {
        super(context, R.layout.table_layout_connect);
        this.mContext = context;
        this.mListener = listener;
    }

    public void add(RadarConfig radarConfig, boolean showRssi, boolean isRssiValid, boolean isPaired, boolean isConnected, int rssi, boolean isConnecting, boolean isAddressRepeated) {
        // The name goes to the base list, which sets the row count, and the full state goes to
        // mDevInfo.
        super.add(radarConfig.getName());
        mDevInfo.add(new DeviceInfo(radarConfig, isPaired, isConnected, showRssi, isRssiValid, rssi, isConnecting, isAddressRepeated));
    }

    public void add(DeviceInfo deviceInfo) {
        super.add(deviceInfo.getRadarConfig().getName());
        mDevInfo.add(deviceInfo);
    }

    /**
     * Removes the first matching name from the base list and the first DeviceInfo whose config
     * name matches. When no DeviceInfo matches, getDeviceInfo returns null.
     */
    public void remove(String devName) {
        super.remove(devName);
        mDevInfo.remove(getDeviceInfo(devName));
    }

    public void clear() {
        super.clear();
        mDevInfo.clear();
    }

    /**
     * Updates only the first device with that name and then redraws; an unknown name changes
     * nothing and triggers no redraw.
     */
    public void setRssi(String devName, boolean showRssi, boolean isRssiValid, int rssi) {
        for (DeviceInfo d : mDevInfo) {
            if (d.getRadarConfig().getName().equals(devName)) {
                d.setShowRssi(showRssi);
                d.setRssiValid(isRssiValid);
                d.setRssi(rssi);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Setting the connected state also ends the connecting state, so getView no longer applies the
     * blue connecting style.
     */
    public void setConnected(String displayName, boolean isConnected) {
        for (DeviceInfo d : mDevInfo) {
            if (d.getRadarConfig().getName().equals(displayName)) {
                d.setConnecting(false);
                d.setConnected(isConnected);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Clears the connected and connecting flags on every entry, then redraws once.
     */
    public void setDisconnected() {
        for (DeviceInfo deviceInfo : mDevInfo) {
            deviceInfo.setConnecting(false);
            deviceInfo.setConnected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * A null name applies the flag to every entry; otherwise only the first entry with that name
     * changes.
     */
    public void setIsConnecting(String displayName, boolean isConnecting) {
        if (displayName != null) {
            for (DeviceInfo d : mDevInfo) {
                if (d.getRadarConfig().getName().equals(displayName)) {
                    d.setConnecting(isConnecting);
                    notifyDataSetChanged();
                    return;
                }
            }
        } else {
            for (DeviceInfo d : mDevInfo) {
                d.setConnecting(isConnecting);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Only Bluetooth entries lose their signal reading; TCPIP entries keep theirs. In getView, an
     * invalid reading greys the text and hides the signal bars.
     */
    public void resetAllBluetoothRssi() {
        for (DeviceInfo d : mDevInfo) {
            if (d.getRadarConfig().getConnectionType() == ConnectionTypeEnum.BLUETOOTH) {
                d.setRssiValid(false);
            }
        }
        notifyDataSetChanged();
    }

    public DeviceInfo getDeviceInfo(int position) {
        return mDevInfo.get(position);
    }

    public List<DeviceInfo> getListDeviceInfo() {
        // Returns the live list, so a caller that changes it bypasses the base name list.
        return mDevInfo;
    }

    /**
     * Linear search by config name that returns the first match, or null when there is none.
     */
    public DeviceInfo getDeviceInfo(String displayName) {
        for (DeviceInfo deviceInfo : mDevInfo) {
            if (deviceInfo.getRadarConfig().getName().equals(displayName)) {
                return deviceInfo;
            }
        }
        return null;
    }

    public boolean contains(String displayName) {
        for (DeviceInfo deviceInfo : mDevInfo) {
            if (deviceInfo.getRadarConfig().getName().equals(displayName)) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = mContext.getLayoutInflater();
        // A fresh row is inflated on every call, so each control starts from the layout defaults,
        // and the three below are hidden before any state is applied.
        @SuppressLint("InflateParams") View rowView = inflater.inflate(R.layout.table_layout_connect, null, true);

        FrameLayout actionOverflow = rowView.findViewById(R.id.actionOverflow);
        actionOverflow.setVisibility(View.INVISIBLE);

        ImageView imgDisconnect = rowView.findViewById(R.id.imgDisconnect);
        imgDisconnect.setVisibility(View.INVISIBLE);

        View barConnected = rowView.findViewById(R.id.barConnected);
        barConnected.setVisibility(View.INVISIBLE);

        if (mDevInfo != null && mDevInfo.size() > position) {

            final DeviceInfo devInfo = mDevInfo.get(position);

            // An entry without an address keeps those three controls hidden and its other views as
            // inflated.
            if (devInfo.getRadarConfig().getAddress() != null) {

                TextView txtName = rowView.findViewById(R.id.txtName);
                TextView txtAddr = rowView.findViewById(R.id.txtAddr);
                ImageView imgDev = rowView.findViewById(R.id.imgDev);
                ImageView imgRssi = rowView.findViewById(R.id.imgRssi);

                if (devInfo.getRadarConfig().getConnectionType() == ConnectionTypeEnum.BLUETOOTH) {

                    // With an alias, the alias is the headline and the device name is the second
                    // line; without one, the name and the address are shown.
                    if (devInfo.getRadarConfig().getAlias() != null) {
                        txtName.setText(devInfo.getRadarConfig().getAlias());
                        txtAddr.setText(devInfo.getRadarConfig().getName());
                    } else {
                        txtName.setText(devInfo.getRadarConfig().getName());
                        txtAddr.setText(devInfo.getRadarConfig().getAddress());
                    }

                    imgDev.setImageResource(devInfo.isPaired() ? R.drawable.radar_paired : R.drawable.radar_discovered);

                    if (devInfo.isRssiValid()) {
                        txtName.setTextColor(Color.parseColor("#3771c8"));
                        txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        txtAddr.setTextColor(Color.parseColor("#3771c8"));
                        txtAddr.setTypeface(null, Typeface.BOLD);
                        // Signal strength maps to bars: -50 or above gives 4, -60 to -51 gives 3,
                        // -70 to -61 gives 2, and anything lower gives 1; for example, -65 shows 2
                        // bars.
                        if (devInfo.getRssi() >= -50)
                            imgRssi.setImageResource(R.drawable.rssi_bars_4);
                        else if (devInfo.getRssi() >= -60)
                            imgRssi.setImageResource(R.drawable.rssi_bars_3);
                        else if (devInfo.getRssi() >= -70)
                            imgRssi.setImageResource(R.drawable.rssi_bars_2);
                        else imgRssi.setImageResource(R.drawable.rssi_bars_1);
                    } else {
                        txtName.setTextColor(Color.parseColor("#6d6d6d"));
                        txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        txtAddr.setTextColor(Color.parseColor("#6d6d6d"));
                        txtAddr.setTypeface(null, Typeface.NORMAL);
                        imgRssi.setVisibility(View.INVISIBLE);
                    }

                } else if (devInfo.getRadarConfig().getConnectionType() == ConnectionTypeEnum.TCPIP) {

                    txtName.setText(devInfo.getRadarConfig().getAlias());
                    // The port is appended only for entries flagged as having a repeated address,
                    // giving address:port so entries that share an address can be told apart.
                    if (devInfo.getIsAddressRepeated()) {
                        txtAddr.setText(devInfo.getRadarConfig().getAddress() + ":" + devInfo.getRadarConfig().getPortNumber());
                    } else {
                        txtAddr.setText(devInfo.getRadarConfig().getAddress());
                    }
                    imgDev.setImageResource(R.drawable.remote_radar);
                }

                //Mark the row as connected
                if (devInfo.isConnected()) {
                    barConnected.setVisibility(View.VISIBLE);
                    barConnected.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));

                    rowView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparentGreen));

                    imgDisconnect.setVisibility(View.VISIBLE);
                    // The disconnect icon reports this row's device name to the listener.
                    imgDisconnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) mListener.onDisconnect(devInfo.getRadarConfig().getName());
                        }
                    });

                }

                //Show the bar in blue while connecting
                if (devInfo.isConnecting()){
                    // This block runs after the connected block, so when both flags are set the
                    // blue connecting style replaces the green one.
                    barConnected.setVisibility(View.VISIBLE);
                    barConnected.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue));

                    rowView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparentBlue));

                    imgDisconnect.setVisibility(View.VISIBLE);
                    imgDisconnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) mListener.onDisconnect(devInfo.getRadarConfig().getName());
                        }
                    });
                }

                // The overflow menu is offered only for paired Bluetooth devices and for every
                // TCPIP entry; unpaired discovered devices get none.
                if (((devInfo.getRadarConfig().getConnectionType() == ConnectionTypeEnum.BLUETOOTH) && devInfo.isPaired()) ||
                        (devInfo.getRadarConfig().getConnectionType() == ConnectionTypeEnum.TCPIP))
                {
                    actionOverflow.setVisibility(View.VISIBLE);
                    actionOverflow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) mListener.onActionMenu(devInfo.getRadarConfig(), actionOverflow);
                        }
                    });
                }
            }
        }

        return rowView;
    }

    public Parcelable[] getDevices() {

        // The array is sized to the list so toArray fills it, giving a snapshot of the entries as
        // Parcelables.
        DeviceInfo[] curDevs = new DeviceInfo[mDevInfo.size()];
        return mDevInfo.toArray(curDevs);
    }

    public void putDevices(final Parcelable[] devs) {

        // A null array leaves the current entries untouched.
        if (devs == null) return;

        // Both the info list and the base name list are cleared before add appends the restored
        // ones.
        clear();

        for (Parcelable dev : devs) {
            // The one-argument add keeps both lists in step for each restored entry.
            add((DeviceInfo) dev);
        }
    }

}
