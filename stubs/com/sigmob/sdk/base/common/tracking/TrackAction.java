// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): tracked actions.
package com.sigmob.sdk.base.common.tracking;

import java.util.Locale;

public enum TrackAction {
    REQUEST, RESPOND, LOAD, START, CLICK, CLOSE;

    public String getValue() {
        return name().toLowerCase(Locale.ROOT);
    }
}
