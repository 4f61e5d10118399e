/*
 * Drives one ad slot's app-download flow: reporting display and click, downloading the APK through
 * the system DownloadManager, handing it to the installer, and opening the app once it is
 * installed. startDownload sets the downloading flag, enqueues the request and registers a
 * DownloadCompleteReceiver, which later sets downloaded. handleClick launches the installer and
 * registers a PackageInstallReceiver, which sets installed. Each stage reports to the AdManager
 * and bumps a per-slot counter in AdStatsStore before saving it. The constructor and
 * CoinTaskSubmitter fetch coin tasks on background threads into the shared static coinTaskTypes
 * list, and release() unregisters the receivers and stops the tracker.
 */
package app.ad.download;

import common.ToastUtils;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import app.ad.download.AdDownloadCallback.AdEventListener;
import app.reward.core.config.CoinConstants;
import app.reward.core.data.stats.AdStats;
import app.reward.core.data.stats.AdStatsStore;
import app.reward.core.report.StatsReporter;
import app.reward.core.tracker.DownloadTracker;
import app.reward.core.util.AppUtils;
import app.reward.core.util.Logger;

import com.tmsdk.ManagerCreator;
import com.tmsdk.TMSDKContext;
import com.tmsdk.module.ad.AdManager;
import com.tmsdk.module.ad.BaseAdEntity;
import com.tmsdk.module.ad.StyleAdEntity;
import com.tmsdk.module.coin.Coin;
import com.tmsdk.module.coin.CoinManager;
import com.tmsdk.module.coin.CoinRequestInfo;
import com.tmsdk.module.coin.CoinTask;
import com.tmsdk.module.coin.CoinTaskType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdDownloadHandler implements AdDownloadCallback<StyleAdEntity> {
    public Activity activity;
    public AdManager adManager;
    public BaseAdEntity adEntity;
    public int slotId;

    /**
     * Read by startDownload and handleClick; installed is set by PackageInstallReceiver, while
     * downloading and downloaded are set by DownloadCompleteReceiver.
     */
    public boolean installed;
    public boolean downloading;
    public boolean downloaded;
    public AdEventListener<StyleAdEntity> adListener;
    public BroadcastReceiver packageReceiver;
    /**
     * Id returned by DownloadManager.enqueue; DownloadCompleteReceiver ignores completion
     * broadcasts carrying any other id.
     */
    public long downloadId;
    public BroadcastReceiver downloadReceiver;
    public CoinManager coinManager;
    public DownloadTracker downloadTracker;
    /**
     * Static, so it is shared by every handler; fetchCoinTasks replaces it only when a fetch
     * returns at least one task type, so an empty or failed fetch keeps the previous list.
     */
    public static ArrayList<CoinTaskType> coinTaskTypes;
    public AdStatsStore statsStore;

    /**
     * The coin task fetch started here runs asynchronously, so coinTaskTypes can still be null
     * right after construction.
     */
    public AdDownloadHandler(Activity activity, AdManager adManager, StyleAdEntity localEntity, int slotId) {
        statsStore = AdStatsStore.Singleton.INSTANCE;
        this.activity = activity;
        this.adManager = adManager;
        this.adEntity = localEntity;
        this.slotId = slotId;
        coinManager = ManagerCreator.getManager(CoinManager.class);
        fetchCoinTasks();
    }

    /**
     * 提交任务积分
     */
    public void submitCoinTasks(BaseAdEntity adEntity) {
        // Throws ClassCastException if the entity is not a StyleAdEntity; the submission itself
        // runs on a new thread.
        StyleAdEntity localEntity = (StyleAdEntity) adEntity;
        new Thread(new CoinTaskSubmitter(this,localEntity)).start();
    }

    public final void fetchCoinTasks() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CoinTaskType> mRetTasks = new ArrayList<CoinTaskType>();
                Coin task_result = new Coin();
                // GetTasks fills mRetTasks and task_result; only a return value of 0 is treated as
                // success.
                int ret = coinManager.GetTasks(buildCoinRequestInfo(), null, task_result, mRetTasks);
                if (ret == 0) {
                    if (mRetTasks.size() > 0) {
                        coinTaskTypes = mRetTasks;
                        Logger.log("ToSdk", "积分任务 mRetTasks.size()" + coinTaskTypes.size());
                        for (CoinTaskType coinTaskType : coinTaskTypes) {
                            Logger.log("ToSdk", "coinTaskType.coinTasks.size()" + coinTaskType.coinTasks.size());
                            for (CoinTask coinTask : coinTaskType.coinTasks) {
                                Logger.log("ToSdk", "coinTask.toString()=" + coinTask.toString());
                            }
                        }
                    }
                }
                // 报告请求任务的统计
                StatsReporter.report(String.valueOf(slotId),
                        "GET_TASKS", ret, "", null);
            }
        }).start();

    }

    public void openInstalledApp(BaseAdEntity adEntity) {
        // 运行apk
        StyleAdEntity localEntity = (StyleAdEntity) adEntity;
        try {
            PackageManager packageManager = activity.getPackageManager();
            //找到包名为intent中对应的app
            Intent appintent = packageManager.getLaunchIntentForPackage(localEntity.mPkgName);
            appintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(appintent);
            // 打开应用广告成功，发送点击行为，统计。
            adManager.onAdAppActive(localEntity);
            // getStats may return null for an unknown slot; the counter is then skipped, but
            // saveStats is still called, and every event handler below follows this pattern.
            AdStats stats = statsStore.getStats(slotId);
            if (stats != null) {
                stats.openCount += 1;
            }
            statsStore.saveStats(slotId);
            Logger.log("ToSdk", "应用广告打开成功上报");
        } catch (Throwable e) {
            Logger.error("ToSdk", "应用广告打开失败", e);
        }
    }

    /**
     *  广告  下载 安装
     */
    @Override
    public void handleClick(BaseAdEntity adEntity) {
        StyleAdEntity localEntity = (StyleAdEntity) adEntity;
        // Before installation a click hands the file at getDownloadPath to the installer and
        // starts listening for the package; after installation it only asks the listener to open
        // the app.
        if (!installed) {
            String filePath = getDownloadPath(localEntity);
            AppUtils.installApk(activity, filePath);
            registerPackageReceiver(localEntity);
        } else {
            if (adListener != null) {
                adListener.onOpenApp(localEntity);
            }
        }
    }
    @Override
    public boolean startDownload(BaseAdEntity adEntity) {
        StyleAdEntity localEntity = (StyleAdEntity) adEntity;
        boolean isDownloadCanStart = false;    //能否直接开始下载
        // Runtime permission checks exist only from API 23; earlier versions grant storage access
        // at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            //监测写入sdcard权限，缺少时发起请求
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissionList.size() != 0) {
                String[] permissions = new String[permissionList.size()];
                permissionList.toArray(permissions);
                // The request is asynchronous and this call still returns false, so startDownload
                // must be called again once the user grants access.
                activity.requestPermissions(permissions, 7527);
            } else {
                isDownloadCanStart = true;
            }
        } else {
            isDownloadCanStart = true;
        }
        if (!isDownloadCanStart) {
            ToastUtils.show("缺少权限");
            return false;
        }
        // After the permission check, the order is: already downloading, then installed and still
        // present, then downloaded with the file still present, else a new download; every early
        // exit returns false and only an enqueued download returns true.
        if (downloading) {
            ToastUtils.show("已在下载队列中");
            return false;
        } else {
            // Both the flag and a live package check must agree, so an app uninstalled after
            // installation falls through to a new download.
            if (installed && AppUtils.isAppInstalled(activity, localEntity.mPkgName)) {
                // 应用已安装
                if (adListener != null) {
                    adListener.onOpenApp(localEntity);
                }
                return false;
            } else {
                String filePath = getDownloadPath(localEntity);
                // Likewise, if the downloaded file was deleted from storage, a fresh download is
                // started.
                if (downloaded && new File(filePath).exists()) {
                    // 已经下载完毕
                    if (adListener != null) {
                        adListener.onDownloaded(localEntity);
                    }
                    return false;
                } else {
                    Logger.log("ToSdk", "应用广告开始下载上报");
                    Request request = null;
                    try {
                        // An unparseable or non-HTTP(S) URL throws here, in which case nothing is
                        // reported and downloading stays false.
                        request = new Request(Uri.parse(localEntity.mDownloadUrl));
                    } catch (Throwable t) {
                        Log.e("ToSdk", "DownloadManager.Request (Throwable)", t);
                        return false;
                    }
                    request.setTitle(localEntity.mSubTitle);
                    request.setDescription("应用下载");

                    // Set before enqueueing so repeated clicks are rejected;
                    // DownloadCompleteReceiver clears it on both success and failure.
                    downloading = true;
                    adManager.onAdAppDownloadStart(localEntity);
                    AdStats stats = statsStore.getStats(slotId);
                    if (stats != null) {
                        stats.downloadStartCount += 1;
                    }
                    statsStore.saveStats(slotId);
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    final String fileName = getDownloadFileName(localEntity);

                    // Must produce the same file that getDownloadPath builds, since the installer
                    // and the existence check both use that path.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                    //执行操作：加入到下载列队
                    downloadId = ((DownloadManager) TMSDKContext.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                    if (adListener != null) {
                        adListener.onDownloadStart(downloadId, localEntity);
                        ToastUtils.show("开始下载...");
                    }

                    // The tracker gets the download id, target path and listener; release() stops
                    // it.
                    downloadTracker = new DownloadTracker(localEntity, downloadId, getDownloadPath(localEntity), adListener);

                    // Registered only once per handler, so later downloads reuse the first
                    // receiver and the entity it captured.
                    registerDownloadReceiver(localEntity);
                    return true;
                }
            }
        }
    }
    @Override
    public void onAdClicked(BaseAdEntity adEntity) {
        StyleAdEntity localEntity = (StyleAdEntity) adEntity;
        // 审计  点击数据
        adManager.onAdClick(localEntity);
        AdStats stats = statsStore.getStats(slotId);
        if (stats != null) {
            stats.clickCount += 1;
        }
        statsStore.saveStats(slotId);
    }
    @Override
    public void onAdDisplayed(BaseAdEntity adEntity) {
        StyleAdEntity localEntity = (StyleAdEntity) adEntity;
        // 审计  展示数据
        adManager.onAdDisplay(localEntity);
        AdStats stats = statsStore.getStats(slotId);
        if (stats != null) {
            stats.displayCount += 1;
        }
        statsStore.saveStats(slotId);
    }

    /**
     * The synchronized null check keeps a single receiver registered; PACKAGE_REPLACED also
     * catches reinstalls over an existing version, and the package data scheme is needed for
     * package broadcasts to match the filter.
     */
    public final synchronized void registerPackageReceiver(StyleAdEntity entity) {
        IntentFilter filter = null;
        if (packageReceiver == null) {
            filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            filter.addAction("android.intent.action.PACKAGE_REPLACED");
            filter.addDataScheme("package");
            packageReceiver = new PackageInstallReceiver(this,entity);
            activity.registerReceiver(packageReceiver, filter);
        }
    }

    /**
     * 注册下载完成回调接收器
     */
    public final synchronized void registerDownloadReceiver(StyleAdEntity entity) {
        IntentFilter filter = null;
        if (downloadReceiver == null) {
            // ACTION_DOWNLOAD_COMPLETE fires for any of the app's downloads; the receiver filters
            // by downloadId.
            filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            downloadReceiver = new DownloadCompleteReceiver(this,entity);
            activity.registerReceiver(downloadReceiver, filter);
        }
    }

    /**
     * Built fresh for each coin call, with the account id derived from the application context and
     * a constant login key.
     */
    public final CoinRequestInfo buildCoinRequestInfo() {
        CoinRequestInfo cri = new CoinRequestInfo();
        cri.accountId = AppUtils.getAccountId(TMSDKContext.getApplicationContext());
        cri.loginKey = CoinConstants.LOGIN_KEY;
        return cri;
    }

    public final String getDownloadPath(StyleAdEntity entity) {
        // 设置下载文件存储的位置
        StringBuilder sb = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
        sb.append(File.separator);
        sb.append(Environment.DIRECTORY_DOWNLOADS);
        sb.append(File.separator);
        sb.append(getDownloadFileName(entity));
        return sb.toString();
    }

    public final String getDownloadFileName(StyleAdEntity entity) {
        // Used both for the DownloadManager destination and inside getDownloadPath, so the two
        // stay consistent only through this method.
        return entity.mPkgName + "_" + AppUtils.getUrlKey(entity.mDownloadUrl) + ".apk";
    }

    /**
     * Call once when done; the receiver fields are not cleared afterwards, and unregistering the
     * same receiver a second time throws IllegalArgumentException.
     */
    public void release() {
        if (downloadTracker != null) {
            downloadTracker.stop();
        }
        if (downloadReceiver != null) {
            activity.unregisterReceiver(downloadReceiver);
        }
        if (packageReceiver!=null){
            activity.unregisterReceiver(packageReceiver);
        }
        if(adManager!=null){
            adManager.clearAdEntity(adEntity);
        }
        adListener = null;

    }
}
