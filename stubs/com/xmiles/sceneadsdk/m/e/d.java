// Stand-in for the ad SDK's screen helper (the ad SDK is not rebuilt): it leaves the screen as it is.
package com.xmiles.sceneadsdk.m.e;

import android.app.Activity;

public class d {
    public static void a(Activity activity) {
    }
}
