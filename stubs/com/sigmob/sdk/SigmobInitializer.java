// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): its start.
package com.sigmob.sdk;

import android.content.Context;

import com.sigmob.sdk.base.common.logging.SigmobLog;

public class SigmobInitializer {
    public static void initialize(String appId, Context context) {
        SigmobLog.debug("initialize " + appId);
    }
}
