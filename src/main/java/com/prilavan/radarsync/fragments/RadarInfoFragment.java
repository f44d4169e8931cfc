/*
 * Shows a connected radar's status report. A request is sent on a background thread when the map
 * becomes ready or the user taps refresh, and a progress dialog may be shown while it runs. The
 * reply comes back as a local broadcast carrying report text, which is parsed into a RadarInfo.
 * Modem strength, satellite count, HDOP and 3D fix are then turned into icons and colours, and
 * each indicator whose value is absent is hidden. The reported location is pinned on a map that
 * cannot be moved by touch. Receivers live between onResume and onPause, and the MapView is handed
 * the fragment's lifecycle calls by hand.
 */
package com.prilavan.radarsync.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.prilavan.radarsync.R;
import com.prilavan.radarsync.comms.ConnectionStateEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.messages.RadarInfoRequest;
import com.prilavan.radarsync.model.ModemStrength;
import com.prilavan.radarsync.model.RadarInfo;

public class RadarInfoFragment extends Fragment implements OnMapReadyCallback {

    private View mStatusView;
    private TextView mRadarInfoTextView;
    private View mModemStrengthLayout;
    private ImageView mModemStrengthImageView;
    private View mMapLayout;
    private MapView mMapView;
    /**
     * Stays null until onMapReady runs; until then updateLocation hides the map layout even when a
     * location is known.
     */
    private GoogleMap mMap;
    /**
     * Location from the latest report; null hides the map layout.
     */
    private LatLng mLocation;
    private View mNumSatelliteView;
    private ImageView mNumSatellitesImageView;
    private TextView mNumSatellitesTextView;
    private View mNumSatellitesBackgroundView;
    private View mGpsHDopView;
    private ImageView mGpsHDopImageView;
    private View mGps3DFixView;
    private ImageView mGps3DFixImageView;
    /**
     * Assigned only when the fragment was visible at request time, so it may be null or still
     * point at an older dialog; either receiver and onPause dismiss it.
     */
    private ProgressDialog mRefreshDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the refresh action.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_radar_info, container, false);
        getActivity().setTitle(R.string.title_radar_info);
        mRadarInfoTextView = root.findViewById(R.id.radarInfo);
        mStatusView = root.findViewById(R.id.statusView);
        mModemStrengthLayout = root.findViewById(R.id.modemStrengthLayout);
        mModemStrengthImageView = root.findViewById(R.id.modemStrengthImageView);
        mMapLayout = root.findViewById(R.id.mapLayout);
        mMapView = root.findViewById(R.id.mapView);
        // MapView must receive onCreate with the saved state before use; getMapAsync later calls
        // onMapReady, which sends the first info request.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);
        mGpsHDopView = root.findViewById(R.id.gpsHDopView);
        mGpsHDopImageView = root.findViewById(R.id.gpsHDopImageView);
        mNumSatelliteView = root.findViewById(R.id.numSatelliteView);
        mNumSatellitesImageView = root.findViewById(R.id.numSatellitesImageView);
        mNumSatellitesBackgroundView = root.findViewById(R.id.numSatelliteBackgroundView);
        mNumSatellitesTextView = root.findViewById(R.id.numSatellitesTextView);
        mGps3DFixView = root.findViewById(R.id.gps3DFixView);
        mGps3DFixImageView = root.findViewById(R.id.gps3DFixImageView);

        return root;
    }

    @Override
    public void onDestroyView() {
        // Nulling the reference here means the later check in onDestroy finds null and does not
        // forward a second destroy to the same view.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        // Register receivers
        LocalBroadcastManager.getInstance(getActivity()).
                registerReceiver(mRadarInfoReceiver, new IntentFilter("INTENT_HR_NOTIFY_RADAR_INFO"));
        // Timeout notices share the info receiver's lifecycle; both registrations are undone in
        // onPause, so broadcasts arriving while paused are not seen.
        LocalBroadcastManager.getInstance(getActivity()).
                registerReceiver(mTimeoutReceiver, new IntentFilter("INTENT_HR_NOTIFY_TIMEOUT"));
    }

    @Override
    public void onPause() {
        super.onPause();
        Activity activity = getActivity();
        // The dialog is dismissed only while the activity is not finishing, and only if one was
        // ever created.
        if(activity != null && !activity.isFinishing() && mRefreshDialog != null) {
            if (mRefreshDialog.isShowing()) {
                mRefreshDialog.dismiss();
            }
        }
        if (mMapView != null) {
            mMapView.onPause();
        }
        // Unregister receivers
        LocalBroadcastManager.getInstance(getActivity()).
                unregisterReceiver(mRadarInfoReceiver);
        LocalBroadcastManager.getInstance(getActivity()).
                unregisterReceiver(mTimeoutReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMapView != null) {
            mMapView.onStop();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.radar_info_action_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_refresh:
                requestRadarInfo();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void requestRadarInfo() {
        // get Radar Info if connected
        if (DeviceMgr.getInstance().getState() == ConnectionStateEnum.STATE_CONNECTED) {
            // When this runs from onMapReady before the fragment is shown, no dialog is created,
            // but the request is still sent.
            if (isVisible()) {
                mRefreshDialog = ProgressDialog.show(getContext(), getString(R.string.empty_string), getString(R.string.refreshing), true);
            }
            // The send runs on a fresh thread so the main thread is not held while the request
            // uses the device timeout; the outcome arrives through one of the two broadcast
            // receivers.
            new Thread(new Runnable() {
                public void run() {
                    RadarInfoRequest.send(DeviceMgr.getInstance().getCurrentDeviceTimeout(), 2);
                }
            }).start();
        }
    }

    private BroadcastReceiver mRadarInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Either outcome ends the refresh, so both receivers dismiss the dialog first.
            if (mRefreshDialog != null) {
                mRefreshDialog.dismiss();
            }
            String radarInfoStr = intent.getStringExtra("EXTRA_HR_NOTE_RADAR_INFO");
            mRadarInfoTextView.setText(radarInfoStr);
            // The raw text is shown as-is above, and only the parsed fields below drive the
            // indicators and the map.
            RadarInfo radarInfo = new RadarInfo(radarInfoStr);
            ModemStrength modemStrength = radarInfo.getModemStrength();
            // Icons exist only for a 0 to 5 scale, so any other maximum or an out-of-range value
            // hides the modem row. For example, max 5 and value 3 shows signal_strength_3, while
            // max 4 hides the row.
            if((modemStrength.getMaxValue() == 5) && (modemStrength.getValue() >= 0) && (modemStrength.getValue() <= 5)) {
                switch(modemStrength.getValue()) {
                    case 5:
                        mModemStrengthImageView.setImageResource(R.drawable.signal_strength_5);
                        break;
                    case 4:
                        mModemStrengthImageView.setImageResource(R.drawable.signal_strength_4);
                        break;
                    case 3:
                        mModemStrengthImageView.setImageResource(R.drawable.signal_strength_3);
                        break;
                    case 2:
                        mModemStrengthImageView.setImageResource(R.drawable.signal_strength_2);
                        break;
                    case 1:
                        mModemStrengthImageView.setImageResource(R.drawable.signal_strength_1);
                        break;
                    case 0:
                        mModemStrengthImageView.setImageResource(R.drawable.signal_strength_0);
                        break;
                }
                mModemStrengthLayout.setVisibility(View.VISIBLE);
            } else {
                mModemStrengthLayout.setVisibility(View.GONE);
            }

            mLocation = radarInfo.getLocation();
            updateLocation();

            // The background follows the count: below 3 is dark red, exactly 3 is dark yellow, and
            // 4 or more is green. Zero also greys the icon, so 2 gives a red background with a
            // primary-coloured icon, and 0 gives red with a grey icon.
            Integer numSat = radarInfo.getGpsNumSat();
            if(numSat != null) {
                int color;
                if (numSat < 3) {
                    color = getContext().getResources().getColor(R.color.colorDarkRed);
                } else if (numSat == 3) {
                    color = getContext().getResources().getColor(R.color.colorDarkYellow);
                } else {
                    color = getContext().getResources().getColor(R.color.colorMediumGreen);
                }
                if(numSat == 0) {
                    mNumSatellitesImageView.setColorFilter(ContextCompat.getColor(context, R.color.colorDisabledGray), PorterDuff.Mode.SRC_IN);
                } else {
                    mNumSatellitesImageView.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                }
                mNumSatelliteView.setVisibility(View.VISIBLE);
                mNumSatellitesTextView.setText(String.valueOf(numSat));
                mNumSatellitesBackgroundView.setBackgroundTintList(ColorStateList.valueOf(color));
            } else {
                mNumSatelliteView.setVisibility(View.GONE);
            }


            // Lower HDOP means more bars. The first test is strict, so 0.8 gives 5 bars, 1.0 and
            // 2.0 give 4, 7.5 gives 2, and anything above 20 gives 0.
            Double gpsHdopVale = radarInfo.getGpsHDopVal();
            if(gpsHdopVale != null) {
                if(gpsHdopVale < 1.0) {
                    mGpsHDopImageView.setImageResource(R.drawable.signal_strength_5);
                } else if(gpsHdopVale <= 2.0) {
                    mGpsHDopImageView.setImageResource(R.drawable.signal_strength_4);
                } else if(gpsHdopVale <= 5.0) {
                    mGpsHDopImageView.setImageResource(R.drawable.signal_strength_3);
                } else if(gpsHdopVale <= 10.0) {
                    mGpsHDopImageView.setImageResource(R.drawable.signal_strength_2);
                } else if(gpsHdopVale <= 20.0) {
                    mGpsHDopImageView.setImageResource(R.drawable.signal_strength_1);
                } else {
                    mGpsHDopImageView.setImageResource(R.drawable.signal_strength_0);
                }
                mGpsHDopView.setVisibility(View.VISIBLE);
            } else {
                mGpsHDopView.setVisibility(View.GONE);
            }

            // A null result hides the fix indicator; otherwise the icon is tinted primary when
            // fixed and grey when not.
            Boolean is3dFixed = radarInfo.isGps3dFixed();
            if(is3dFixed != null) {
                int color;
                if(is3dFixed) {
                    color = R.color.colorPrimary;
                } else {
                    color = R.color.colorDisabledGray;
                }
                mGps3DFixImageView.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN);
                mGps3DFixView.setVisibility(View.VISIBLE);
            } else {
                mGps3DFixView.setVisibility(View.GONE);
            }

            // The status row is hidden only when all four indicators are hidden; the map layout is
            // handled separately by updateLocation.
            if((mGpsHDopView.getVisibility() == View.GONE) && mNumSatelliteView.getVisibility() == View.GONE
                    && mModemStrengthLayout.getVisibility() == View.GONE && mGps3DFixView.getVisibility() == View.GONE) {
                mStatusView.setVisibility(View.GONE);
            } else {
                mStatusView.setVisibility(View.VISIBLE);
            }

        }
    };

    private BroadcastReceiver mTimeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mRefreshDialog != null) {
                mRefreshDialog.dismiss();
            }
            int timeoutMsgId = intent.getIntExtra("EXTRA_HR_NOTE_TIMEOUT_MSG_ID", -1);
            // Only message id 14 replaces the text; any other id, or a missing extra (default -1),
            // just closes the dialog.
            if (timeoutMsgId == 14) {
                mRadarInfoTextView.setText(R.string.timed_out_waiting_for_response);
            }
        }
    };

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept for updateLocation. Every gesture and the toolbar are turned off, so the map only
        // displays the pinned position.
        mMap = googleMap;
        UiSettings setting = googleMap.getUiSettings();
        setting.setRotateGesturesEnabled(false);
        setting.setZoomGesturesEnabled(false);
        setting.setTiltGesturesEnabled(false);
        setting.setScrollGesturesEnabled(false);
        setting.setMapToolbarEnabled(false);
        // The first request is issued only once the map exists, so its reply can place the marker
        // at once.
        requestRadarInfo();
    }

    private void updateLocation() {
        if(mMap != null) {
            if(mLocation != null) {
                mMapLayout.setVisibility(View.VISIBLE);
                // Clearing first removes the previous marker, so each report leaves exactly one
                // pin.
                mMap.clear();
                // Zoom level 18 centres the camera tightly on the reported point.
                CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(mLocation, 18);
                mMap.animateCamera(zoom);
                // An anchor of (0.5, 1) puts the bottom centre of the marker icon on the location.
                mMap.addMarker(new MarkerOptions()
                        .position(mLocation)
                        .anchor(0.5f, 1.f));
            } else {
                mMapLayout.setVisibility(View.GONE);
            }
        } else {
            mMapLayout.setVisibility(View.GONE);
        }
    }
}
