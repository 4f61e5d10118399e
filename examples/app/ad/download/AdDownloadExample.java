/*
 * Drives one download-app ad through AdDownloadHandler inside a Robolectric activity: display and
 * click, a download start tried before and after the storage permission is granted, a completed
 * download, a click expected to bring up the installer, a package-added broadcast, opening the
 * installed app and submitting coin tasks. Listener events go to a proxy that prints them. At the
 * end the counters stored for slot 7 and the coin total are printed. The steps depend on their
 * order: the handler's downloadId is read after the second start, and the main looper is idled
 * after each broadcast so it is delivered before the next step.
 */
package app.ad.download;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import app.reward.core.data.stats.AdStats;
import app.reward.core.data.stats.AdStatsStore;

import com.tmsdk.ManagerCreator;
import com.tmsdk.module.ad.AdConfig;
import com.tmsdk.module.ad.AdManager;
import com.tmsdk.module.ad.StyleAdEntity;
import com.tmsdk.module.coin.Coin;
import com.tmsdk.module.coin.CoinManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

/** Does the ad view's part for one download-app ad. Run with: mvn -q test -Dtest=AdDownloadExample */
@RunWith(RobolectricTestRunner.class)
public class AdDownloadExample {

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StyleAdEntity ad = new StyleAdEntity();
        ad.mPkgName = "com.example.game";
        ad.mDownloadUrl = "http://localhost:8080/game.apk";
        ad.mSubTitle = "Game";
        ad.mBusiness = AdConfig.BUSINESS.COIN_DOWNLOAD_APP_AD;
        // The 7 given here is the same key later passed to AdStatsStore.getStats.
        AdDownloadHandler handler = new AdDownloadHandler(activity, new AdManager(), ad, 7);
        // Every AdEventListener method takes at least one argument, so args[0] is the entity, or
        // the id for onDownloadStart; returning null fits their void results.
        handler.adListener = (AdDownloadCallback.AdEventListener<StyleAdEntity>) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdDownloadCallback.AdEventListener.class}, (proxy, method, args) -> {
                    System.out.println("listener: " + method.getName() + " " + args[0]);
                    return null;
                });

        handler.onAdDisplayed(ad);
        handler.onAdClicked(ad);
        // ShadowToast gives the text of the latest toast, or null when none was shown.
        System.out.println("start without permission: " + handler.startDownload(ad) + ", toast " + ShadowToast.getTextOfLatestToast());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.out.println("start: " + handler.startDownload(ad));
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Marks the request that the shadow DownloadManager recorded under the handler's
        // downloadId as successful, so status queries made after this see a finished download.
        shadowOf(shadowOf(downloads).getRequest(handler.downloadId)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, handler.downloadId));
        shadowOf(Looper.getMainLooper()).idle();
        handler.handleClick(ad);
        System.out.println("install intent: " + shadowOf(activity).getNextStartedActivity());
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + ad.mPkgName)));
        shadowOf(Looper.getMainLooper()).idle();

        // Registers an activity named Main as the launcher for the ad's package, so a
        // launcher-intent lookup for that package resolves to it.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = ad.mPkgName;
        launcher.activityInfo.name = "Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ad.mPkgName), launcher);
        handler.openInstalledApp(ad);
        System.out.println("opened: " + shadowOf(activity).getNextStartedActivity());

        // The sleeps give work on other threads time to finish, both before and after the coin
        // tasks are submitted.
        Thread.sleep(500);
        handler.submitCoinTasks(ad);
        Thread.sleep(500);
        // getStats rereads the slot from preferences, so these counts are what was saved, not
        // edits that were never saved.
        AdStats s = AdStatsStore.Singleton.INSTANCE.getStats(7);
        Coin coin = new Coin();
        ManagerCreator.getManager(CoinManager.class).GetTasks(handler.buildCoinRequestInfo(), null, coin, new ArrayList<>());
        System.out.println("display " + s.displayCount + ", click " + s.clickCount + ", download " + s.downloadStartCount + "/" + s.downloadSuccessCount
                + ", install " + s.installCount + ", open " + s.openCount + ", submit " + s.submitCount + ", coins " + coin.totalCoin);
        handler.release();
    }
}
