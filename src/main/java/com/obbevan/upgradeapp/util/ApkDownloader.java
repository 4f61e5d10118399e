/*
 * Downloads a URL on the caller's thread into upgrade.apk in the app's cache directory, so each
 * download overwrites the last. The listener gets onStart first. A response other than 200 then
 * gives onFailure with its HTTP code; otherwise it gets onTotalSize, onProgress after every read,
 * and onSuccess with the absolute path. Any exception reports ERROR_IO with the exception's
 * message.
 */
package com.obbevan.upgradeapp.util;

import com.blankj.utilcode.util.Utils;
import com.obbevan.upgradeapp.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * apk下载器：把链接的内容下载到应用自己的缓存目录
 */
public class ApkDownloader {
    public static final int ERROR_IO = -1;
    private static final String APK_NAME = "upgrade.apk";

    public void download(String url, DownloadListener listener) {
        listener.onStart(url);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                listener.onFailure(code, connection.getResponseMessage());
                return;
            }
            // This is -1 when the server sends no length.
            listener.onTotalSize(connection.getContentLengthLong());
            File file = new File(Utils.getApp().getCacheDir(), APK_NAME);
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Reports whole KB, truncated, so 1023 bytes so far reports 0 and 1024 reports
                    // 1; reads shorter than the buffer can report the same value more than once.
                    listener.onProgress((int) (done / 1024));
                }
            }
            listener.onSuccess(file.getAbsolutePath());
        } catch (Exception e) {
            // String.valueOf turns a null message into "null".
            listener.onFailure(ERROR_IO, String.valueOf(e.getMessage()));
        } finally {
            // Runs on every path, including the early return for a non-200 code.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
