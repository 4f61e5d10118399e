/*
 * Robolectric tests of SplashAdLoader and RewardVideoAdapter. setUp writes a temporary strategy
 * file that maps placement ids to platform lists and points the sigmob.strategy.url system
 * property at it: p1 lists a sigmob entry after another platform, and p2 lists only the other
 * platform. load starts a splash request and spins the main looper until the listener records a
 * first event. The reward test drives the adapter through a proxy connector that logs every
 * callback.
 */
package com.sigmob.windad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequestBase;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.rewardedVideo.RewardVideoConnector;
import com.sigmob.windad.rewardvideo.RewardVideoAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdAdaptersTest {
    private Activity activity;
    private FrameLayout container;
    private final List<String> events = new ArrayList<>();
    private final SplashListener listener = new SplashListener() {
        public void onSplashAdStarted() {
            events.add("started");
        }

        public void onSplashAdFailed(WindAdError error, String placementId) {
            // A null placement id prints as "null", and an empty one leaves a trailing space.
            events.add(error + " " + placementId);
        }

        public void onSplashAdClicked() {
            events.add("clicked");
        }

        public void onSplashAdClosed() {
            events.add("closed");
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        File strategies = File.createTempFile("strategies", ".json");
        Files.write(strategies.toPath(), ("{\"p1\": [{\"platform\": \"other\"}, {\"platform\": \"sigmob\", \"options\": {\"k\": 1}}],"
                + " \"p2\": [{\"platform\": \"other\"}]}").getBytes());
        // A system property lasts for the whole JVM, so each setUp writes it again after
        // strategyFailuresMapToTheirErrors points it at a missing file.
        System.setProperty("sigmob.strategy.url", strategies.toURI().toString());
    }

    private AdRequest load(String placementId, Map<String, Object> options) {
        AdRequest request = new AdRequest(placementId, "u", options, 5, "Title", "", true);
        // The loader starts on construction and reports only through the listener, so the object
        // is not kept.
        new SplashAdLoader(activity, container, request, listener);
        // Waits up to 5 seconds for a first event, idling the main looper and yielding so
        // background work can post its result.
        for (long end = System.currentTimeMillis() + 5000; events.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // A last idle runs work queued by that first event before the test checks the container.
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    @Test
    public void splashStartsWithTheCallersOptionsCopiedAndClosesAfterItsTimeout() {
        Map<String, Object> options = new HashMap<>(Collections.singletonMap("mine", "x"));
        // The sent options hold the caller's entry plus APP_TITLE from the request's title and
        // SPLASH_DISABLE_AD_HIDE true.
        Map<String, Object> sent = load("p1", options).getOptions();
        assertEquals(Collections.singletonList("started"), events);
        assertEquals(Map.of("mine", "x", "APP_TITLE", "Title", "SPLASH_DISABLE_AD_HIDE", true), sent);
        assertEquals(1, container.getChildCount());
        // The caller's map is unchanged, so the loader added its keys to a copy.
        assertEquals(Collections.singletonMap("mine", "x"), options);

        container.getChildAt(0).performClick();
        // Five seconds matches the 5 given to AdRequest in load; after it the splash view is
        // removed and closed is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("started", "clicked", "closed"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void loaderChecksEachReportOnce() {
        // These checks report synchronously, so no idling is needed: a null request, a null
        // activity, an empty placement id, then WindAds marked not initialized.
        new SplashAdLoader(activity, container, null, listener);
        new SplashAdLoader(null, container, new AdRequest("p1", "u", null), listener);
        new SplashAdLoader(activity, container, new AdRequest("", "u", null), listener);
        WindAds.initialized = false;
        new SplashAdLoader(activity, container, new AdRequest("p1", "u", null), listener);
        assertEquals(List.of("ERROR_SIGMOB_REQUEST null", "ERROR_SIGMOB_REQUEST p1", "ERROR_SIGMOB_REQUEST ",
                "ERROR_SIGMOB_NOT_INIT p1"), events);
    }

    @Test
    public void unknownPlatformIsReportedOnce() {
        load("p2", null);
        assertEquals(Collections.singletonList("ERROR_SIGMOB_NOT_FOUD_ADAPTER p2"), events);
    }

    @Test
    public void strategyFailuresMapToTheirErrors() {
        load("p9", null);
        // p9 is not in the file, which gives STRATEGY_EMPTY.
        assertEquals(Collections.singletonList("ERROR_SIGMOB_STRATEGY_EMPTY p9"), events);
        System.setProperty("sigmob.strategy.url", new File("missing.json").toURI().toString());
        events.clear();
        load("p1", null);
        // A strategy file that cannot be read gives ERROR_SIGMOB_NETWORK.
        assertEquals(Collections.singletonList("ERROR_SIGMOB_NETWORK p1"), events);
    }

    @Test
    public void rewardVideoLoadsThenShowsThroughToItsCloseInfo() {
        RewardVideoConnector connector = (RewardVideoConnector) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RewardVideoConnector.class}, (proxy, method, args) -> {
                    // A proxy passes null args for methods with no parameters, so args.length here
                    // needs every connector method called to take at least one; for three-argument
                    // calls the middle argument is logged.
                    events.add(method.getName() + (args.length == 3 ? " " + args[1] : ""));
                    // Returning null suits void or object results; for a primitive result type the
                    // proxy would throw.
                    return null;
                });
        RewardVideoAdapter adapter = new RewardVideoAdapter();
        adapter.setup();
        adapter.initWithConnector(connector);
        WindAdRequestBase request = new WindAdRequestBase("rv", "u", null);
        adapter.loadAd(request);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.isReady("rv"));
        adapter.showAd(activity, request);
        shadowOf(Looper.getMainLooper()).idle();
        // The middle argument of onAdClosed prints its close info: complete, reward and playTime
        // 15.
        assertEquals(List.of("onAdLoadReceived", "onAdLoadSuccess", "onAdPlayStart", "onAdPlayComplete", "onAdPlayEnd",
                "onAdClosed complete=true, reward=true, playTime=15"), events);
    }
}
