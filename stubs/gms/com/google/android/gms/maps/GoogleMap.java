/* Stand-in for Google Play services, which no registry here serves (see README): */
/* the map. Google's renderer is not rebuilt: the map keeps the markers and the camera it is
 * given. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    final List<Marker> markers = new ArrayList<>();
    CameraUpdate camera;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }
}
