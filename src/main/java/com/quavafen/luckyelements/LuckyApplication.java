package com.quavafen.luckyelements;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.tmsdk.TMSDKContext;

/**
 * The app's start: sets up the libraries and SDKs that its pages use.
 */
public class LuckyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Utils must be initialised before Utils.getApp() is used, for example by ApkDownloader.
        Utils.init(this);
        // Comes before anything calls TMSDKContext.getApplicationContext(), such as AdStatsStore
        // or DownloadTracker.
        TMSDKContext.init(this);
        ARouter.init(this);
        WindAds.getInstance().startWithOptions(this, new WindAdOptions(getString(R.string.sigmob_app_id)));
    }
}
