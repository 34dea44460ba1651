/*
 * Posts an ongoing, non-clearable notification whose body uses the custom notifications_layout and
 * which opens MainActivity when tapped. The Application posts it under id 2, and the RemoteViews
 * is returned so the caller can work with the notification's content view.
 */
package com.cyroza.videolibs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class NotificationUtils {
    private final String TAG = NotificationUtils.class.getSimpleName();

    private Context context;
    private NotificationManager manager;
    private NotificationUtils instance;

    NotificationUtils(Context appContext) {
        this.context = appContext;
        manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    protected RemoteViews createProgressNotification(String title, String text) {
        Notification notification = new Notification(R.drawable.ic_launcher, context.getResources().getText(R.string.app_name),
                System.currentTimeMillis());
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notifications_layout);

        // Ongoing and no-clear keep the notification from being dismissed by the user;
        // only-alert-once stops sound or vibration when it is posted again.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_NO_CLEAR;

        Intent notificationIntent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP brings an
        // existing MainActivity forward and closes activities above it.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        // The PendingIntent is held in the notification and sent when the
        // notification is clicked.
        notification.setLatestEventInfo(context, title, text, contentIntent);
        // Set after setLatestEventInfo, which fills contentView with the standard layout.
        notification.contentView = contentView;
        Application.getInstance().sendNotif(notification, 2);

        return contentView;
    }

}
