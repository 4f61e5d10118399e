// Stand-in for the ad SDK's ad worker (the ad SDK is not rebuilt). A load succeeds for any non-empty
// position and fails for an empty one, on the main thread. Showing puts a placeholder ad (a solid
// shape with the word 广告) into the container, or, with no container, plays a reward video through.
package com.xmiles.sceneadsdk.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class a_2 {
    private final Activity activity;
    private final String position;
    private final b_2 params;
    private c listener;
    private boolean destroyed;

    public a_2(Activity activity, String position, b_2 params) {
        this(activity, position, params, null);
    }

    public a_2(Activity activity, String position, b_2 params, c listener) {
        this.activity = activity;
        this.position = position;
        this.params = params;
        this.listener = listener;
    }

    public void a(c listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (TextUtils.isEmpty(position)) {
                listener.onAdFailed("no ad position");
            } else {
                listener.onAdLoaded();
            }
        });
    }

    public void e() {
        if (destroyed || listener == null) {
            return;
        }
        ViewGroup container = params == null ? null : params.a();
        if (container != null) {
            TextView ad = new TextView(activity);
            ad.setText("广告");
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(Color.rgb(0xE6, 0x51, 0x00));
            container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, 120);
            listener.onAdShowed();
        } else {
            listener.onAdShowed();
            listener.onVideoFinish();
            listener.onStimulateSuccess();
            listener.onRewardFinish();
            listener.onAdClosed();
        }
    }

    public b_2 g() {
        return params;
    }

    public void h() {
        destroyed = true;
    }
}
