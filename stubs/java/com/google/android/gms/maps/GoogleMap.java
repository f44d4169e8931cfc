// Stand-in for play-services-maps' GoogleMap (see SupportMapFragment beside it): only the members
// this app calls. The map area is a plain view coloured by map type; markers, camera and settings
// are kept as given, and a snapshot is a picture of the area.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;
    // none, normal, satellite, terrain, hybrid
    private static final int[] AREA_COLOURS = {0xFFE0E0E0, 0xFFD8E8C8, 0xFF2E4A2E, 0xFFC8B890, 0xFF3E5A4E};

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final View mArea;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private int mMapType;
    private boolean mMyLocationEnabled;
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private OnMarkerClickListener mMarkerClickListener;
    private OnCameraMoveListener mCameraMoveListener;

    GoogleMap(View area) {
        mArea = area;
        setMapType(MAP_TYPE_NORMAL);
    }

    public final int getMapType() {
        return mMapType;
    }

    public final void setMapType(int type) {
        mMapType = type;
        mArea.setBackgroundColor(AREA_COLOURS[type >= 0 && type < AREA_COLOURS.length ? type : 0]);
    }

    public final UiSettings getUiSettings() {
        return mUiSettings;
    }

    public final boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        // Only stored, with no permission check; the real map throws SecurityException without
        // location permission.
        mMyLocationEnabled = enabled;
    }

    /** Called once the area is drawn, or at once (posted) when it already is, as the real one. */
    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) {
            mArea.post(callback::onMapLoaded);
        }
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        // Kept but never called here, since no tap reaches a marker; the real map calls it when a
        // marker is tapped.
        mMarkerClickListener = listener;
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener listener) {
        mCameraMoveListener = listener;
    }

    public final CameraPosition getCameraPosition() {
        return mCamera;
    }

    public final void moveCamera(CameraUpdate update) {
        mCamera = update.applyTo(mCamera);
        if (mCameraMoveListener != null) {
            mCameraMoveListener.onCameraMove();
        }
    }

    /** Moves at once; the move listener hears it as the end of the animation. */
    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    public final void clear() {
        mMarkers.clear();
    }

    /** A picture of the map area, or null while it has no size. */
    public final void snapshot(SnapshotReadyCallback callback) {
        Bitmap bitmap = null;
        if (mArea.getWidth() > 0 && mArea.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(mArea.getWidth(), mArea.getHeight(), Bitmap.Config.ARGB_8888);
            mArea.draw(new Canvas(bitmap));
        }
        Bitmap snapshot = bitmap;
        mArea.post(() -> callback.onSnapshotReady(snapshot));
    }
}
