/*
 * Handles package added or replaced broadcasts; the first time the ad's own package appears, it
 * reports the install to AdManager, counts it, notifies the listener and sets the handler's
 * installed flag.
 */
package app.ad.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.reward.core.data.stats.AdStats;
import app.reward.core.util.Logger;

import com.tmsdk.module.ad.StyleAdEntity;

/**
 * app应用安装监听器
 */
public class PackageInstallReceiver extends BroadcastReceiver {
    public final AdDownloadHandler handler;
    public final StyleAdEntity entity;

    public PackageInstallReceiver(AdDownloadHandler handler, StyleAdEntity entity) {
        this.handler = handler;
        this.entity = entity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Logged for every package broadcast, including ones for unrelated apps.
        Logger.log("ToSdk", "应用广告安装成功上报");
        String packageName = intent.getData().getSchemeSpecificPart();
        // The installed check stops a later replace event for the same package from counting a
        // second install.
        if (packageName.equals(entity.mPkgName) && !handler.installed) {
            //标记应用状态为已下载 已安装
            handler.adManager.onAdAppInstall(entity);

            AdStats stats = handler.statsStore.getStats(handler.slotId);
            if (stats != null) {
                stats.installCount += 1;
            }
            handler.statsStore.saveStats(handler.slotId);

            if (handler.adListener != null) {
                handler.adListener.onInstalled(entity);
            }
            handler.installed = true;
        }
    }
}
