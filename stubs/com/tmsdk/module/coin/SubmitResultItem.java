// Stand-in for the TMSDK coin-task ad service (the ad service is not rebuilt): the result of one submitted task.
package com.tmsdk.module.coin;

public class SubmitResultItem {
    public int task_id;
    public int coin_num;
}
