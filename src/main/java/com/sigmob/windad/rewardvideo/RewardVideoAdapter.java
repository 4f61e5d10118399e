/*
 * Bridges the Sigmob reward-video manager to the WindAd reward-video framework. setup initializes
 * the SDK and creates a shared manager, and initWithConnector stores the connector that receives
 * results. Load, show and readiness calls are turned into manager calls; each load registers this
 * adapter as the manager's listener, and every manager callback is relayed to the connector, with
 * SigmobError converted to WindAdError by constant name. Lifecycle callbacks remember the open
 * AdActivity and finish it when another activity starts. setup must run before loadAd, showAd or
 * isReady, and initWithConnector must run before loadAd.
 */
package com.sigmob.windad.rewardvideo;

import android.app.Activity;

import com.sigmob.sdk.SigmobInitializer;
import com.sigmob.sdk.base.common.AdActivity;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.models.AdRequestInfo;
import com.sigmob.sdk.base.models.SigmobError;
import com.sigmob.sdk.rewardVideoAd.RewardVideoCloseInfo;
import com.sigmob.sdk.rewardVideoAd.RewardVideoListener;
import com.sigmob.sdk.rewardVideoAd.RewardVideoManager;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequestBase;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.rewardedVideo.RewardVideoAdInfo;
import com.sigmob.windad.rewardedVideo.RewardVideoAdapterBase;
import com.sigmob.windad.rewardedVideo.RewardVideoConnector;

import java.util.Map;

public class RewardVideoAdapter extends RewardVideoAdapterBase implements RewardVideoListener {


    /**
     * Static, so every adapter instance shares one manager; each setup call replaces it, and
     * whichever instance last called loadAd is the manager's listener.
     */
    private static RewardVideoManager adManager;
    private RewardVideoConnector connector;
    /**
     * The currently open AdActivity, or null; only AdActivity instances are stored, and the
     * reference is cleared when such an activity is destroyed.
     */
    private Activity activity;

    @Override
    public void setup() {
        // The SDK is initialized with the app id and context from the WindAds options before the
        // manager is created.
        SigmobInitializer.initialize(WindAds.getInstance().getOptions().getAppId(), WindAds.getInstance().getContext());
        adManager = new RewardVideoManager();
        SigmobLog.debug(this.getClass().getName() + "setup Success");

    }

    @Override
    public void initWithConnector(RewardVideoConnector connector) {

        this.connector = connector;
        SigmobLog.debug(this.getClass().getName() + "initWithWADRewardVideoAdConnector Success");
    }

    @Override
    public void onActivityCreated(Activity activity) {
        if (activity instanceof AdActivity) {
            this.activity = activity;
        }
    }

    @Override
    public void showAd(Activity activity, WindAdRequestBase adRequest) {
        // A null request is tolerated: the manager then gets null options and a null placement id.
        Map<String, Object> options = null;
        String placementId = null;
        if (adRequest != null) {
            options = adRequest.getOptions();
            placementId = adRequest.getPlacementId();
        }

        adManager.showAd(options, placementId, activity);
    }


    @Override
    public void loadAd(WindAdRequestBase adRequest) {
        // Without a connector, load results would have nowhere to go, so loading fails at once
        // with an exception.
        if (connector == null) {
            throw new IllegalArgumentException("load ,WindRewardVideoAdConnector is Null");
        }

        AdRequestInfo cnRequest = new AdRequestInfo(adRequest.getUserId(), adRequest.getPlacementId(), adRequest.getOptions());

        try {
            // The listener is set again on every load because the manager is shared. If setting
            // the listener or starting the load throws, the connector gets an ERROR_SIGMOB_REQUEST
            // load error for this placement.
            adManager.setListener(this);
            adManager.loadAd(cnRequest);
        } catch (Throwable e) {
            e.printStackTrace();
            connector.onAdLoadError(this, toWindAdError(SigmobError.ERROR_SIGMOB_REQUEST), adRequest.getPlacementId());
        }
    }


