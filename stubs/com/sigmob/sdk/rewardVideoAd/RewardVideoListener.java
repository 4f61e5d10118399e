// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): receives a reward video's events.
package com.sigmob.sdk.rewardVideoAd;

import com.sigmob.sdk.base.models.SigmobError;

public interface RewardVideoListener {
    void onVideoAdPreLoadFail(SigmobError error, String placementId);

    void onVideoAdClosedWithInfo(RewardVideoCloseInfo closeInfo, String placementId);

    void onVideoAdLoadSuccess(String placementId);

    void onVideoAdLoadReceived(String placementId);

    void onVideoAdLoadError(SigmobError error, String placementId);

    void onVideoAdPlayStart(String placementId);

    void onVideoAdPlayError(SigmobError error, String placementId);

    void onVideoAdPlayComplete(String placementId);

    void onVideoAdPlayEnd(String placementId);

    void onVideoAdClicked(String placementId);
}
