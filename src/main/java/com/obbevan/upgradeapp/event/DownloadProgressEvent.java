/*
 * Progress event holding the downloaded and total sizes as KB ints, both 0 until set;
 * UpgradeExample prints them as current KB / total KB.
 */
package com.obbevan.upgradeapp.event;

/**
 * 下载进度事件，单位为KB
 */
public class DownloadProgressEvent {
    private int current;
    private int total;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
