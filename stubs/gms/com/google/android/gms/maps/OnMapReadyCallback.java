/* Stand-in for Google Play services, which no registry here serves (see README): */
/* told when the map is ready. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
