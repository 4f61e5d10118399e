/*
 * Submits, in a single batch, the pending coin tasks that match an ad's business type, and runs on
 * a background thread started by AdDownloadHandler.submitCoinTasks. It reads the shared static
 * task list and picks at most one task per task type whose mapped business name equals the
 * entity's mBusiness. It then reports the result code, counts a successful submission for the slot
 * and refetches the task list. If no tasks have been fetched yet, it only logs.
 */
package app.ad.download;

import app.reward.core.config.CoinConstants;
import app.reward.core.data.stats.AdStats;
import app.reward.core.report.StatsReporter;
import app.reward.core.util.Logger;

import com.tmsdk.module.ad.AdConfig;
import com.tmsdk.module.ad.StyleAdEntity;
import com.tmsdk.module.coin.Coin;
import com.tmsdk.module.coin.CoinTask;
import com.tmsdk.module.coin.CoinTaskType;
import com.tmsdk.module.coin.SubmitResultItem;

import java.util.ArrayList;

public class CoinTaskSubmitter implements Runnable {
    public final AdDownloadHandler handler;
    public final StyleAdEntity entity;

    public CoinTaskSubmitter(AdDownloadHandler handler, StyleAdEntity entity) {
        this.entity = entity;
        this.handler = handler;
    }

    @Override
    public void run() {
        ArrayList<CoinTask> mRetTasks = new ArrayList<CoinTask>();
        // May still be null if the handler's first fetch has not completed.
        ArrayList<CoinTaskType> tasks = AdDownloadHandler.coinTaskTypes;
        if (tasks != null && tasks.size() > 0) {
            for (CoinTaskType coinTaskType : AdDownloadHandler.coinTaskTypes) {
                for (CoinTask coinTask : coinTaskType.coinTasks) {
                    // Task types other than the two known ones keep the empty string, which
                    // matches no enum name, so they are never submitted.
                    String type = "";
                    if (coinTask.task_type == CoinConstants.VIDEO_EXIT_TASK_TYPE) {
                        type = AdConfig.BUSINESS.COIN_VIDEO_EXIT.name();
                    } else if (coinTask.task_type == CoinConstants.DOWNLOAD_APP_TASK_TYPE) {
                        type = AdConfig.BUSINESS.COIN_DOWNLOAD_APP_AD.name();
                    }
                    // Only task_status 1 is picked, and break keeps only the first match within
                    // each task type.
                    if (coinTask.task_status == 1 && type.equals(entity.mBusiness.name())) {
                        Logger.log("ToSdk", "添加 1条");
                        mRetTasks.add(coinTask);
                        break;
                    }
                }
            }
            ArrayList<SubmitResultItem> results = new ArrayList<SubmitResultItem>();
            Coin return_coin = new Coin();
            // The call is made even when nothing matched and mRetTasks is empty.
            int ret = handler.coinManager.SubmitBatchTask(handler.buildCoinRequestInfo(), mRetTasks, return_coin, results);
            Logger.log("ToSdk", "上报任务 结果码:", ret, "总分:", return_coin.totalCoin);
            // 报告请求任务的统计
            StatsReporter.report(String.valueOf(handler.slotId), "SUBMIT_TASKS", ret, "", null);
            if (ret == 0) {
                AdStats stats = handler.statsStore.getStats(handler.slotId);
                if (stats != null) {
                    stats.submitCount += 1;
                }
                handler.statsStore.saveStats(handler.slotId);
            }
            // Refetches so the static list reflects updated statuses; this runs on another thread,
            // so a quick second submission may still see the old list.
            handler.fetchCoinTasks();
        } else {
            Logger.log("ToSdk", "没有拉到积分任务:");
        }
    }
}
