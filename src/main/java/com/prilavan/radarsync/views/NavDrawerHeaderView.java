/*
 * Shows the navigation drawer header: the connected radar's name, address and icon, a running
 * connection timer, and battery status, or a default view when nothing is connected. It reads
 * connection state from the DeviceMgr singleton and stored radar configs from DataManager.
 * onFinishInflate must run first, because it creates the Handler and looks up the child views that
 * every other method uses. onResume starts a one-second timer on that Handler and onPause stops
 * it. Battery updates come from BatteryStatusController and are posted to the Handler before they
 * touch any view.
 */
package com.prilavan.radarsync.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.comms.ConnectedThread;
import com.prilavan.radarsync.comms.ConnectionStateEnum;
import com.prilavan.radarsync.comms.ConnectionTypeEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.utils.DataManager;
import com.prilavan.radarsync.controllers.BatteryStatusController;
import com.prilavan.radarsync.controllers.BatteryStatusTask;
import com.prilavan.radarsync.model.RadarConfig;
import com.prilavan.radarsync.model.radars.DC310Radar;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Period;

/**
 * Registered as a battery listener in onFinishInflate; unRegisterBatteryListener is the only place
 * that removes it.
 */
public class NavDrawerHeaderView extends LinearLayout implements BatteryStatusTask.BatteryStatusListener {
    private ImageView mDeviceImageView;
    private TextView mDeviceNameTextView;
    private TextView mDeviceAddrTextView;
    private TextView mConnectedTimeTextView;
    private ImageView mConnectedIcon;
    private BatteryStatusView mBatteryStatusView;

    private static final int REFRESH_INTERVAL_MILLIS = 1000;

    private Handler mHandler;
    /**
     * Re-posts itself after each run, so the clock keeps ticking until onPause removes it.
     */
    private Runnable mUpdateTimer;

    private View mDefaultView;
    private View mStatusView;

