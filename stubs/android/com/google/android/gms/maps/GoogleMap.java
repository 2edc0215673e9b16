/*
 * Stand-in for Google Maps' GoogleMap (see OnMapReadyCallback.java): takes the markers and camera
 * moves that the app makes; nothing is drawn.
 */
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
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
    private final Context context;

    GoogleMap(Context context) {
        this.context = context;
    }

    /**
     * Google Maps returns the new Marker; this stub returns nothing and draws nothing.
     */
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

    /** As with the real map, showing the own place needs a location permission. */
    public void setMyLocationEnabled(boolean enabled) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
    }

    /**
     * The listener is dropped, so no location change ever arrives.
     */
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        // Called at once here; Google Maps waits until the map has rendered.
        callback.onMapLoaded();
    }
}