    @Override
    public void onActivityStarted(Activity activity) {
        // another activity came up while an ad activity is still open: close the ad activity
        if (this.activity != null && activity != this.activity) {
            this.activity.finish();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }


    @Override
    public boolean isReady(String placementId) {

        return adManager.isReady(placementId);
    }


    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only ad activities clear the reference, so destroying an unrelated activity keeps the
        // stored ad activity.
        if (activity instanceof AdActivity) {
            this.activity = null;
        }
    }

    @Override
    public void onVideoAdPreLoadFail(SigmobError error, String placementId) {
        // Each manager callback below works the same way: it forwards to the connector when one is
        // attached and then logs, so events that arrive with no connector are logged but dropped.
        if (connector != null) {
            connector.onAdPreLoadFail(this, placementId);
        }
        SigmobLog.debug("onVideoAdLoadReceived() called with: placementId = [" + placementId + "]");
    }

    @Override
    public void onVideoAdClosedWithInfo(RewardVideoCloseInfo closeInfo, String placementId) {
        if (connector != null) {
            // The connector gets a RewardVideoAdInfo built from the close info's completion flag,
            // reward flag and play time.
            RewardVideoAdInfo adInfo = new RewardVideoAdInfo(closeInfo.isComplete(), closeInfo.isReward(), closeInfo.getPlayTime());
            connector.onAdClosed(this, adInfo, placementId);
        }
        SigmobLog.debug("onVideoAdClosedWithInfo() called with: info = [" + closeInfo + "], placementId = [" + placementId + "]");
    }

    @Override
    public void onVideoAdLoadSuccess(String placementId) {
        if (connector != null) {
            connector.onAdLoadSuccess(this, placementId);
        }
        SigmobLog.debug("onVideoAdLoadSuccess() called with: placementId = [" + placementId + "]");
    }

    @Override
    public void onVideoAdLoadReceived(String placementId) {
        if (connector != null) {
            connector.onAdLoadReceived(this, placementId);
        }
        SigmobLog.debug("onVideoAdLoadReceived() called with: placementId = [" + placementId + "]");
    }

    @Override
    public void onVideoAdLoadError(SigmobError error, String placementId) {
        if (connector != null) {
            connector.onAdLoadError(this, toWindAdError(error), placementId);
        }
        SigmobLog.error("onVideoAdLoadError() called with: error = [" + error + "], placementId = [" + placementId + "]");
    }

    @Override
    public void onVideoAdPlayStart(String placementId) {
        if (connector != null) {
            connector.onAdPlayStart(this, placementId);
        }
        SigmobLog.debug("onVideoAdPlayStart() called with: placementId = [" + placementId + "]");
    }

    @Override
    public void onVideoAdPlayError(SigmobError error, String placementId) {
        if (connector != null) {
            connector.onAdPlayError(this, toWindAdError(error), placementId);
        }
        SigmobLog.error("onVideoAdPlayError() called with: error = [" + error + "], placementId = [" + placementId + "]");
    }

    @Override
    public void onVideoAdPlayComplete(String placementId) {
        if (connector != null) {
            connector.onAdPlayComplete(this, placementId);
        }
        SigmobLog.debug("onVideoAdPlayComplete() called with: placementId = [" + placementId + "]");
    }

    @Override
    public void onVideoAdPlayEnd(String placementId) {
        if (connector != null) {
            connector.onAdPlayEnd(this, placementId);
        }
        SigmobLog.debug("onVideoAdPlayEnd() called with: placementId = [" + placementId + "]");
    }

    @Override
    public void onVideoAdClicked(String placementId) {
        if (connector != null) {
            connector.onAdClicked(this, placementId);
        }
        SigmobLog.debug("onVideoAdClicked() called with: placementId = [" + placementId + "]");
    }

    /**
     * Maps by enum constant name, so a SigmobError becomes the WindAdError of the same name. If no
     * constant has that name, valueOf throws; a null error also throws. Both cases fall back to
     * ERROR_SIGMOB_REQUEST.
     */
    private WindAdError toWindAdError(SigmobError error) {
        try {
            return WindAdError.valueOf(error.name());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return WindAdError.ERROR_SIGMOB_REQUEST;

    }
}
