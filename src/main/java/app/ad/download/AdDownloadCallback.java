/*
 * Contract through which an ad view passes display, click and download-start events to a handler,
 * plus a nested listener for the download, install and open events of the ad's app.
 */
package app.ad.download;

import com.tmsdk.module.ad.BaseAdEntity;

/**
 * 应用下载广告的事件回调，由广告视图调用
 */
public interface AdDownloadCallback<T> {
    void handleClick(BaseAdEntity adEntity);

    boolean startDownload(BaseAdEntity adEntity);

    void onAdClicked(BaseAdEntity adEntity);

    void onAdDisplayed(BaseAdEntity adEntity);

    /**
     * 广告应用的状态监听
     */
    interface AdEventListener<T> {
        void onOpenApp(T entity);

        void onDownloaded(T entity);

        void onDownloadStart(long downloadId, T entity);

        /**
         * percent runs from 0 to 100; DownloadTracker calls this only when the value changes.
         */
        void onDownloadProgress(T entity, int percent);

        void onInstalled(T entity);
    }
}
