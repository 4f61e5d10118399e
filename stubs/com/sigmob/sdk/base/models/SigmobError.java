// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): the network's error codes.
package com.sigmob.sdk.base.models;

public enum SigmobError {
    ERROR_SIGMOB_REQUEST,
    ERROR_SIGMOB_NETWORK,
    ERROR_SIGMOB_AD_NOT_READY
}
