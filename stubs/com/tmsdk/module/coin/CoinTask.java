// Stand-in for the TMSDK coin-task ad service (the ad service is not rebuilt): one coin task; status 1 is open, 2 done.
package com.tmsdk.module.coin;

public class CoinTask {
    public int task_id;
    public int task_type;
    public int task_status;
    public int coin_num;

    @Override
    public String toString() {
        return "CoinTask{id=" + task_id + ", type=" + task_type + ", status=" + task_status + ", coins=" + coin_num + "}";
    }
}
