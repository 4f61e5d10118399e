// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): the options it is started with.
package com.sigmob.windad;

public class WindAdOptions {
    private final String appId;

    public WindAdOptions(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
