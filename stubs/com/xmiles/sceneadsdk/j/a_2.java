// Stand-in for the ad SDK's thread helper (the ad SDK is not rebuilt): runs the action on the main thread.
package com.xmiles.sceneadsdk.j;

import android.os.Handler;
import android.os.Looper;

public class a_2 {
    public static void a(Runnable runnable, boolean unused) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
