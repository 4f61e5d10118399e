// Stand-in for the TMSDK coin-task ad service (the ad service is not rebuilt): takes the reports of an ad's steps, which it logs.
package com.tmsdk.module.ad;

import android.util.Log;

public class AdManager {
    private static final String TAG = "AdManager";

    public void onAdDisplay(BaseAdEntity entity) {
        Log.i(TAG, "display " + entity);
    }

    public void onAdClick(BaseAdEntity entity) {
        Log.i(TAG, "click " + entity);
    }

    public void onAdAppDownloadStart(BaseAdEntity entity) {
        Log.i(TAG, "download start " + entity);
    }

    public void onAdAppDownloadSucceed(BaseAdEntity entity, String path) {
        Log.i(TAG, "downloaded " + entity + " to " + path);
    }

    public void onAdAppInstall(BaseAdEntity entity) {
        Log.i(TAG, "installed " + entity);
    }

    public void onAdAppActive(BaseAdEntity entity) {
        Log.i(TAG, "opened " + entity);
    }

    public void clearAdEntity(BaseAdEntity entity) {
        Log.i(TAG, "cleared " + entity);
    }
}
