/*
 * Reports whether location is available: openSettings returns true when either the GPS or the
 * network provider is enabled, and false only when both are off.
 */
package zennelor.rezk.view.components;

import android.content.Context;
import android.location.LocationManager;

public class OpenLocationSettings {
    LocationManager lm;
    boolean gps_enabled = false;
    boolean network_enabled = false;
    Context con;

    public boolean openSettings(Context con){
        this.con=con;
        lm = (LocationManager) con.getSystemService(Context.LOCATION_SERVICE);
        // The flags are fields, so a provider check that throws leaves its flag at the value from
        // an earlier call.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (!gps_enabled && !network_enabled) {
            return false;
        }
        return true;
    }

}
