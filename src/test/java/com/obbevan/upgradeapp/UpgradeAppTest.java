/*
 * Robolectric tests drive the upgrade flow: the optional and forced upgrade dialogs, the finish
 * dialog that opens the package installer, and DownloadService fetching an APK from a loopback
 * HttpServer. Dialogs go through show, which idles the main looper so the fragment transaction
 * runs. Downloads go through runStartedService, which builds the service from the intent the UI
 * queued and waits for a completion event. The test object subscribes to EventBus, so progress
 * lands in events as "current/total" strings and completion as a Boolean, and tests compare that
 * ordered list.
 */
package com.obbevan.upgradeapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;


import com.obbevan.upgradeapp.event.DownloadCompleteEvent;
import com.obbevan.upgradeapp.event.DownloadProgressEvent;
import com.obbevan.upgradeapp.util.AppUtils;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UpgradeAppTest {
    /**
     * JUnit makes a new test object for each test method, so every test gets a fresh activity and
     * a fresh event list.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    /**
     * Holds two kinds of entries in arrival order: strings such as "3/5" from progress events, and
     * true or false from completion events.
     */
    private final List<Object> events = new ArrayList<>();
    private HttpServer server;

    /**
     * With ThreadMode.MAIN, events posted from another thread are queued on the main looper, so
     * they reach the list only when the test idles it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgress(DownloadProgressEvent event) {
        events.add(event.getCurrent() + "/" + event.getTotal());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComplete(DownloadCompleteEvent event) {
        events.add(event.isSuccess());
    }

    /** FileProvider keeps each authority's roots for the process, while Robolectric gives every test new folders. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // getDeclaredField looks up the private static cache by its name in androidx; if that name
        // differs, it throws NoSuchFieldException and every test fails before it starts.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The server stays null in tests that never call serve.
        if (server != null) {
            server.stop(0);
        }
    }

    private View show(DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        // The show transaction is only queued; idling runs it, so getDialog below is no longer
        // null and the layout is inflated.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getDialog().getWindow().getDecorView();
    }

    private String serve(int status, byte[] body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // For HttpServer, a length of -1 means no body and 0 would mean chunked, so an empty
            // body, as in the 404 case, is sent with -1.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/app.apk";
    }

    /** Runs the DownloadService that was started, as Android would, until it completes or the time passes. */
    private DownloadService runStartedService(long millis) throws Exception {
        // Subscribing before the service is built means no progress event is missed; EventBus
        // throws if the same object registers twice.
        EventBus.getDefault().register(this);
        // Robolectric records startService calls instead of running them; this takes the oldest
        // one the code under test queued.
        Intent intent = shadowOf(app).getNextStartedService();
        // Runs onCreate and then onStartCommand with flags 0 and start id 1.
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
        // Polls every 20 ms until the first Boolean, idling the main looper so the subscribers
        // run; on timeout it returns anyway and the caller's assertions fail.
        for (long end = System.currentTimeMillis() + millis; !events.contains(true) && !events.contains(false) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return service;
    }

    @Test
    public void optionalDialogIgnoresWithTheBoxTickedOrStartsTheDownloadWithNotification() {
        UpgradeAppDialog dialog = UpgradeAppDialog.newInstance("http://localhost/app.apk", "1.2", 12, new ArrayList<>(Arrays.asList("a", "b")));
        List<String> calls = new ArrayList<>();
        dialog.setListener(new UpgradeAppDialog.UpgradeListener() {
            public void onUpgradeClick(int versionCode) {
                calls.add("upgrade " + versionCode);
            }

            public void onIgnoreClick(boolean isIgnore, int versionCode) {
                calls.add("ignore " + isIgnore + " " + versionCode);
            }

            public void onDismiss(boolean isIgnore, int versionCode) {
            }
        });
        View view = show(dialog);
        assertEquals("v1.2", ((TextView) view.findViewById(R.id.app_version_name)).getText().toString());
        // Ticking the box before pressing ignore makes the listener get isIgnore true with version
        // code 12, and onUpgradeClick is not called.
        view.findViewById(R.id.ignore_upgrade_checkBox).performClick();
        view.findViewById(R.id.ignore_upgrade_btn).performClick();
        assertEquals(Arrays.asList("ignore true 12"), calls);

        // A null list is accepted; pressing upgrade here queues DownloadService with the URL and
        // isShowNotify set.
        show(UpgradeAppDialog.newInstance("http://localhost/app.apk", "1.2", 12, null)).findViewById(R.id.upgrade_btn).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("http://localhost/app.apk", service.getStringExtra("downloadUrl"));
        assertTrue(service.getBooleanExtra("isShowNotify", false));
    }

    @Test
    public void forcedDialogShowsProgressThenTheFinishDialog() throws Exception {
        View view = show(ForceUpgradeAppDialog.newInstance(serve(200, new byte[4096]), "2.0", 20, null));
        view.findViewById(R.id.upgrade_btn).performClick();
        // The loading layout appears on the click itself, before the service has run.
        assertEquals(View.VISIBLE, view.findViewById(R.id.loading_layout).getVisibility());
        runStartedService(5000);
        assertEquals("下载中...100%", ((TextView) view.findViewById(R.id.loading_text)).getText().toString());
        // The switch to the finish dialog happens only after this further idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("FinishDownloadAppDialog"));
        // The forced dialog, shown under the tag "dialog", has been removed.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void finishDialogInstallsTheSavedApk() throws Exception {
        File apk = new File(app.getCacheDir(), "upgrade.apk");
        Files.write(apk.toPath(), new byte[10]);
        AppUtils.saveApkPath(app, apk.getPath());
        show(FinishDownloadAppDialog.newInstance()).findViewById(R.id.install_app_btn).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // FileProvider builds the URI from the authority, then the root name matched for the cache
        // folder, then the file name; clearing the cache makes it match this test's folder.
        assertEquals("content://com.quavafen.luckyelements.fileprovider/apk/upgrade.apk", install.getData().toString());
    }

    @Test
    public void serviceDownloadsSavesThePathAndStartsTheInstaller() throws Exception {
        byte[] body = new byte[5 * 1024];
        // Filling with 7 means a file of the right length but only zeros would fail the byte
        // comparison below.
        Arrays.fill(body, (byte) 7);
        DownloadService.startDownloadService(app, serve(200, body), true);
        runStartedService(5000);
        // 5120 bytes give a total of 5 and one progress event per 1024 bytes, then the completion
        // flag true.
        assertEquals(Arrays.asList("1/5", "2/5", "3/5", "4/5", "5/5", true), events);
        assertArrayEquals(body, Files.readAllBytes(new File(AppUtils.getApkPath(app)).toPath()));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void failedDownloadStopsTheServiceAndTheForcedDialogMayTryAgain() throws Exception {
        // A 404 with an empty body makes the download fail before any progress.
        View view = show(ForceUpgradeAppDialog.newInstance(serve(404, new byte[0]), "2.0", 20, null));
        view.findViewById(R.id.upgrade_btn).performClick();
        assertTrue(shadowOf(runStartedService(5000)).isStoppedBySelf());
        assertEquals(Arrays.asList(false), events);
        // After the failure, the forced dialog hides its loading layout again, and its upgrade
        // button can queue a new service start.
        assertEquals(View.GONE, view.findViewById(R.id.loading_layout).getVisibility());
        view.findViewById(R.id.upgrade_btn).performClick();
        assertNotNull(shadowOf(app).getNextStartedService());

        // Stopping the server makes the same URL refuse connections, which is a second kind of
        // failure.
        server.stop(0);
        events.clear();
        DownloadService.startDownloadService(app, "http://localhost:" + server.getAddress().getPort() + "/app.apk", true);
        // runStartedService registers again, and EventBus throws on a second registration.
        EventBus.getDefault().unregister(this);
        runStartedService(5000);
        assertEquals(Arrays.asList(false), events);
        // A failed download saves no path, so the stored value is an empty string and no installer
        // is started.
        assertEquals("", AppUtils.getApkPath(app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
