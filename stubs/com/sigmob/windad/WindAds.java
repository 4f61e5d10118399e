// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): the SDK's entry, started once by the app.
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    public static boolean initialized;
    private static final WindAds INSTANCE = new WindAds();
    private Context context;
    private WindAdOptions options;

    public static WindAds getInstance() {
        return INSTANCE;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
        initialized = true;
        return true;
    }

    public WindAdOptions getOptions() {
        return options;
    }

    public Context getContext() {
        return context;
    }

    public WindConsentStatus getConsentStatus() {
        return WindConsentStatus.UNKNOW;
    }
}
