// Stand-in for play-services-maps' SupportMapFragment, with GoogleMap, UiSettings, CameraUpdate,
// CameraUpdateFactory, model.Marker and model.BitmapDescriptorFactory beside it: only the members
// this app calls. The real map draws through Google Play services' map module, which the app's
// host (Robolectric) does not have, so its getMapAsync never answers. This one shows a plain map
// area (its colour follows the map type) and hands out a GoogleMap that keeps the app's markers,
// camera and map type and takes snapshots of the area. It draws no tiles.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> mPending = new ArrayList<>();
    private GoogleMap mMap;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View area = new View(inflater.getContext());
        mMap = new GoogleMap(area);
        for (OnMapReadyCallback callback : mPending) {
            deliver(callback);
        }
        mPending.clear();
        return area;
    }

    /** As the real one: the callback runs on the main thread once the map exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (mMap == null) {
            mPending.add(callback);
        } else {
            deliver(callback);
        }
    }

    private void deliver(OnMapReadyCallback callback) {
        mHandler.post(() -> {
            if (mMap != null) {
                callback.onMapReady(mMap);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMap = null;
    }
}
