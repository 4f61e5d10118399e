/*
 * Events a splash channel adapter reports back, each naming the adapter that raised it.
 * ChannelCallbackAdapter implements this interface to pass them on to the loader.
 */
package com.sigmob.windad.splash;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.RewardVideoCallback;

public interface ChannelCallback<T extends ChannelAdapter> extends RewardVideoCallback {

    void onAdLoaded(T channelAdapter);

    void onAdLoadFailed(T channelAdapter, WindAdError error);

    void onAdClicked(T channelAdapter);

    void onAdFailed(T channelAdapter, WindAdError error);

    void onAdPresented(T channelAdapter);

    void onAdStarted(T channelAdapter);

    void onAdClosed(T channelAdapter);
}
