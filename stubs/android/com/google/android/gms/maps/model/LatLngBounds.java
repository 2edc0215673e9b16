/*
 * Stand-in for Google Maps' LatLngBounds (see ../OnMapReadyCallback.java).
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    public static final class Builder {
        public Builder include(LatLng point) {
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds();
        }
    }
}
