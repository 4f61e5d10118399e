/*
 * Channel adapter that shows Sigmob splash ads for the splash loader. loadSplash creates a
 * SplashAdView with this object as its listener. The view's start, click, error and close
 * callbacks are then relayed to the connector given through setConnector, and errors are converted
 * to WindAdError by constant name.
 */
package com.sigmob.windad.rewardvideo;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.models.AdRequestInfo;
import com.sigmob.sdk.base.models.SigmobError;
import com.sigmob.sdk.splash.SplashAdListener;
import com.sigmob.sdk.splash.SplashAdView;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.splash.ChannelAdapter;
import com.sigmob.windad.splash.ChannelCallback;
import com.sigmob.windad.splash.ChannelCallbackAdapter;

public class SplashAdapter extends ChannelAdapter implements SplashAdListener {

    private ChannelCallback listener;
    private SplashAdListener splashListener;

    /**
     * Returns the WindAdError with the same constant name. It falls back to ERROR_SIGMOB_REQUEST
     * when valueOf or error.name() throws.
     */
    private WindAdError toWindAdError(SigmobError error) {
        try {
            return WindAdError.valueOf(error.name());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return WindAdError.ERROR_SIGMOB_REQUEST;
    }

    @Override
    public void onSplashAdStart() {
        if (this.listener != null) {
            this.listener.onAdStarted(this);
        }
    }

    @Override
    public void loadSplash(@NonNull Activity activity, @NonNull ViewGroup container, @NonNull int timeout, @NonNull AdRequestInfo adRequestInfo) {
        // The created view is not kept. It gets this adapter as its SplashAdListener, and that is
        // how every later event reaches the connector.
        new SplashAdView(activity, container, adRequestInfo, timeout, this);
    }

    @Override
    public void setConnector(ChannelCallbackAdapter connector) {
        this.listener = connector;
    }

    @Override
    public void onSplashAdError(SigmobError error) {
        if (this.listener != null) {
            this.listener.onAdFailed(this, toWindAdError(error));
        }
    }

    @Override
    public void onSplashAdClick() {
        if (this.listener != null) {
            this.listener.onAdClicked(this);
        }
    }

    @Override
    public void onSplashAdClose() {
        this.listener.onAdClosed(this);
    }

    @Override
    public void setup() {
        SigmobLog.debug(this.getClass().getName() + "setup Success");
    }

}
