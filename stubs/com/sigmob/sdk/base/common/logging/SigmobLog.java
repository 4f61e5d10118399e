// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): its log.
package com.sigmob.sdk.base.common.logging;

import android.util.Log;

public class SigmobLog {
    private static final String TAG = "Sigmob";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
