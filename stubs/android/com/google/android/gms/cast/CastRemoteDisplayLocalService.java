/*
 * Stand-in for play-services-cast's CastRemoteDisplayLocalService, whose compiled accessors
 * (access$4400, access$5300) the two cast files in src call and no served jar lets source call.
 * Nothing in the app starts a cast; this only lets those files compile.
 */
package com.google.android.gms.cast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public abstract class CastRemoteDisplayLocalService extends Service {

    public static class NotificationSettings {
    }

    void zzdn(String message) {
        Log.d("CastRemoteDisplay", message);
    }

    static void access$4400(CastRemoteDisplayLocalService service, NotificationSettings settings) {
    }

    static void access$5300(CastRemoteDisplayLocalService service, Object result) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
