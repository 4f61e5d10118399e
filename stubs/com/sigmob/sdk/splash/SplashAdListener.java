// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): receives a splash ad's events.
package com.sigmob.sdk.splash;

import com.sigmob.sdk.base.models.SigmobError;

public interface SplashAdListener {
    void onSplashAdStart();

    void onSplashAdError(SigmobError error);

    void onSplashAdClick();

    void onSplashAdClose();
}
