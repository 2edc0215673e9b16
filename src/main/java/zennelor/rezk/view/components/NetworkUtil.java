/*
 * Asks the system's connectivity service for the active network; the fragments call it just before
 * a request and show a toast instead of sending when it returns false.
 */
package zennelor.rezk.view.components;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * True while the device has a connected network.
     */
    public boolean isInternetOn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
