package com.obbevan.upgradeapp.listener;

/**
 * apk下载监听器
 */
public interface DownloadListener {
    void onStart(String url);

    /**
     * @param bytes 文件总大小，单位为字节
     */
    void onTotalSize(long bytes);

    /**
     * @param current 已下载大小，单位为KB
     */
    void onProgress(int current);

    /**
     * code is the HTTP status, or ApkDownloader.ERROR_IO for an exception.
     */
    void onFailure(int code, String msg);

    void onSuccess(String filePath);
}
