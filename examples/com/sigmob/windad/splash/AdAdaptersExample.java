/*
 * Loads a splash ad for two placements and then a reward video through RewardVideoAdapter, with
 * each listener and connector call printed by a proxy. The strategy JSON is written to a temporary
 * file and gives placement "splash" a platform entry and "other" a platform named "unknown". Its
 * location is passed on through a system property. Each splash load gets half a second of real
 * time and six seconds of main-looper time. The reward video is set up, connected, loaded, checked
 * with isReady for the same placement id, and shown.
 */
package com.sigmob.windad.splash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.sigmob.windad.WindAdRequestBase;
import com.sigmob.windad.rewardedVideo.RewardVideoConnector;
import com.sigmob.windad.rewardvideo.RewardVideoAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/**
 * Does the splash screen's and the mediation's part: splash loads and a reward video, printing each
 * event. Run with: mvn -q test -Dtest=AdAdaptersExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdAdaptersExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        File strategies = File.createTempFile("strategies", ".json");
        Files.write(strategies.toPath(), "{\"splash\": [{\"platform\": \"sigmob\"}], \"other\": [{\"platform\": \"unknown\"}]}".getBytes());
        // A file: URI lets the strategy be read through ordinary URL handling from the local file.
        System.setProperty("sigmob.strategy.url", strategies.toURI().toString());
        SplashListener listener = printer("splash", SplashListener.class);
        for (String placementId : new String[]{"splash", "other"}) {
            // The loader is not kept, so all it does has to start from its constructor.
            new SplashAdLoader(activity, container, new AdRequest(placementId, "user", null), listener);
            Thread.sleep(500);
            // idleFor also moves the looper clock six seconds ahead, so main-thread work delayed
            // by up to that long runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        }

        RewardVideoAdapter adapter = new RewardVideoAdapter();
        adapter.setup();
        adapter.initWithConnector(printer("reward video", RewardVideoConnector.class));
        WindAdRequestBase request = new WindAdRequestBase("reward", "user", null);
        adapter.loadAd(request);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("reward video ready: " + adapter.isReady("reward"));
        adapter.showAd(activity, request);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A listener that prints each call it gets. */
    private static <T> T printer(String name, Class<T> type) {
        // Prints the listener name, method name and arguments, where Arrays.toString gives "null"
        // for a call with no arguments, and returns null, which fits void methods.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            System.out.println(name + ": " + method.getName() + " " + Arrays.toString(args));
            return null;
        }));
    }
}
