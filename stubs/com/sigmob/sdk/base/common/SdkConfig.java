// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): its configuration. The strategy URL (a file: or loopback
// http: URL of a JSON document) is the setting sigmob.strategy.url, a system property.
package com.sigmob.sdk.base.common;

public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public boolean isGdprRegion() {
        return false;
    }

    public String getStrategyUrl() {
        return System.getProperty("sigmob.strategy.url", "");
    }
}
