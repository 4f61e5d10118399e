// Stand-in for the TMSDK coin-task ad service (the ad service is not rebuilt): who asks.
package com.tmsdk.module.coin;

public class CoinRequestInfo {
    public String accountId;
    public String loginKey;
}
