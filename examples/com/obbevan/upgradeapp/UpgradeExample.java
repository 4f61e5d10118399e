/*
 * Acts as the caller of the upgrade library against a loopback HTTP server that answers every path
 * with 4096 zero bytes. It shows UpgradeAppDialog, clicks its upgrade button, runs the service the
 * click started, and prints the saved apk path and the next started activity. It then repeats this
 * with ForceUpgradeAppDialog and prints its progress text and whether a FinishDownloadAppDialog
 * fragment was added. The test registers itself on the default EventBus so that onProgress prints
 * each DownloadProgressEvent posted meanwhile.
 */
package com.obbevan.upgradeapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obbevan.upgradeapp.event.DownloadProgressEvent;
import com.obbevan.upgradeapp.util.AppUtils;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Does the caller's part of the upgrade library against a loopback file server.
 * Run with: mvn -q test -Dtest=UpgradeExample
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeExample {
    private final Application app = RuntimeEnvironment.getApplication();
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Subscribe
    public void onProgress(DownloadProgressEvent event) {
        System.out.println("progress " + event.getCurrent() + "KB / " + event.getTotal() + "KB");
    }

    @Test
    public void run() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Declaring the length 4096 up front gives the client a known total, 4 KB in the units
            // DownloadProgressEvent uses.
            exchange.sendResponseHeaders(200, 4096);
            exchange.getResponseBody().write(new byte[4096]);
            exchange.close();
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/a.apk";
        EventBus.getDefault().register(this);

        show(UpgradeAppDialog.newInstance(url, "1.1.0", 110, new ArrayList<>(Arrays.asList("新增提现记录", "修复已知问题"))))
                .findViewById(R.id.upgrade_btn).performClick();
        runStartedService();
        System.out.println("saved path: " + AppUtils.getApkPath(app));
        System.out.println("install intent: " + shadowOf(app).getNextStartedActivity());

        View force = show(ForceUpgradeAppDialog.newInstance(url, "2.0.0", 200, null));
        force.findViewById(R.id.upgrade_btn).performClick();
        runStartedService();
        System.out.println("progress text: " + ((TextView) force.findViewById(R.id.loading_text)).getText()
                + ", finish dialog: " + activity.getSupportFragmentManager().findFragmentByTag("FinishDownloadAppDialog"));
        server.stop(0);
    }

    /**
     * The show transaction runs only when the main looper is idled, so the dialog exists by the
     * time getDialog() is called; the decor view is returned so buttons can be found by id.
     */
    private View show(DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getDialog().getWindow().getDecorView();
    }

    /**
     * Robolectric records started services without running them, so this builds DownloadService
     * from the next recorded service intent and starts it; the 50 rounds of 20 ms, about one
     * second, let the download thread run while posted main-looper work is delivered.
     */
    private void runStartedService() throws Exception {
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
