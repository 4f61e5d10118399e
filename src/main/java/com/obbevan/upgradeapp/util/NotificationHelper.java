/*
 * Builds the upgrade download notifications: one titled with the app name for the foreground
 * service, and one whose content is the given RemoteViews with the chosen ongoing flag. Both start
 * from builder. It sets the app icon as the small icon and, on Android 8.0 and later, first
 * creates the low-importance "upgrade_app" channel.
 */
package com.obbevan.upgradeapp.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

/**
 * 升级下载的通知
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "upgrade_app";

    /**
     * 前台服务的通知
     */
    public static Notification createNotification(Context context) {
        return builder(context).setContentTitle(AppUtils.getAppName(context)).setContentText("应用更新").build();
    }

    /**
     * 以给定的RemoteViews为内容的通知
     */
    public static Notification createNotification(Context context, RemoteViews contentView, boolean ongoing) {
        return builder(context).setContent(contentView).setOngoing(ongoing).build();
    }

    private static Notification.Builder builder(Context context) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists does not reset it, so doing it on every build
            // is allowed; low importance means the notification makes no sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Android rejects a notification that has no small icon.
        return builder.setSmallIcon(AppUtils.getAppIcon(context));
    }
}