    /**
     * Called from the disconnect button's worker thread, not the UI thread.
     */
    public interface DisconnectListener {
        public void onDisconnect();
    }
    private DisconnectListener mListener;

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.nav_header_main, this);
    }
    /**
     * Constructor
     * */

    public NavDrawerHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public NavDrawerHeaderView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
    }

    public NavDrawerHeaderView(Context context) {
        super(context);
        initializeViews(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Bound to the looper of the thread running onFinishInflate, normally the UI thread, so
        // anything posted here may touch views.
        mHandler = new Handler();

        mStatusView = findViewById(R.id.statusView);
        mDefaultView = findViewById(R.id.defaultView);

        mDeviceImageView = (ImageView) findViewById(R.id.imgDev);
        mDeviceNameTextView = (TextView)findViewById(R.id.txtName);
        mDeviceAddrTextView = (TextView)findViewById(R.id.txtAddr);
        mConnectedTimeTextView = (TextView)findViewById(R.id.txtConnectedTime);
        mConnectedIcon = (ImageView) findViewById(R.id.iv_connected_icon);

        // Selected text views can scroll when the layout gives them marquee ellipsizing.
        mDeviceNameTextView.setSelected(true);
        mConnectedTimeTextView.setSelected(true);

        ImageView disconnectView = (ImageView)findViewById(R.id.imgDisconnect);
        disconnectView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Protocol switching and the listener call run on a new thread each click, so the
                // listener must post to the UI thread itself before changing views.
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        final DeviceMgr devMgr = DeviceMgr.getInstance();
                        devMgr.setProtocol(ConnectedThread.ProtocolType.PROTOCOL_HR);
                        DC310Radar.modemEchoEn(false);

                        if(mListener != null) {
                            mListener.onDisconnect();
                        }
                    }
                };
                t.start();
            }
        });

        mBatteryStatusView = (BatteryStatusView)findViewById(R.id.batteryStatus);
        // Registering here means updates can arrive before onResume; they are queued on mHandler,
        // which already exists at this point.
        BatteryStatusController.getInstance().addListener(this);

        // Starts in the default view, and switches to the status view and starts the timer at once
        // only if a device is already connected at inflate time.
        showStatus(false);
        if(DeviceMgr.getInstance().getState() == ConnectionStateEnum.STATE_CONNECTED) {
            onResume();
        }
    }

    /**
     * Shows the status view when a current device address exists, from the stored radar config of
     * that address and port, else from the connected radar's own; otherwise the default view.
     */
    public void recallInstanceState() {
        String deviceId = DeviceMgr.getInstance().getCurrentDeviceAddress();
        int radarId = DeviceMgr.getInstance().getCurrentPortNumber();
        if(deviceId != null) {
            RadarConfig radar = DataManager.getInstance().getRadarByAddress(deviceId, radarId);
            if(radar == null) radar = DeviceMgr.getInstance().getRadarConfigBeforeReset();
            if(radar != null) {
                updateFromRadarConfig(radar);
                updateConnectionTime();
                showStatus(true);
            } else {
                showStatus(false);
            }
        } else {
            showStatus(false);
        }
    }

    public void onResume() {
        recallInstanceState();
        // A fresh Runnable is made on every call; onPause removes only the one held in
        // mUpdateTimer.
        mUpdateTimer = new Runnable() {
            @Override
            public void run() {
                updateConnectionTime();
                // Re-posting from inside run() makes this a repeating one-second tick.
                mHandler.postDelayed(this, 1000);
            }
        };

        mHandler.postDelayed(mUpdateTimer, REFRESH_INTERVAL_MILLIS);
    }

    public void onPause() {
        // Because the Runnable re-posts itself, removing the pending one ends the whole chain.
        mHandler.removeCallbacks(mUpdateTimer);
    }

    /**
     * Stops the timer as well, so the view no longer receives any callbacks.
     */
    public void unRegisterBatteryListener() {
        onPause();
        BatteryStatusController.getInstance().removeListener(this);
    }

    public void setListener(DisconnectListener l) {
        mListener = l;
    }

    /**
     * Unlike showBattery, this checks for null, so it is harmless before inflation has found the
     * battery view.
     */
    public void onConnectionLost() {
        showStatus(false);
        if(mBatteryStatusView != null) {
            mBatteryStatusView.setVisibility(GONE);
        }
    }

    public void onDeviceConnected(RadarConfig radar) {
        updateFromRadarConfig(radar);
        showStatus(true);
    }

    public void showBattery(boolean val) {
        if(val) {
            mBatteryStatusView.setVisibility(View.VISIBLE);
        } else {
            mBatteryStatusView.setVisibility(View.GONE);
        }
    }

    private void updateFromRadarConfig(RadarConfig radar) {
        // Both branches pick name and address text the same way: a non-empty alias becomes the
        // title with the name below it, otherwise the name becomes the title with the address
        // below it. Only the two icons depend on the connection type.
        if(radar.getConnectionType() == ConnectionTypeEnum.BLUETOOTH){
            if(radar.getAlias() != null && radar.getAlias().length() > 0) {
                mDeviceNameTextView.setText(radar.getAlias());
                mDeviceAddrTextView.setText(radar.getName());
            } else {
                mDeviceNameTextView.setText(radar.getName());
                mDeviceAddrTextView.setText(radar.getAddress());
            }
            mConnectedIcon.setImageResource(R.drawable.radar_paired);
            mDeviceImageView.setImageResource(R.drawable.radar_paired_white);
        } else {
            if(radar.getAlias() != null && radar.getAlias().length() > 0) {
                mDeviceNameTextView.setText(radar.getAlias());
                mDeviceAddrTextView.setText(radar.getName());
            } else {
                mDeviceNameTextView.setText(radar.getName());
                mDeviceAddrTextView.setText(radar.getAddress());
            }
            mConnectedIcon.setImageResource(R.drawable.remote_radar);
            mDeviceImageView.setImageResource(R.drawable.remote_radar_white);
        }
    }

    private void updateConnectionTime() {
        Date startConnTime = DeviceMgr.getInstance().getConnectedTime();
        // With no start time, the last shown text stays as it was.
        if(startConnTime != null) {
            // A standard Joda Period splits out years, months and weeks, so getDays() counts only
            // the days left after whole weeks, from 0 to 6.
            Period p = new Period(new DateTime(startConnTime), new DateTime());
            StringBuilder strBuilder = new StringBuilder();
            // The day field appears only when nonzero, e.g. 1 day 2 h 3 min 4 s gives
            // "01:02:03:04", and 2 h 3 min 4 s gives "02:03:04".
            if(p.getDays() > 0) {
                strBuilder.append(String.format("%02d:", p.getDays()));
            }
            strBuilder.append(String.format("%02d:%02d:%02d", p.getHours(), p.getMinutes(), p.getSeconds()));
            mConnectedTimeTextView.setText(strBuilder.toString());
        }
    }

    private void showStatus(boolean val) {
        // The two views always have opposite visibility, so only one of them is shown.
        mDefaultView.setVisibility(val ? View.GONE : View.VISIBLE);
        mStatusView.setVisibility(val ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBatteryStatusUpdate(final boolean isBatteryStatusKnown,
                                      final float percentCharged,
                                      final boolean isCharging,
                                      final boolean isVoltageInKnown,
                                      final String voltageIn,
                                      final boolean showView) {
        if(mBatteryStatusView != null) {
            // Callbacks may come from any thread, so the view work is posted to the Handler; the
            // parameters are final so the Runnable can capture them.
            mHandler.post(new Runnable() {
                public void run() {
                    mBatteryStatusView.setVisibility(showView ? View.VISIBLE : View.GONE);

                    mBatteryStatusView.onBatteryStatusUpdate(isBatteryStatusKnown,
                            percentCharged,
                            isCharging,
                            isVoltageInKnown,
                            voltageIn,
                            showView);
                }
            });
        }
    }
}
