// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): receives a placement's strategies.
package com.sigmob.sdk.base.strategy;

import com.sigmob.sdk.base.models.AdStrategy;

import java.util.List;

public interface StrategyCallback {
    void onStrategyLoaded(List<AdStrategy> strategies, String placementId);

    void onStrategyFailed(String placementId, Error error);
}
