/*
 * Sends JSON commands to FeedAdDisplaySupport and VideoAdSupport as the game scripts would, with
 * one lambda callback printing each status string. The feed ad for position "1" is loaded, shown
 * at x 10 and y 20, and then hidden. The container's first child is read for its position and
 * visibility. The video ad for position "2" is loaded and shown, and last a load with an empty
 * position shows what status that case gets. The main looper is idled after each call so posted
 * work and callbacks run before the next one.
 */
package org.cocos2dx.feed_display_support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the game scripts' part: feed and reward-video ads driven with JSON, printing each status.
 * Run with: mvn -q test -Dtest=GameAdsExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameAdsExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        IFeedAdCallBack print = json -> System.out.println("status: " + json);

        FeedAdDisplaySupport feed = new FeedAdDisplaySupport(container, activity);
        feed.loadAdView(new JSONObject("{\"position\":\"1\",\"width\":300}"), print);
        idle();
        feed.showAdView(new JSONObject("{\"position\":\"1\",\"x\":10,\"y\":20}"));
        idle();
        // This reads the feed view as the container's first child.
        System.out.println("feed ad shown at " + container.getChildAt(0).getX() + "," + container.getChildAt(0).getY());
        feed.hideAdView(new JSONObject("{\"position\":\"1\"}"));
        idle();
        // Visibility prints as an int: 0 is VISIBLE, 4 INVISIBLE and 8 GONE.
        System.out.println("feed ad visibility after hide: " + container.getChildAt(0).getVisibility());

        VideoAdSupport video = new VideoAdSupport(activity);
        video.loadAdSdk(new JSONObject("{\"position\":\"2\"}"), print);
        idle();
        video.showAd(new JSONObject("{\"position\":\"2\"}"));
        idle();

        System.out.println("load with an empty position:");
        feed.loadAdView(new JSONObject("{\"position\":\"\",\"width\":300}"), print);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
