// Stand-in for the TMSDK coin-task ad service (the ad service is not rebuilt): the businesses an ad belongs to.
package com.tmsdk.module.ad;

public class AdConfig {
    public enum BUSINESS {
        COIN_VIDEO_EXIT, COIN_DOWNLOAD_APP_AD
    }
}
