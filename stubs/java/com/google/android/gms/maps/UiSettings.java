// Stand-in for play-services-maps' UiSettings (see SupportMapFragment beside it): only the members
// this app calls; it keeps the settings given.
package com.google.android.gms.maps;

/**
 * The setters only store flags here, unlike Google Maps, where they change the map's gestures and
 * controls.
 */
public final class UiSettings {

    private boolean mZoomGestures = true;
    private boolean mRotateGestures = true;
    private boolean mTiltGestures = true;
    private boolean mScrollGestures = true;
    private boolean mMapToolbar = true;
    private boolean mCompass = true;
    private boolean mMyLocationButton = true;

    UiSettings() {
    }

    public boolean isZoomGesturesEnabled() {
        return mZoomGestures;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        mZoomGestures = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return mRotateGestures;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        mTiltGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        mScrollGestures = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mMapToolbar = enabled;
    }

    public boolean isCompassEnabled() {
        return mCompass;
    }

    public void setCompassEnabled(boolean enabled) {
        mCompass = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return mMyLocationButton;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButton = enabled;
    }
}
