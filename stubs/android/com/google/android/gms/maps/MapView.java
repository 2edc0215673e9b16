/*
 * Stand-in for Google Maps' MapView (see OnMapReadyCallback.java): a plain grey panel.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }
}
