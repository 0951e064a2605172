// Stand-in for the push SDK's setup and for the push service that delivers its messages
// (com.salesforce.marketingcloud), which is not served by any public repository. It keeps the tap
// intent provider that the app hands it; deliver() plays a message arriving: it asks that provider
// for the tap PendingIntent and posts the notification through Android's NotificationManager.
package com.salesforce.marketingcloud.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.os.Build;

public final class PushNotifications {

    static final String CHANNEL_ID = "marketing_cloud";

    private static NotificationManager.NotificationLaunchIntentProvider launchIntentProvider;

    private PushNotifications() {}

    public static void setLaunchIntentProvider(NotificationManager.NotificationLaunchIntentProvider provider) {
        launchIntentProvider = provider;
    }

    /** Posts the message under its id as the tag; with no provider handed over, posts nothing. */
    public static void deliver(Context context, NotificationMessage message) {
        if (launchIntentProvider == null) {
            return;
        }
        android.app.NotificationManager manager =
            (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                android.app.NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        manager.notify(message.id(), 0, builder
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(message.title())
            .setContentText(message.alert())
            .setContentIntent(launchIntentProvider.getNotificationPendingIntent(context, message))
            .setAutoCancel(true)
            .build());
    }
}
