// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): tracked events.
package com.sigmob.sdk.base.common.tracking;

public enum TrackEvent {
    WIND_INIT, WIND_ERROR, WIND_TRACKING
}
