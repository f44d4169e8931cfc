// Stand-in for play-services-maps' CameraUpdate (see SupportMapFragment beside it): a camera move
// to a place and zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    private final LatLng mTarget;
    private final float mZoom;

    CameraUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    // keeps the tilt and bearing of the camera it moves
    CameraPosition applyTo(CameraPosition from) {
        return new CameraPosition(mTarget, mZoom, from.tilt, from.bearing);
    }
}
