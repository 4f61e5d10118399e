// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): a request handed to a channel.
package com.sigmob.sdk.base.models;

import java.util.Map;

public class AdRequestInfo {
    private final String placementId;

    public AdRequestInfo(String userId, String placementId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
