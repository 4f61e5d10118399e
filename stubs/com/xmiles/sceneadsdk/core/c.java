// Stand-in for the ad SDK's ad listener (the ad SDK is not rebuilt).
package com.xmiles.sceneadsdk.core;

public interface c {
    void onAdLoaded();

    void onAdFailed(String reason);

    void onAdClicked();

    void onAdShowed();

    void onAdShowFailed();

    void onAdClosed();

    void onVideoFinish();

    void onStimulateSuccess();

    void onRewardFinish();
}
