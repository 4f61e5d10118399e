// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): a load of a non-empty placement is received and
// succeeds; showing a loaded video plays it through (its length is VIDEO_SECONDS) and closes with the
// reward. An empty placement fails to load; showing one that is not loaded fails to play.
package com.sigmob.sdk.rewardVideoAd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.sdk.base.models.AdRequestInfo;
import com.sigmob.sdk.base.models.SigmobError;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RewardVideoManager {
    private static final int VIDEO_SECONDS = 15;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> ready = new HashSet<>();
    private RewardVideoListener listener;

    public void setListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestInfo request) {
        String placementId = request.getPlacementId();
        main.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onVideoAdLoadError(SigmobError.ERROR_SIGMOB_REQUEST, placementId);
                return;
            }
            listener.onVideoAdLoadReceived(placementId);
            ready.add(placementId);
            listener.onVideoAdLoadSuccess(placementId);
        });
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public void showAd(Map<String, Object> options, String placementId, Activity activity) {
        main.post(() -> {
            if (!ready.remove(placementId)) {
                listener.onVideoAdPlayError(SigmobError.ERROR_SIGMOB_AD_NOT_READY, placementId);
                return;
            }
            listener.onVideoAdPlayStart(placementId);
            listener.onVideoAdPlayComplete(placementId);
            listener.onVideoAdPlayEnd(placementId);
            listener.onVideoAdClosedWithInfo(new RewardVideoCloseInfo(true, true, VIDEO_SECONDS), placementId);
        });
    }
}
