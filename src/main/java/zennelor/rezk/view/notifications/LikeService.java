/*
 * Android service with intent extra keys for a notification id and image URL.
 */
package zennelor.rezk.view.notifications;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class LikeService extends Service {
    private final static String NOTIFICATION_ID_EXTRA = "notificationId";
    private final static String IMAGE_URL_EXTRA = "imageUrl";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // Returning null tells Android this service does not support binding.
        return null;
    }
}
