// Stand-in for play-services-maps' BitmapDescriptorFactory (see maps/SupportMapFragment): only the
// members this app calls. The real one needs the map module initialised first; this one wraps
// the drawable's id, or the default marker's hue.
package com.google.android.gms.maps.model;

import com.google.android.gms.dynamic.ObjectWrapper;

public final class BitmapDescriptorFactory {

    public static final float HUE_RED = 0.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(ObjectWrapper.wrap(HUE_RED));
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(ObjectWrapper.wrap(resourceId));
    }
}
