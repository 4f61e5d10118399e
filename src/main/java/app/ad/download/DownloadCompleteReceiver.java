/*
 * Completes a handler's download on the completion broadcast. It ignores other download ids and
 * clears the downloading flag on failure. On success it reports the file path to AdManager, counts
 * the success for the slot and marks the handler downloaded.
 */
package app.ad.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import app.reward.core.data.stats.AdStats;
import app.reward.core.util.Logger;

import com.tmsdk.module.ad.StyleAdEntity;

/**
 * 下载完成回调接收器
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
    public final AdDownloadHandler handler;
    public final StyleAdEntity entity;

    public DownloadCompleteReceiver(AdDownloadHandler handler, StyleAdEntity entity) {
        this.handler = handler;
        this.entity = entity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
        if (handler.downloadId == id) {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id))) {
                // A missing row, for example a download removed by the user, or any status other
                // than STATUS_SUCCESSFUL counts as failure; downloaded stays false, so the next
                // startDownload retries.
                if (cursor == null || !cursor.moveToFirst()
                        || cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL) {
                    // 下载失败或已取消
                    handler.downloading = false;
                    return;
                }
            }
            // The path is rebuilt from the entity rather than read from the cursor, so it relies
            // on matching the destination set in startDownload.
            final String path = handler.getDownloadPath(entity);
            Logger.log("ToSdk", "应用广告下载成功上报");
            handler.adManager.onAdAppDownloadSucceed(entity, path);
            AdStats adStats = handler.statsStore.getStats(handler.slotId);
            if (adStats != null) {
                adStats.downloadSuccessCount += 1;
            }
            handler.statsStore.saveStats(handler.slotId);
            handler.downloaded = true;
            handler.downloading = false;
        }
    }
}
