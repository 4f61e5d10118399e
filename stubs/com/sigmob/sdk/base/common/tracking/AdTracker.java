// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): its tracker, which writes each event to the log.
package com.sigmob.sdk.base.common.tracking;

import com.sigmob.sdk.base.common.AdFormat;
import com.sigmob.sdk.base.common.logging.SigmobLog;

import java.util.Map;

public class AdTracker {
    private static final AdTracker INSTANCE = new AdTracker();

    public static AdTracker getInstance() {
        return INSTANCE;
    }

    public void track(String url, TrackEvent event, AdFormat format, String placementId, String action, Map<String, String> options) {
        SigmobLog.debug("track " + event + " " + format + " " + placementId + " " + action + " " + options);
    }
}
