// Stand-in for the ad SDK's log helper (the ad SDK is not rebuilt).
package com.xmiles.sceneadsdk.g;

import android.util.Log;

public class a_2 {
    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }
}
