/*
 * Stand-in for Google Maps' OnMapReadyCallback: play-services-maps is served only for AndroidX,
 * whose fragment a support FragmentManager cannot hold. No map is rendered (see GoogleMap.java).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
