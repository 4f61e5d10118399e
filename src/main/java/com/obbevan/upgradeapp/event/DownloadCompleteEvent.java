/*
 * Event carrying only whether a download succeeded, which stays false until setSuccess(true) is
 * called.
 */
package com.obbevan.upgradeapp.event;

/**
 * 下载完成事件
 */
public class DownloadCompleteEvent {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
