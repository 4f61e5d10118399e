// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): its error codes.
package com.sigmob.windad;

public enum WindAdError {
    ERROR_SIGMOB_REQUEST,
    ERROR_SIGMOB_NOT_INIT,
    ERROR_SIGMOB_GDPR_DENIED,
    ERROR_SIGMOB_NETWORK,
    ERROR_SIGMOB_STRATEGY_EMPTY,
    ERROR_SIGMOB_NOT_FOUD_ADAPTER,
    ERROR_SIGMOB_AD_NOT_READY
}
