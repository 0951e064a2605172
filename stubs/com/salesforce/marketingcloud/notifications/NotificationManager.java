// Stand-in for the push SDK's notification manager (com.salesforce.marketingcloud.notifications),
// which is not served by any public repository. Only the provider interface that the app implements
// is kept: the push SDK asks it for the PendingIntent a notification tap opens.
package com.salesforce.marketingcloud.notifications;

import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.NonNull;

public interface NotificationManager {

    interface NotificationLaunchIntentProvider {
        PendingIntent getNotificationPendingIntent(@NonNull Context context,
                                                   @NonNull NotificationMessage notificationMessage);
    }
}
