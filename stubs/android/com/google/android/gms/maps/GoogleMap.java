/*
 * Stand-in for Google Maps' GoogleMap (see OnMapReadyCallback.java): takes the markers and camera
 * moves that the app makes; nothing is drawn.
 */
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public static class UiSettings {
        public void setMyLocationButtonEnabled(boolean enabled) {
        }
    }

    private final UiSettings uiSettings = new UiSettings();

    public void addMarker(MarkerOptions options) {
    }

    public void clear() {
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void animateCamera(CameraUpdate update) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        callback.onMapLoaded();
    }
}
