// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): one strategy of a placement.
package com.sigmob.sdk.base.models;

import java.util.Map;

public class AdStrategy {
    private final String platform;
    private final Map<String, Object> options;

    public AdStrategy(String platform, Map<String, Object> options) {
        this.platform = platform;
        this.options = options;
    }

    public String getPlatform() {
        return platform;
    }

    public Map<String, Object> getOptions() {
        return options;
    }
}
