// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): a splash ad is a placeholder (a solid shape
// with the word 广告) put into the container; a tap is a click, and it closes after the timeout (seconds).
package com.sigmob.sdk.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sigmob.sdk.base.models.AdRequestInfo;
import com.sigmob.sdk.base.models.SigmobError;

public class SplashAdView {

    public SplashAdView(Activity activity, ViewGroup container, AdRequestInfo request, int timeout, SplashAdListener listener) {
        if (TextUtils.isEmpty(request.getPlacementId())) {
            listener.onSplashAdError(SigmobError.ERROR_SIGMOB_REQUEST);
            return;
        }
        TextView ad = new TextView(activity);
        ad.setText("广告");
        ad.setTextSize(40);
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        ad.setOnClickListener(v -> listener.onSplashAdClick());
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onSplashAdStart();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            container.removeView(ad);
            listener.onSplashAdClose();
        }, timeout * 1000L);
    }
}
