// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): the user's consent.
package com.sigmob.windad;

public enum WindConsentStatus {
    ACCEPT, DENIED, UNKNOW
}
