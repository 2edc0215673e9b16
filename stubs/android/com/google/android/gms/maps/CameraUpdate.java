/*
 * Stand-in for Google Maps' CameraUpdate (see OnMapReadyCallback.java).
 */
package com.google.android.gms.maps;

public final class CameraUpdate {
}
