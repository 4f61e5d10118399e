/*
 * Base for splash channel adapters. SplashAdLoader creates each subclass by reflection through its
 * no-argument constructor, then calls setConnector, then setup, and later loadSplash.
 */
package com.sigmob.windad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sigmob.sdk.base.models.AdRequestInfo;

public abstract class ChannelAdapter {
    public abstract void setup();

    public abstract void setConnector(ChannelCallbackAdapter channelCallbackAdapter);

    public abstract void loadSplash(@NonNull Activity activityRef, @NonNull ViewGroup container, @NonNull int timeout, @NonNull AdRequestInfo adRequestInfo);
}
