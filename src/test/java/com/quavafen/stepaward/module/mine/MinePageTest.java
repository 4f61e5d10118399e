/*
 * Robolectric tests of MineFragment against AppServer, a loopback HTTP server whose public fields
 * the tests read and set to shape the account. open points the app's base-URL preference at that
 * server and attaches the page, keeping any RuntimeException from the commit so later steps can
 * still use the page. load makes the page visible, which starts its requests, and waits for the
 * withdraw options. Answers arrive on the main looper, so waitUntil polls and idles it.
 */
package com.quavafen.stepaward.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import appserver.AppServer;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.account.LoginChecker;
import com.quavafen.stepaward.business.net.UrlHelper;
import com.quavafen.stepaward.module.dialog.CoinGainDialog;
import com.quavafen.stepaward.module.invite.InviteCodeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MinePageTest {
    /**
     * Built with each test object, so every test starts from the default account: 62000 coins,
     * three withdraw options and no withdrawals today.
     */
    private final AppServer server = new AppServer();
    private FragmentActivity activity;
    private MineFragment page;
    /**
     * Stays null when attaching the page succeeds; the first test expects it to hold a
     * StringIndexOutOfBoundsException.
     */
    private RuntimeException openFailure;

    /**
     * AppServer's constructor throws IOException, and Java lets a field initializer throw a
     * checked exception only if every constructor declares it.
     */
    public MinePageTest() throws Exception {
    }

    @Before
    public void open() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // start returns the base URL with the chosen port; commit writes it synchronously, before
        // the page is created and can read it.
        activity.getSharedPreferences(UrlHelper.PREFS, Context.MODE_PRIVATE).edit().putString(UrlHelper.KEY_BASE_URL, server.start()).commit();
        page = new MineFragment();
        try {
            // commitNow runs the transaction at once, so the page's views are bound before any
            // test step.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        } catch (RuntimeException e) {
            openFailure = e;
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for at most 3 seconds, idling the main looper so answers posted there
        // run; on timeout it just returns and the caller's assertions fail.
        for (long end = System.currentTimeMillis() + 3000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void load() throws InterruptedException {
        page.setUserVisibleHint(true);
        // Three children match the three withdraw options that AppServer serves by default.
        waitUntil(() -> page.llWithdrawContent.getChildCount() == 3);
    }

    private void withdraw(int option, BooleanSupplier answered) throws InterruptedException {
        // Remembering the latest dialog lets the wait end as soon as a different dialog is shown.
        Dialog before = ShadowDialog.getLatestDialog();
        page.llWithdrawContent.getChildAt(option).performClick();
        // The condition is checked before any idling, so an answered check that is already true
        // returns without running the main looper.
        waitUntil(() -> answered.getAsBoolean() || ShadowDialog.getLatestDialog() != before);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void openingBindsTheViewsAndCreatesThePresenterThenStopsAtTheHiddenColour() throws Exception {
        assertTrue(openFailure instanceof StringIndexOutOfBoundsException);
        assertEquals("", page.tvNewUserSignTips.getText().toString());
        load();
        assertFalse(ShadowDialog.getLatestDialog() instanceof CoinGainDialog);
        // Compared without toString, so this passes only if the view holds a String itself,
        // because String.equals accepts only Strings.
        assertEquals("62000", page.tvCoin.getText());
        assertEquals("300", page.tvTodayCoin.getText().toString());
        assertEquals("20000", page.tvCoinAllReward.getText().toString());
        assertEquals(2, page.activityEntranceConfigView.getChildCount());
        View first = page.llWithdrawContent.getChildAt(0);
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_withdraw_money)).getText().toString());
        assertEquals("10000", ((TextView) first.findViewById(R.id.tv_paid_coin)).getText().toString());
        // The first option carries the show flag, so its subscript is visible; the second is
        // INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_subscript).getVisibility());
        assertEquals(View.INVISIBLE, page.llWithdrawContent.getChildAt(1).findViewById(R.id.iv_subscript).getVisibility());
    }

    @Test
    public void withdrawDeductsTheCoinsThenTooFewCoinsGivesTheTaskDialog() throws Exception {
        load();
        // Option 1 is 5 yuan for 50000 coins: 62000 - 50000 leaves 12000.
        withdraw(1, () -> "12000".equals(page.tvCoin.getText()));
        assertEquals(12000, server.coin);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertEquals("12000", page.tvCoin.getText());
        // A second try with 12000 coins against the 50000 needed gets NOT_ENOUGH_COINS, which
        // opens the task dialog, and the server's count stays at 1.
        withdraw(1, () -> false);
        assertEquals("去首页赚取更多金豆", text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_message));
        assertEquals(1, server.todayCount);
    }

    @Test
    public void serverLimitsGiveTheirDialogs() throws Exception {
        load();
        // With 8 of 10 yuan used, 5 more would make 13, so the server answers MONEY_LIMIT with
        // leftLimit 5, withdrawMaxDaily 2 and maxMoney 10, which the dialog shows as 8/10.
        server.todayMoney = 8;
        withdraw(1, () -> false);
        assertEquals("剩余提现额度不满5", text(ShadowDialog.getLatestDialog(), R.id.tv_limit_title));
        assertEquals("8/10元", text(ShadowDialog.getLatestDialog(), R.id.tv_limit_progress));
        // The server checks the count before the money, so three withdrawals give COUNT_LIMIT even
        // though the money limit also applies; neither refusal takes coins.
        server.todayCount = 3;
        withdraw(1, () -> false);
        assertEquals("今天的提现额已满，请明天再来", text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_title));
        assertEquals(62000, server.coin);
    }

    @Test
    public void newUserOptionBeforeTwoSignInsShowsTheTipAndDoesNotWithdraw() throws Exception {
        load();
        // Option 0 carries the show flag and the account has one sign-in; the tip appears on the
        // click itself, so no waiting is needed, and no withdrawal reaches the server.
        withdraw(0, () -> true);
        assertEquals(View.VISIBLE, page.rlNewUserWithdrawTips.getVisibility());
        assertEquals("快速提现1元说明", page.tvTips.getText().toString());
        assertEquals(0, server.todayCount);
    }

    @Test
    public void inviteCodeNeedsSignInRefusesAnEmptyCodeAndRefreshesOnSuccess() throws Exception {
        load();
        page.tvEnterInviteCode.performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof InviteCodeDialog);

        // Storing a token under the login keys makes the next click count as signed in.
        activity.getSharedPreferences(LoginChecker.PREFS, Context.MODE_PRIVATE).edit().putString(LoginChecker.KEY_TOKEN, "signed-in").commit();
        shadowOf(Looper.getMainLooper()).idle();
        page.tvEnterInviteCode.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_invite_submit).performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_invite_code)).setText("A1B2C3");
        dialog.findViewById(R.id.tv_invite_submit).performClick();
        // The account is fetched again with showInvitedCodeButton false, which hides the entry.
        waitUntil(() -> page.tvEnterInviteCode.getVisibility() == View.GONE);
        assertEquals(View.GONE, page.tvEnterInviteCode.getVisibility());
        assertEquals("+1000", text(ShadowDialog.getLatestDialog(), R.id.tv_coin_gain));
    }

    @Test
    public void serverDownGivesTheNetworkErrorToast() throws Exception {
        // With the server stopped before loading, the connection fails and the page shows its
        // network error toast.
        server.stop();
        page.setUserVisibleHint(true);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络出错，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
