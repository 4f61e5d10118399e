/*
 * Robolectric tests for AdDownloadHandler. Each test builds a handler for one coin-download ad,
 * using stats key 3 and a proxy listener that records callback names. The tests drive the display,
 * click, download, install, open and coin-task paths, then check the stats store and the recorded
 * calls. Broadcasts and main-looper work are run through the shadow looper, so receivers fire
 * before the assertions.
 */
package app.ad.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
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
import com.tmsdk.module.coin.CoinTaskType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AdDownloadHandlerTest {
    private static final String PKG = "com.example.game";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private StyleAdEntity ad;
    private AdDownloadHandler handler;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        // Clears the static coin task types so a value loaded by an earlier test does not carry
        // over.
        AdDownloadHandler.coinTaskTypes = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad = new StyleAdEntity();
        ad.mPkgName = PKG;
        ad.mDownloadUrl = "http://localhost/game.apk";
        ad.mSubTitle = "Game";
        ad.mBusiness = AdConfig.BUSINESS.COIN_DOWNLOAD_APP_AD;
        // The 3 passed here is the key that stats() reads back.
        handler = new AdDownloadHandler(activity, new AdManager(), ad, 3);
        // Records each callback name, adding the first argument when it is a Long; e.g.
        // onDownloadStart with id 1 is stored as "onDownloadStart 1".
        handler.adListener = (AdDownloadCallback.AdEventListener<StyleAdEntity>) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdDownloadCallback.AdEventListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args[0] instanceof Long ? " " + args[0] : ""));
                    return null;
                });
    }

    private static AdStats stats() {
        return AdStatsStore.Singleton.INSTANCE.getStats(3);
    }

    /**
     * Polls for up to about 5 seconds, idling the main looper every 10 ms so work posted there can
     * run. On timeout it returns quietly, and the assertions that follow fail instead.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Idling after sending makes registered receivers handle the intent before the next assertion.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The shadow request's status is set before the completion broadcast, so it is already in
     * place when the broadcast is handled.
     */
    private void finish(long id, int status) {
        shadowOf(shadowOf(downloads()).getRequest(id)).setStatus(status);
        broadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    private DownloadManager downloads() {
        return (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Test
    public void displayAndClickAreCounted() {
        handler.onAdDisplayed(ad);
        handler.onAdClicked(ad);
        assertEquals(1, stats().displayCount);
        assertEquals(1, stats().clickCount);
    }

    @Test
    public void downloadIsEnqueuedAndOnlyItsOwnCompletionCounts() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An unrelated request is enqueued first and takes an earlier id, so the ad's download
        // gets id 1.
        downloads().enqueue(new DownloadManager.Request(Uri.parse("http://localhost/other.apk")));
        assertTrue(handler.startDownload(ad));
        long id = handler.downloadId;
        assertEquals(1, id);
        assertEquals(Arrays.asList("onDownloadStart " + id), calls);
        // The file must land in the Download folder, named after the package followed by a fixed
        // suffix.
        assertTrue(shadowOf(shadowOf(downloads()).getRequest(id)).getDestination().toString()
                .endsWith("/Download/" + PKG + "_9a97aa909fa5c186863e53a93a9d85b8.apk"));
        assertEquals(1, stats().downloadStartCount);

        // A completion for an id that does not match must leave downloading set.
        broadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        assertTrue(handler.downloading);
        finish(id, DownloadManager.STATUS_SUCCESSFUL);
        assertFalse(handler.downloading);
        assertTrue(handler.downloaded);
        assertEquals(1, stats().downloadSuccessCount);
    }

    @Test
    public void failedDownloadIsNotCountedAndMayStartAgain() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(handler.startDownload(ad));
        // A failed status must neither mark the download done nor count it as a success.
        finish(handler.downloadId, DownloadManager.STATUS_FAILED);
        assertFalse(handler.downloaded);
        assertEquals(0, stats().downloadSuccessCount);
        // After a failure, a new download may start.
        assertTrue(handler.startDownload(ad));
    }

    @Test
    public void packageAddedCountsOnceForTheAdsPackageOnly() {
        handler.registerPackageReceiver(ad);
        // An install of a different package must not be counted.
        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        assertFalse(handler.installed);
        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        // A second install broadcast for the same package must not count again or repeat
        // onInstalled.
        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        assertTrue(handler.installed);
        assertEquals(1, stats().installCount);
        assertEquals(Arrays.asList("onInstalled"), calls);
    }

    @Test
    public void openInstalledAppStartsItAndCounts() {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = PKG;
        launcher.activityInfo.name = PKG + ".Main";
        // Registers a launcher activity for the package so the handler can resolve and start it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG), launcher);
        handler.openInstalledApp(ad);
        assertEquals(PKG, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(1, stats().openCount);
    }

    @Test
    public void coinTasksSubmitOnlyTheOpenTaskOfTheAdsBusiness() throws Exception {
        // Waits for the handler to fill coinTaskTypes in the background before submitting.
        waitUntil(() -> AdDownloadHandler.coinTaskTypes != null);
        handler.submitCoinTasks(ad);
        waitUntil(() -> stats().submitCount == 1);
        Coin coin = new Coin();
        ArrayList<CoinTaskType> types = new ArrayList<>();
        // Reads the tasks back from the coin manager to check what the submit changed.
        ManagerCreator.getManager(CoinManager.class).GetTasks(handler.buildCoinRequestInfo(), null, coin, types);
        assertEquals(500, coin.totalCoin);
        for (CoinTaskType type : types) {
            // The download-app task is expected at status 2 and every other task at 1.
            assertEquals(type.task_type == CoinManager.TASK_TYPE_DOWNLOAD_APP ? 2 : 1, type.coinTasks.get(0).task_status);
        }
    }

    @Test
    public void startDownloadRefusesWithoutPermissionWhileDownloadingInstalledOrDownloaded() throws Exception {
        // Without the storage permission, the download is refused with a toast.
        assertFalse(handler.startDownload(ad));
        assertEquals("缺少权限", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each refusal case below sets one handler flag directly.
        handler.downloading = true;
        assertFalse(handler.startDownload(ad));
        assertEquals("已在下载队列中", ShadowToast.getTextOfLatestToast());

        handler.downloading = false;
        handler.installed = true;
        PackageInfo game = new PackageInfo();
        game.packageName = PKG;
        // The package is also installed in the package manager; for this case the expected calls
        // contain onOpenApp.
        shadowOf(app.getPackageManager()).installPackage(game);
        assertFalse(handler.startDownload(ad));

        handler.installed = false;
        handler.downloaded = true;
        File apk = new File(handler.getDownloadPath(ad));
        apk.getParentFile().mkdirs();
        // An existing file at the download path, together with the downloaded flag, produces
        // onDownloaded.
        assertTrue(apk.createNewFile());
        assertFalse(handler.startDownload(ad));
        assertEquals(Arrays.asList("onOpenApp", "onDownloaded"), calls);
        // None of the refused cases may have enqueued a download request.
        assertEquals(0, shadowOf(downloads()).getRequestCount());
    }
}
