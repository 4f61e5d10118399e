// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): holds the application.
package com.sigmob.windad;

import android.app.Application;

public class ApplicationHolder {
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }
}
