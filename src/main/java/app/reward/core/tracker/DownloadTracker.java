/*
 * Polls one DownloadManager entry on the main looper, first one second after construction and then
 * every second. Each poll turns the byte counts into a whole percent and tells the listener only
 * when the percent has changed. It then reschedules itself unless the download succeeded or
 * failed, and stop() cancels any pending poll.
 */
package app.reward.core.tracker;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import app.ad.download.AdDownloadCallback.AdEventListener;

import com.tmsdk.TMSDKContext;

/**
 * 每秒查询一次DownloadManager中的下载，向监听器报告进度，直到下载结束或stop
 */
public class DownloadTracker<T> implements Runnable {
    private static final long INTERVAL_MS = 1000;
    private final T entity;
    private final long downloadId;
    private final AdEventListener<T> listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starting at -1 makes the first poll report, even at 0%.
     */
    private int lastPercent = -1;

    public DownloadTracker(T entity, long downloadId, String path, AdEventListener<T> listener) {
        this.entity = entity;
        this.downloadId = downloadId;
        this.listener = listener;
        // Construction alone starts polling; the handler is bound to the main looper whichever
        // thread creates the tracker.
        handler.postDelayed(this, INTERVAL_MS);
    }

    @Override
    public void run() {
        DownloadManager manager = (DownloadManager) TMSDKContext.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId))) {
            if (cursor == null || !cursor.moveToFirst()) {
                // A missing row ends polling, because nothing is rescheduled.
                return;
            }
            long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            long done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            // Integer division truncates, so 1500 of 4096 bytes gives 150000 / 4096 = 36, and an
            // unknown total of -1 gives 0; the product is a long, so large files do not overflow
            // it.
            int percent = total > 0 ? (int) (done * 100 / total) : 0;
            if (percent != lastPercent && listener != null) {
                lastPercent = percent;
                listener.onDownloadProgress(entity, percent);
            }
            int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            // Pending, running and paused downloads keep being polled.
            if (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED) {
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    }

    public void stop() {
        handler.removeCallbacks(this);
    }
}
