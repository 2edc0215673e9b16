/*
 * Stand-in for TedPermission's own screen (see TedPermission.java): asks the system for the
 * permissions and reports the answer to the waiting listener.
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

public class TedPermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests at once, with no rationale or denial dialog such as TedPermission's own screen
        // shows.
        requestPermissions(getIntent().getStringArrayExtra("permissions"), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++)
            if (results[i] != PackageManager.PERMISSION_GRANTED)
                denied.add(permissions[i]);
        PermissionListener listener = TedPermission.pending;
        TedPermission.pending = null;
        if (listener != null) {
            if (denied.isEmpty())
                listener.onPermissionGranted();
            else
                listener.onPermissionDenied(denied);
        }
        finish();
    }
}
