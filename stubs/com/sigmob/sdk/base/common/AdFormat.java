// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): ad formats.
package com.sigmob.sdk.base.common;

public enum AdFormat {
    SPLASH
}
