// Stand-in for the TMSDK coin-task ad service (the ad service is not rebuilt): an account's coins.
package com.tmsdk.module.coin;

public class Coin {
    public int totalCoin;
}
