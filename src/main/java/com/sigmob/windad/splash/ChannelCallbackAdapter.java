/*
 * Per-adapter connector that relays channel events to an AdapterListener, reporting the AdStrategy
 * it was given in place of the adapter. SplashAdLoader creates one for each channel adapter and
 * sets the strategy, request, listener and the strategy's options as extras. It then hands the
 * connector to the adapter through setConnector. Each forwarding method locks on the listener
 * object.
 */
package com.sigmob.windad.splash;

import com.sigmob.sdk.base.models.AdStrategy;
import com.sigmob.windad.WindAdError;

import java.util.Map;

public class ChannelCallbackAdapter implements ChannelCallback {

    /**
     * Must be set through setListener before any event arrives, because each forwarding method
     * synchronizes on it, and synchronizing on null throws NullPointerException.
     */
    private AdapterListener listener;
    private AdRequest request;
    /**
     * The strategy reported with every forwarded event, fixed when the connector is created.
     */
    private AdStrategy strategy;
    private Map<String, Object> extras;


    public static ChannelCallbackAdapter create() {
        return new ChannelCallbackAdapter();
    }


    @Override
    public void onAdLoaded(ChannelAdapter channelAdapter) {

        synchronized (listener) {
            if (listener != null) {
                listener.onAdLoaded(strategy);
            }
        }

    }

    @Override
    public void onAdLoadFailed(ChannelAdapter channelAdapter, WindAdError error) {

        synchronized (listener) {
            if (listener != null) {
                listener.onAdLoadFailed(strategy, error);
            }
        }

    }

    @Override
    public void onAdClicked(ChannelAdapter channelAdapter) {
        synchronized (listener) {
            if (listener != null) {
                listener.onAdClicked(strategy);
            }
        }
    }

    @Override
    public void onAdFailed(ChannelAdapter channelAdapter, WindAdError error) {
        synchronized (listener) {
            if (listener != null) {
                listener.onAdFailed(strategy, error);
            }
        }
    }

    /**
     * Presentation is not forwarded to the listener.
     */
    @Override
    public void onAdPresented(ChannelAdapter channelAdapter) {

    }

    @Override
    public void onAdStarted(ChannelAdapter channelAdapter) {
        synchronized (listener) {
            if (listener != null) {
                listener.onAdStarted(strategy);
            }
        }
    }

    @Override
    public void onAdClosed(ChannelAdapter channelAdapter) {
        synchronized (listener) {
            if (listener != null) {
                listener.onAdClosed(strategy);
            }
        }
    }


    public AdStrategy getStrategy() {
        return this.strategy;
    }


    public void setRequest(AdRequest request) {
        this.request = request;
    }

    public void setStrategy(AdStrategy strategy) {
        this.strategy = strategy;
    }

    void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    /**
     * Returns the extras taken from the strategy's options, or null if none were set.
     */
    @Override
    public Map<String, Object> getOptions() {
        return extras;
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }
}
