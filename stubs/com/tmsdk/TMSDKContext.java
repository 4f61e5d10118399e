// Stand-in for the TMSDK coin-task ad service (the ad service is not rebuilt): its context, set by init at the app's start.
package com.tmsdk;

import android.content.Context;

public class TMSDKContext {
    private static Context applicationContext;

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
