/*
 * Stores the base URL returned by AppServer.start() in UrlHelper's preferences, then adds
 * MineFragment to an activity and prints how far it gets. A RuntimeException thrown while the
 * fragment is added is caught and printed, so the bound views can still be reported. After the
 * page is marked visible, the main looper is idled 100 times at 20 ms intervals, about two
 * seconds. Then the coin texts and the number of withdraw options are printed.
 */
package com.quavafen.stepaward.module.mine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import appserver.AppServer;

import com.quavafen.stepaward.business.net.UrlHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the main page's part: hosts the Mine page against the replacement server and prints how far it
 * gets. Run with: mvn -q test -Dtest=MinePageExample
 */
@RunWith(RobolectricTestRunner.class)
public class MinePageExample {

    @Test
    public void run() throws Exception {
        AppServer server = new AppServer();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commit() writes synchronously, so the URL is stored before the fragment is created.
        activity.getSharedPreferences(UrlHelper.PREFS, Context.MODE_PRIVATE).edit()
                .putString(UrlHelper.KEY_BASE_URL, server.start()).commit();
        MineFragment page = new MineFragment();
        try {
            // commitNow runs the transaction at once, so a failure while the page creates its
            // views is thrown here and caught below.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            System.out.println("the page opened");
        } catch (RuntimeException e) {
            System.out.println("the page stopped while opening: " + e);
        }
        System.out.println("views bound: " + (page.tvCoin != null) + ", ad container: " + page.flAdContainer);
        page.setUserVisibleHint(true);
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("coins: " + page.tvCoin.getText() + ", today: " + page.tvTodayCoin.getText()
                + ", total: " + page.tvCoinAllReward.getText() + ", withdraw options: " + page.llWithdrawContent.getChildCount());
        server.stop();
    }
}
