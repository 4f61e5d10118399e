// Stand-in for the ad SDK's empty ad listener (the ad SDK is not rebuilt): callers override what they need.
package com.xmiles.sceneadsdk.ad.d;

import com.xmiles.sceneadsdk.core.c;

public class b_2 implements c {
    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailed(String reason) {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdShowed() {
    }

    @Override
    public void onAdShowFailed() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onVideoFinish() {
    }

    @Override
    public void onStimulateSuccess() {
    }

    @Override
    public void onRewardFinish() {
    }
}
