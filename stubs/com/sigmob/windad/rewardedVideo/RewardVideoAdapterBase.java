// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): the base of a reward-video channel adapter.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdRequestBase;

public abstract class RewardVideoAdapterBase {
    public abstract void setup();

    public abstract void initWithConnector(RewardVideoConnector connector);

    public abstract void showAd(Activity activity, WindAdRequestBase adRequest);

    public abstract void loadAd(WindAdRequestBase adRequest);

    public abstract boolean isReady(String placementId);

    public abstract void onActivityCreated(Activity activity);

    public abstract void onActivityStarted(Activity activity);

    public abstract void onActivityResumed(Activity activity);

    public abstract void onActivityPaused(Activity activity);

    public abstract void onActivityStopped(Activity activity);

    public abstract void onActivityDestroyed(Activity activity);
}
