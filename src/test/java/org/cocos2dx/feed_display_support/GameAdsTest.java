/*
 * Robolectric tests of FeedAdDisplaySupport and VideoAdSupport, which take JSON commands keyed by
 * position and report through IFeedAdCallBack with JSON strings. callBack parses each string into
 * events, and statuses pulls out their status codes in order. After idling the main looper, tests
 * compare code sequences such as 1, 4, 9.
 */
package org.cocos2dx.feed_display_support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameAdsTest {
    private Activity activity;
    private FrameLayout container;
    private FeedAdDisplaySupport feed;
    private final List<JSONObject> events = new ArrayList<>();
    /**
     * A string that is not JSON becomes an AssertionError, which fails the test instead of the
     * event being dropped.
     */
    private final IFeedAdCallBack callBack = json -> {
        try {
            events.add(new JSONObject(json));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        feed = new FeedAdDisplaySupport(container, activity);
    }

    /**
     * Takes alternating keys and values; keys must be Strings, and an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static JSONObject json(Object... pairs) throws Exception {
        JSONObject object = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Integer> statuses() {
        List<Integer> statuses = new ArrayList<>();
        for (JSONObject event : events) {
            // optInt gives 0 for an event without a status.
            statuses.add(event.optInt("status"));
        }
        return statuses;
    }

    @Test
    public void feedLoadReportsItsSizeThenShowMovesAndHideRemovesIt() throws Exception {
        feed.loadAdView(json("position", "1", "width", 300), callBack);
        idle();
        idle();
        assertEquals(List.of(1, 4, 9), statuses());
        // The third event reports the view's size: the requested width 300 and a height of 120.
        assertEquals(120, events.get(2).getInt("height"));
        assertEquals(300, events.get(2).getInt("width"));
        View adView = container.getChildAt(0);
        // The loaded view is added at once but stays INVISIBLE until showAdView.
        assertEquals(View.INVISIBLE, adView.getVisibility());

        feed.showAdView(json("position", "1", "x", 10, "y", 20));
        idle();
        assertEquals(View.VISIBLE, adView.getVisibility());
        // The command's x and y become the view's position.
        assertEquals(10f, adView.getX(), 0f);
        assertEquals(20f, adView.getY(), 0f);

        feed.hideAdView(json("position", "1"));
        idle();
        assertEquals(View.GONE, adView.getVisibility());
    }

    @Test
    public void feedEmptyPositionFails() throws Exception {
        feed.loadAdView(json("position", "", "width", 300), callBack);
        idle();
        // An empty position reports only status 2 and adds no view.
        assertEquals(List.of(2), statuses());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void feedShowBeforeTheLoadEndsDoesNothing() throws Exception {
        feed.loadAdView(json("position", "1", "width", 300), callBack);
        feed.showAdView(json("position", "1", "x", 10, "y", 20));
        idle();
        // A show that arrives before the load callbacks run is ignored, leaving the view
        // INVISIBLE.
        assertEquals(View.INVISIBLE, container.getChildAt(0).getVisibility());
    }

    @Test
    public void feedLoadPendingAtDestroyReportsNothing() throws Exception {
        feed.loadAdView(json("position", "1", "width", 300), callBack);
        feed.destroy();
        idle();
        // destroy before the queued load runs removes the view and suppresses every callback.
        assertTrue(events.isEmpty());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void videoLoadsThenPlaysThroughToClose() throws Exception {
        VideoAdSupport video = new VideoAdSupport(activity);
        video.loadAdSdk(json("position", "2"), callBack);
        idle();
        assertEquals(List.of(1), statuses());
        video.showAd(json("position", "2"));
        idle();
        // Showing appends 4, 7, 8, 9 and 6 after the load's 1.
        assertEquals(List.of(1, 4, 7, 8, 9, 6), statuses());
    }
}
