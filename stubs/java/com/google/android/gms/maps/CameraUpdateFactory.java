// Stand-in for play-services-maps' CameraUpdateFactory (see SupportMapFragment beside it): only the
// member this app calls. The real one needs the map module initialised first.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
