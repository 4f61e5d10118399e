// Stand-in for the TMSDK coin-task ad service (the ad service is not rebuilt): an app-download ad.
package com.tmsdk.module.ad;

public class StyleAdEntity extends BaseAdEntity {
    public String mPkgName;
    public String mDownloadUrl;
    public String mSubTitle;
    public AdConfig.BUSINESS mBusiness;
}
