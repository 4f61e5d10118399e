/*
 * Splash ad request that adds a timeout, an optional app title and description, and an ad-hide
 * flag to the base placement, user and options. SplashAdLoader passes the timeout to the channel
 * adapter and copies the other three into the request options before loading.
 */
package com.sigmob.windad.splash;

import com.sigmob.windad.WindAdRequestBase;

import java.util.Map;

public class AdRequest extends WindAdRequestBase {
    /**
     * Default for the three-argument constructor; it is passed unchanged to
     * ChannelAdapter.loadSplash.
     */
    private int timeout = 5;
    /**
     * Both are null by default; the loader adds each to the options only when it is non-empty.
     */
    private String appTitle, appDesc;
    private boolean disableAdHide = false;

    public AdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }

    public AdRequest(String placementId, String userId, Map<String, Object> options, int timeout, String appTitle, String appDesc, boolean disableAdHide) {
        super(placementId, userId, options);
        this.timeout = timeout;
        this.appTitle = appTitle;
        this.appDesc = appDesc;
        this.disableAdHide = disableAdHide;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setAppTitle(String title) {
        this.appTitle = title;
    }

    public void setDisableAdHide(boolean disable) {
        this.disableAdHide = disable;
    }

    public String getAppTitle() {
        return this.appTitle;
    }

    public void setAppDesc(String desc) {
        this.appDesc = desc;
    }

    public String getAppDesc() {
        return this.appDesc;
    }

    public boolean isDisableAdHide() {
        return disableAdHide;
    }
}
