/*
 * Stand-in for TedPermission 1.x (not served by any registry): reports at once when every
 * permission is already granted, else asks for the rest through TedPermissionActivity, which
 * reports the user's answer. The rationale and denial texts are taken but not shown.
 */
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class TedPermission {

    static PermissionListener pending;

    private final Context context;
    private PermissionListener listener;
    private String[] permissions = new String[0];

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setRationaleTitle(int title) {
        return this;
    }

    public TedPermission setRationaleMessage(int message) {
        return this;
    }

    public TedPermission setDeniedTitle(int title) {
        return this;
    }

    public TedPermission setDeniedMessage(int message) {
        return this;
    }

    public TedPermission setGotoSettingButtonText(String text) {
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions)
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        pending = listener;
        Intent intent = new Intent(context, TedPermissionActivity.class);
        intent.putExtra("permissions", missing.toArray(new String[0]));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
