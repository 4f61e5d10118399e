// Stand-in for the ad SDK's ad view params (the ad SDK is not rebuilt): the container an ad is shown in.
package com.xmiles.sceneadsdk.core;

import android.view.ViewGroup;

public class b_2 {
    private ViewGroup container;

    public void a(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup a() {
        return container;
    }
}
