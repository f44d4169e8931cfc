// Stand-in for play-services-maps' Marker (see maps/SupportMapFragment): only the members this app
// calls. It keeps the position, icon and tag of the marker.
package com.google.android.gms.maps.model;

public class Marker {

    private final LatLng mPosition;
    private BitmapDescriptor mIcon;
    private Object mTag;

    public Marker(MarkerOptions options) {
        mPosition = options.getPosition();
        mIcon = options.getIcon();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }
}
