/*
 * Downloads an APK in the background and reports progress and completion through EventBus, and can
 * mirror progress in a custom notification. startDownloadService puts the URL and the notify flag
 * into an Intent. onStartCommand reads them, creates one ApkDownloader if none exists and passes
 * the URL to startDownload, which runs the download on a new single-thread executor. Progress
 * callbacks are cut down to whole-percent steps and sent to the handler, which reuses one
 * DownloadProgressEvent and refreshes the notification. On success the path is saved and
 * installation starts before a success event is posted, failure posts a failed event, and both
 * then stop the service.
 */
package com.obbevan.upgradeapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import com.obbevan.upgradeapp.event.DownloadCompleteEvent;
import com.obbevan.upgradeapp.event.DownloadProgressEvent;
import com.obbevan.upgradeapp.listener.DownloadListener;
import com.obbevan.upgradeapp.util.ApkDownloader;
import com.obbevan.upgradeapp.util.AppUtils;
import com.obbevan.upgradeapp.util.NotificationHelper;

/**
 * 下载apk的服务
 */
public class DownloadService extends Service {

    /**
     * Created on the first start command that carries a non-empty URL and reused by later ones.
     */
    private ApkDownloader downloader;
    private Context context;

    private static final String EXTRA_DOWNLOAD_URL = "downloadUrl";
    private static final String EXTRA_SHOW_NOTIFY = "isShowNotify";

    /**
     * Set from each start Intent, defaulting to true, and read by updateNotification; a later
     * start overwrites it for any download still running.
     */
    private boolean showNotify;

    private NotificationManager notificationManager;
    /**
     * Built on the first progress update and then reused; after that only its content view's text
     * and bar change.
     */
    private Notification notification;
    /**
     * Differs from the 1001 passed to startForeground in onCreate; onDestroy cancels only this id.
     */
    private final int NOTIFICATION_ID = 1002;

    /**
     * One instance is changed and posted again for every progress message, so subscribers get the
     * same object each time, with its values overwritten by the next message.
     */
    private DownloadProgressEvent progressEvent;

