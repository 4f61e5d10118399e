// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): receives a reward-video adapter's events.
package com.sigmob.windad.rewardedVideo;

import com.sigmob.windad.WindAdError;

public interface RewardVideoConnector {
    void onAdPreLoadFail(RewardVideoAdapterBase adapter, String placementId);

    void onAdClosed(RewardVideoAdapterBase adapter, RewardVideoAdInfo info, String placementId);

    void onAdLoadSuccess(RewardVideoAdapterBase adapter, String placementId);

    void onAdLoadReceived(RewardVideoAdapterBase adapter, String placementId);

    void onAdLoadError(RewardVideoAdapterBase adapter, WindAdError error, String placementId);

    void onAdPlayStart(RewardVideoAdapterBase adapter, String placementId);

    void onAdPlayError(RewardVideoAdapterBase adapter, WindAdError error, String placementId);

    void onAdPlayComplete(RewardVideoAdapterBase adapter, String placementId);

    void onAdPlayEnd(RewardVideoAdapterBase adapter, String placementId);

    void onAdClicked(RewardVideoAdapterBase adapter, String placementId);
}
