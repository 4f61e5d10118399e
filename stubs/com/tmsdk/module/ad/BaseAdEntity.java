// Stand-in for the TMSDK coin-task ad service (the ad service is not rebuilt): an ad.
package com.tmsdk.module.ad;

public class BaseAdEntity {
}