    public static final int MESSAGE_PROGRESS = 1;
    /**
     * Created with the looper of the thread that builds the service, so messages sent from the
     * download thread are handled on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_PROGRESS:
                    // Messages are dropped unless the current value is non-negative and the total
                    // is positive; the positive total also keeps the percent division in
                    // updateNotification from dividing by zero.
                    if (msg.arg1 >= 0 && msg.arg2 > 0) {
                        if (progressEvent == null) {
                            progressEvent = new DownloadProgressEvent();
                        }
                        progressEvent.setCurrent(msg.arg1);
                        progressEvent.setTotal(msg.arg2);
                        EventBus.getDefault().post(progressEvent);

                        // 更新通知栏进度
                        updateNotification(msg.arg1, msg.arg2);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // 以前台服务启动，显示一个前台服务的notification
        startForeground(1001, NotificationHelper.createNotification(this));
        // 调用stopForeground后可不显示这个notification
        stopForeground(true);
        // Kept for onSuccess, which needs a Context to save the path and start the install.
        context = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null Intent is skipped, which is the case when the system restarts a START_STICKY
        // service after killing it, so no download starts then.
        if (intent != null) {
            showNotify = intent.getBooleanExtra(EXTRA_SHOW_NOTIFY, true);
            String downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
            if (!TextUtils.isEmpty(downloadUrl)) {
                if (downloader == null) {
                    downloader = new ApkDownloader();
                }
                // Every start that carries a URL launches another download on its own executor,
                // whether or not one is already running.
                startDownload(downloadUrl);
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued progress messages so none of them posts an event or a notification after
        // the service is gone.
        handler.removeCallbacksAndMessages(null);
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * 开始下载任务
     *
     * @param downloadUrl 下载链接
     */
    private void startDownload(String downloadUrl) {
        // Each call makes a new single-thread executor, and the download call runs on it rather
        // than on the service's thread.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                downloader.download(downloadUrl, new DownloadListener() {
                    // Per-download state: the last percent reported and the total size divided by
                    // 1024.
                    int lastPercent = 0;
                    int totalSize;

                    @Override
                    public void onStart(String url) {

                    }

                    @Override
                    public void onTotalSize(long size) {
                        // onProgress divides by this value and the handler later receives it as
                        // the total; for example, a size of 2,048,000 gives 2000.
                        totalSize = (int) (size / 1024);
                    }

                    @Override
                    public void onProgress(int current) {
                        // Integer percent; for example, current 500 of 2000 gives 25. With
                        // lastPercent at 24 the step of 1 sends a message, and a second callback
                        // still at 25 sends nothing.
                        int percent = current * 100 / totalSize;
                        // 百分比至少增加1时才发送进度消息
                        if (percent - lastPercent >= 1) {
                            lastPercent = percent;
                            Message message = handler.obtainMessage(MESSAGE_PROGRESS);
                            message.arg1 = current;
                            message.arg2 = totalSize;
                            handler.sendMessage(message);
                        }
                        lastPercent = percent;
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        // 下载失败通知主线程
                        DownloadCompleteEvent completeEvent = new DownloadCompleteEvent();
                        completeEvent.setSuccess(false);
                        EventBus.getDefault().post(completeEvent);
                        // Stops the service outright; onDestroy then clears pending progress
                        // messages and cancels the progress notification.
                        stopSelf();
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        if (context != null) {
                            // 保存下载好的apk地址并进入安装程序
                            AppUtils.saveApkPath(context, filePath);
                            // The path is saved before the install starts; FinishDownloadAppDialog
                            // later installs from AppUtils.getApkPath.
                            AppUtils.installApk(filePath, context);
                        }
                        // 下载完成通知主线程
                        DownloadCompleteEvent completeEvent = new DownloadCompleteEvent();
                        completeEvent.setSuccess(true);
                        // Posted after the install has started; ForceUpgradeAppDialog reacts to it
                        // by opening the finish dialog.
                        EventBus.getDefault().post(completeEvent);
                        stopSelf();
                    }
                });
            }
        });
    }

    /**
     * 更新通知栏任务进度通知
     *
     * @param current 当前进度
     * @param total   总进度
     */
    private void updateNotification(int current, int total) {
        if (showNotify) {
            try {
                // The layout, icon and title are set only once; later calls change only the
                // percent text and the bar.
                if (notification == null) {
                    RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.download_notification_layout);
                    remoteViews.setImageViewResource(R.id.app_icon, AppUtils.getAppIcon(this));
                    remoteViews.setTextViewText(R.id.app_name, (AppUtils.getAppName(this) + "应用更新"));
                    notification = NotificationHelper.createNotification(this, remoteViews, true);
                }
                if (notificationManager == null) {
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                }
                RemoteViews contentView = notification.contentView;
                // For example, current 500 and total 2000 give 25, shown as 25% and as 25 of 100
                // on the bar.
                int progressInt = current * 100 / total;
                contentView.setTextViewText(R.id.progress_tv, progressInt + "%");
                contentView.setProgressBar(R.id.progress_bar, 100, progressInt, false);
                // Posting again under the same id replaces the earlier notification in place.
                notificationManager.notify(NOTIFICATION_ID, notification);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 开始下载
     *
     * @param context      上下文
     * @param downloadUrl  下载地址
     * @param isShowNotify 是否在通知栏显示进度
     */
    public static void startDownloadService(Context context, String downloadUrl, boolean isShowNotify) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_DOWNLOAD_URL, downloadUrl);
        intent.putExtra(EXTRA_SHOW_NOTIFY, isShowNotify);
        // From Android 8.0 a start from the background goes through startForegroundService, which
        // requires the service to call startForeground soon after, as onCreate does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

}
