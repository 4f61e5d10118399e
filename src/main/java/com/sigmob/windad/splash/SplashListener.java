/*
 * Callbacks an app receives for a splash load; only the failure callback carries an error and a
 * placement id.
 */
package com.sigmob.windad.splash;

import com.sigmob.windad.WindAdError;

public interface SplashListener {
    void onSplashAdStarted();

    void onSplashAdFailed(WindAdError error, String placementId);

    void onSplashAdClicked();

    void onSplashAdClosed();
}
