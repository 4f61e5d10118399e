// Stand-in for the TMSDK coin-task ad service (the ad service is not rebuilt): the tasks of one type.
package com.tmsdk.module.coin;

import java.util.ArrayList;

public class CoinTaskType {
    public int task_type;
    public ArrayList<CoinTask> coinTasks = new ArrayList<>();
}
