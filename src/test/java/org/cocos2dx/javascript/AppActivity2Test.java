/*
 * A Robolectric test starts AppActivity2 and checks that it hosts the game page, an AppActivity
 * fragment, in R.id.root with its GL surface view attached there. It then checks that
 * runOnGLThread runs a task on a thread other than the main looper's.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.quavafen.luckyelements.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppActivity2Test {

    @Test
    public void startShowsTheGamePageWhoseGlActionsRunOffTheUiThread() throws Exception {
        AppActivity2 activity = Robolectric.buildActivity(AppActivity2.class).setup().get();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.root);
        assertTrue(page instanceof AppActivity);
        AppActivity game = (AppActivity) page;
        assertEquals(activity.findViewById(R.id.root), game.getGLSurfaceView().getParent());

        CompletableFuture<Thread> ranOn = new CompletableFuture<>();
        game.runOnGLThread(() -> ranOn.complete(Thread.currentThread()));
        // get waits at most 5 seconds and throws TimeoutException if the task never runs.
        assertNotEquals(Looper.getMainLooper().getThread(), ranOn.get(5, TimeUnit.SECONDS));
    }
}
