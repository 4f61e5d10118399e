// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): an ad request.
package com.sigmob.windad;

import java.util.Map;

public class WindAdRequestBase {
    private final String placementId;
    private final String userId;
    private Map<String, Object> options;

    public WindAdRequestBase(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public void setOptions(Map<String, Object> options) {
        this.options = options;
    }
}
