/*
 * A Runnable that stores a CastRemoteDisplayLocalService and its NotificationSettings. When run,
 * it passes both to access$4400.
 */
package com.google.android.gms.cast;

final class zzy implements Runnable {
    private CastRemoteDisplayLocalService zzekf;
    private CastRemoteDisplayLocalService.NotificationSettings zzeki;

    zzy(CastRemoteDisplayLocalService service, CastRemoteDisplayLocalService.NotificationSettings settings) {
        this.zzekf = service;
        this.zzeki = settings;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$4400(zzekf, this.zzeki);
    }
}
