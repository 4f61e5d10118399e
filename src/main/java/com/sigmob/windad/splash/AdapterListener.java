/*
 * Receives splash channel events tagged with the strategy that produced them. SplashAdLoader
 * implements it and ChannelCallbackAdapter calls it.
 */
package com.sigmob.windad.splash;

import com.sigmob.sdk.base.models.AdStrategy;
import com.sigmob.windad.WindAdError;

interface AdapterListener<T extends AdStrategy> {
    void onAdLoaded(T adStrategy);

    void onAdLoadFailed(T adStrategy, WindAdError error);

    void onAdClicked(T adStrategy);

    void onAdFailed(T adStrategy, WindAdError error);

    void onAdPresented(T adStrategy);

    void onAdStarted(T adStrategy);

    void onAdClosed(T adStrategy);
}
