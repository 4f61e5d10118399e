// Stand-in for the TMSDK coin-task ad service (the ad service is not rebuilt): the coin service, kept in memory. An account
// starts with one open task of each type; a submitted open task is done and adds its coins to the total.
package com.tmsdk.module.coin;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoinManager {
    public static final int TASK_TYPE_VIDEO_EXIT = 103;
    public static final int TASK_TYPE_DOWNLOAD_APP = 104;
    public static final int ERROR_NO_ACCOUNT = -1;
    public static final int ERROR_TASK_NOT_OPEN = -2;
    public static final int ERROR_NO_TASK = -3;

    private final Map<String, Coin> coins = new HashMap<>();
    private final Map<String, List<CoinTask>> tasks = new HashMap<>();
    private int nextTaskId = 1;

    private List<CoinTask> account(String accountId, Coin coin) {
        if (!tasks.containsKey(accountId)) {
            coins.put(accountId, new Coin());
            List<CoinTask> list = new ArrayList<>();
            list.add(newTask(TASK_TYPE_VIDEO_EXIT, 100));
            list.add(newTask(TASK_TYPE_DOWNLOAD_APP, 500));
            tasks.put(accountId, list);
        }
        coin.totalCoin = coins.get(accountId).totalCoin;
        return tasks.get(accountId);
    }

    private CoinTask newTask(int type, int coinNum) {
        CoinTask task = new CoinTask();
        task.task_id = nextTaskId++;
        task.task_type = type;
        task.task_status = 1;
        task.coin_num = coinNum;
        return task;
    }

    /** Fills result with the account's tasks by type (all types when taskTypes is null). */
    public synchronized int GetTasks(CoinRequestInfo info, ArrayList<Integer> taskTypes, Coin coin, ArrayList<CoinTaskType> result) {
        if (info == null || TextUtils.isEmpty(info.accountId)) {
            return ERROR_NO_ACCOUNT;
        }
        Map<Integer, CoinTaskType> byType = new HashMap<>();
        for (CoinTask task : account(info.accountId, coin)) {
            if (taskTypes != null && !taskTypes.contains(task.task_type)) {
                continue;
            }
            CoinTaskType type = byType.get(task.task_type);
            if (type == null) {
                type = new CoinTaskType();
                type.task_type = task.task_type;
                byType.put(task.task_type, type);
                result.add(type);
            }
            CoinTask copy = new CoinTask();
            copy.task_id = task.task_id;
            copy.task_type = task.task_type;
            copy.task_status = task.task_status;
            copy.coin_num = task.coin_num;
            type.coinTasks.add(copy);
        }
        return 0;
    }

    /** Marks every given task done and adds its coins; all of them must be open, or none is taken. */
    public synchronized int SubmitBatchTask(CoinRequestInfo info, ArrayList<CoinTask> submitted, Coin coin, ArrayList<SubmitResultItem> results) {
        if (info == null || TextUtils.isEmpty(info.accountId)) {
            return ERROR_NO_ACCOUNT;
        }
        if (submitted == null || submitted.isEmpty()) {
            return ERROR_NO_TASK;
        }
        List<CoinTask> open = new ArrayList<>();
        for (CoinTask given : submitted) {
            CoinTask task = null;
            for (CoinTask held : account(info.accountId, coin)) {
                if (held.task_id == given.task_id && held.task_status == 1 && !open.contains(held)) {
                    task = held;
                }
            }
            if (task == null) {
                return ERROR_TASK_NOT_OPEN;
            }
            open.add(task);
        }
        Coin total = coins.get(info.accountId);
        for (CoinTask task : open) {
            task.task_status = 2;
            total.totalCoin += task.coin_num;
            SubmitResultItem item = new SubmitResultItem();
            item.task_id = task.task_id;
            item.coin_num = task.coin_num;
            results.add(item);
        }
        coin.totalCoin = total.totalCoin;
        return 0;
    }
}
