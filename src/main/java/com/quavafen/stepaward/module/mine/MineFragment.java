/*
 * Shows the signed-in user's coin balance, today's and total coin counts, configured activity
 * entries and a row of withdraw options, and routes taps to sign-in, withdraw records, settings,
 * rules, invite code and withdrawal. Data loads go through MinePresenter on every resume and
 * whenever the page becomes visible after its layout was requested. The presenter answers through
 * the MineView callbacks showUserInfo and showWithdrawConfig, which fill the views. The user info
 * from the last answer is kept and later decides whether a tapped withdraw option shows the
 * new-user tip, calls the presenter's withdraw, or opens the earn-more dialog. Coin increases seen
 * while visible are animated through CoinGainDialog.
 */
package com.quavafen.stepaward.module.mine;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.base.utils.ToastUtils;
import com.quavafen.stepaward.base.view.dialog.AlertDialogBuilder;
import com.quavafen.stepaward.base.view.dialog.DialogClickListener;
import com.quavafen.stepaward.business.account.LoginChecker;
import com.quavafen.stepaward.business.consts.RuleKeys;
import com.quavafen.stepaward.business.fragment.BaseSimpleFragment;
import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.quavafen.stepaward.business.sign.SignNavigator;
import com.quavafen.stepaward.business.statistics.StatisticsUtils;
import com.quavafen.stepaward.business.user.UserManager;
import com.quavafen.stepaward.business.net.UrlHelper;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.net.bean.account.WithdrawConfig;
import com.quavafen.stepaward.module.dialog.CoinGainDialog;
import com.quavafen.stepaward.module.dialog.withdraw.WithdrawLimitDialog;
import com.quavafen.stepaward.module.invite.InviteCodeDialog;
import com.quavafen.stepaward.module.mine.presenter.MinePresenter;
import com.quavafen.stepaward.module.mine.view.ActivityEntranceConfigView;
import com.quavafen.stepaward.module.mine.view.MineView;
import com.xmiles.sceneadsdk.core.b_2;
import com.xmiles.sceneadsdk.view.ticker.TickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面
 * 1、显示我的账户信息
 * 2、提供可以提现的入口
 * 3、设置入口
 */
public class MineFragment extends BaseSimpleFragment implements MineView {

    public static boolean needRefresh;

    @BindView(R.id.iv_gold_pig_award)
    ImageView ivGoldPigAward;
    @BindView(R.id.iv_red_package)
    ImageView ivRedPackage;
    @BindView(R.id.tv_mine_title)
    TextView tvMineTitle;
    @BindView(R.id.fl_ad_container)
    FrameLayout flAdContainer;
    @BindView(R.id.ll_withdraw_content)
    LinearLayout llWithdrawContent;
    @BindView(R.id.tv_new_user_sign_tips)
    TextView tvNewUserSignTips;
    @BindView(R.id.tv_enter_invite_code)
    TextView tvEnterInviteCode;

    /**
     * 新用户签到提现提示
     */
    @BindView(R.id.rl_new_user_withdraw_tips)
    RelativeLayout rlNewUserWithdrawTips;

    /**
     * 金币数量
     */
    @BindView(R.id.tv_coin)
    TickerView tvCoin;

    /**
     * 交易金额
     */
    @BindView(R.id.tv_transfer_money)
    TextView tvTransferMoney;

    /**
     * 快速提现说明
     */
    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * 今日金币
     */
    @BindView(R.id.tv_today_coin)
    TextView tvTodayCoin;

    /**
     * 累计金币
     */
    @BindView(R.id.tv_coin_all_reward)
    TextView tvCoinAllReward;

    /**
     * 去签到按钮
     */
    @BindView(R.id.tv_go_sign)
    TextView tvGoSign;

    @BindView(R.id.ll_red_package_box)
    LinearLayout llRedPackageBox;

    @BindView(R.id.activity_entrance_config)
    ActivityEntranceConfigView activityEntranceConfigView;

    /**
     * Latest user info from showUserInfo; null until the first answer, and while null a withdraw
     * tap requests no withdrawal.
     */
    private UserInfo userInfo;

    /**
     * Set to true in getLayoutId and back to false in onDestroy; setUserVisibleHint refreshes and
     * loads ads only while it is true, so a visibility hint that arrives before the layout exists
     * does nothing.
     */
    boolean viewCreated = false;
    /**
     * Coin count last shown in tvCoin; the gain dialog displays the difference between a new
     * balance and this value.
     */
    private int lastCoin = 0;
    /**
     * True until the first showUserInfo call with non-null info, so the first balance is shown
     * directly without a gain dialog.
     */
    private boolean firstCoinLoad = true;
    /**
     * Kept from setUserVisibleHint; while false, showUserInfo leaves tvCoin and lastCoin untouched
     * after the first load, so a gain made while hidden is animated on the next visible load.
     */
    private boolean isVisibleToUser;

    /**
     * Delegates to newMinePresenter; the presenter field is cast to MinePresenter throughout this
     * class, so an override must still return a MinePresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newMinePresenter();
    }

    @Override
    protected int getLayoutId() {
        viewCreated = true;
        return R.layout.fragment_mine;
    }

    protected MinePresenter newMinePresenter() {
        return new MinePresenter(getContext(), this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
    }

    @Override
    public void onResume() {
        // Reloads user info and withdraw options each time the fragment resumes, including on
        // return from the screens opened here.
        super.onResume();
        refreshData();
    }

    /**
     * Unlike onResume, this path also reloads the ad, and only when the fragment becomes visible
     * after its layout was requested.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (!isVisibleToUser || !viewCreated) {
            return;
        }
        refreshData();
        loadAd();
    }

    /**
     * Both requests go through the presenter, whose answers arrive in showUserInfo and
     * showWithdrawConfig; called from onResume, visibility changes and after a successful invite
     * code.
     */
    private void refreshData() {
        ((MinePresenter) presenter).loadUserInfo();
        ((MinePresenter) presenter).loadWithdrawConfig();
    }

    private com.xmiles.sceneadsdk.core.a_2 adManager;
    private b_2 sceneAdView;

    /**
     * Each call builds a fresh ad manager around sceneAdView, which initViews attaches to
     * flAdContainer, so initViews must run before this. When an earlier manager exists, the
     * current children of flAdContainer are captured and removed only inside onAdLoaded; the
     * failure callbacks remove nothing, so the old ad stays in place.
     */
    private void loadAd() {
        List<View> views = new ArrayList<>();

        // keep the old ad views until the new ad is loaded
        if (adManager != null) {
            adManager.h();
            for (int i = 0; i < flAdContainer.getChildCount(); i++) {
                views.add(flAdContainer.getChildAt(i));
            }
        }

        adManager = new com.xmiles.sceneadsdk.core.a_2(getActivity(), "147", sceneAdView, new com.xmiles.sceneadsdk.ad.d.b_2() {
            @Override
            public void onAdLoaded() {
                // views holds only children present before this load started, so views added for
                // the new ad are not removed.
                for (int i = 0; i < views.size(); i++) {
                    flAdContainer.removeView(views.get(i));
                }

                adManager.e();
            }

            @Override
            public void onAdFailed(String s) {

            }

            @Override
            public void onAdShowFailed() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onVideoFinish() {
                super.onVideoFinish();
            }
        });
        adManager.a();
    }



    @Override
    public void onDestroy() {
        viewCreated = false;
        super.onDestroy();
    }

    @Override
    public void initViews() {
        // Colors characters 6 to 8 of the tip, which is the "2天" part, with an inclusive start and
        // exclusive end.
        SpannableStringBuilder spannableString = new SpannableStringBuilder("新手连续签到2天即可提现");
        ForegroundColorSpan redForegroundColor = new ForegroundColorSpan(Color.parseColor(""));
        spannableString.setSpan(redForegroundColor, 6, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvNewUserSignTips.setText(spannableString);

        // The title is made visible only for logged-in users.
        if (UserManager.isLoggedIn()) {
            tvMineTitle.setText(UserManager.isSpecialUser() ? "" : "");
            tvMineTitle.setVisibility(View.VISIBLE);
        }

        // This ad view is the one loadAd hands to each new ad manager.
        sceneAdView = new b_2();
        sceneAdView.a(flAdContainer);
    }

    @Override
    public void loadUserInfo() {
    }

    @Override
    public void loadWithdrawConfig() {
    }

    @Override
    public void showNetworkError() {
        ToastUtils.show(getContext(), "网络出错，请稍后再试");
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        tvEnterInviteCode.setVisibility(userInfo.isShowInvitedCodeButton() ? View.VISIBLE : View.GONE);
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.din_alternate_bold);
        tvCoin.setTypeface(typeface);
        // Coin display follows three cases. When visible after the first load and the balance
        // rose, the gain dialog shows the difference and sets tvCoin when it finishes; for example
        // lastCoin 1200 and a new balance of 1500 shows 300, then 1500. Otherwise, when visible,
        // the balance is shown directly.
        if (isVisibleToUser && !firstCoinLoad && userInfo != null && userInfo.getCoin() > lastCoin) {
            CoinGainDialog coinGainDialog = new CoinGainDialog(getContext(), (userInfo.getCoin() - lastCoin) + "", tvCoin, new CoinGainDialog.CoinGainListener() {
                @Override
                public void onFinish() {
                    tvCoin.setText(userInfo.getCoin() + "");
                }
            });
            coinGainDialog.show();
            // lastCoin is updated at once, before the dialog finishes, so another refresh in the
            // meantime compares against the new balance.
            lastCoin = userInfo.getCoin();
        } else if (isVisibleToUser) {
            tvCoin.setText(userInfo.getCoin() + "");
            lastCoin = userInfo.getCoin();
        }

        // Runs after the branches above, so on the first load the balance is shown and lastCoin
        // seeded even while hidden; firstCoinLoad is cleared only here.
        if (firstCoinLoad && userInfo != null) {
            lastCoin = userInfo.getCoin();
            firstCoinLoad = false;
            tvCoin.setText(userInfo.getCoin() + "");
        }

        this.userInfo = userInfo;

        // Multiplying by 1.0f forces float division; 25000 coins gives 2.5 instead of the integer
        // result 2.
        float transferMoney = userInfo.getCoin() * 1.0f / 10000;
        tvTransferMoney.setText(String.format("", transferMoney) + "");

        tvTodayCoin.setText(userInfo.getTodayCoin() + "");
        tvCoinAllReward.setText(userInfo.getTotalAddCoin() + "");

        // A null config list hides the whole red-package box; an empty but non-null list still
        // shows it.
        if (userInfo.getMyViewConfigList() != null) {
            llRedPackageBox.setVisibility(View.VISIBLE);
            activityEntranceConfigView.setData(userInfo.getMyViewConfigList());
        }else{
            llRedPackageBox.setVisibility(View.GONE);
        }

    }

    @Override
    public void showWithdrawConfig(WithdrawConfig withdrawConfig) {
        // Posts rendering to the UI thread, so the views are changed there whichever thread
        // delivers the config.
        runOnUiThread(() -> renderWithdrawList(withdrawConfig));
    }

    private void renderWithdrawList(WithdrawConfig withdrawConfig) {
        if (withdrawConfig == null) {
            return;
        }

        List<WithdrawConfig.WithdrawListBean> withdrawList = withdrawConfig.getWithdrawList();
        if (withdrawList == null) {
            return;
        }

        // Clearing first keeps repeated refreshes from stacking duplicate options.
        llWithdrawContent.removeAllViews();
        for (int i = 0; i < withdrawList.size(); i++) {

            WithdrawConfig.WithdrawListBean bean = withdrawList.get(i);
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_withdraw_money, llWithdrawContent, false);

            // Only the first option has the margins from its inflated layout zeroed; later ones
            // keep them.
            if (i == 0) {
                LinearLayout.MarginLayoutParams marginLayoutParams = (LinearLayout.MarginLayoutParams) contentView.getLayoutParams();
                marginLayoutParams.setMargins(0, 0, 0, 0);
            }

            // INVISIBLE rather than GONE keeps the badge's space in each option's layout.
            contentView.findViewById(R.id.iv_subscript).setVisibility(bean.isShow() ? View.VISIBLE : View.INVISIBLE);
            // Copied into a local so the lambda can capture the index.
            int position = i;
            contentView.setOnClickListener(view -> onWithdrawItemSelected(withdrawList, bean, position, view));

            TextView tvWithdrawMoney = contentView.findViewById(R.id.tv_withdraw_money);
            tvWithdrawMoney.setText(bean.getMoney() + "");

            TextView tvPaidCoin = contentView.findViewById(R.id.tv_paid_coin);
            tvPaidCoin.setText(bean.getCoin() + "");
            llWithdrawContent.addView(contentView);
        }
    }

    /**
     * Handles a tap in three steps: the new-user tip, exclusive selection, then a withdrawal or
     * the earn-more dialog.
     */
    private void onWithdrawItemSelected(List<WithdrawConfig.WithdrawListBean> withdrawList, WithdrawConfig.WithdrawListBean bean, int position, View v) {
        if (withdrawList == null || withdrawList.size() == 0) {
            return;
        }

        // True only for an option flagged by isShow, with user info loaded and fewer than 2
        // sign-ins; then the tip naming that option's amount appears unless the tapped option was
        // already selected. In every other case the tip is hidden.
        if (!(!bean.isShow() || userInfo == null || userInfo.getSignCount() >= 2)) {
            if (!v.isSelected()) {
                tvTips.setText(String.format("快速提现%d元说明", withdrawList.get(position).getMoney()));
                rlNewUserWithdrawTips.setVisibility(View.VISIBLE);
            }
        } else {
            rlNewUserWithdrawTips.setVisibility(View.GONE);
        }

        // Every option is cleared before the tapped one is marked, even when no withdrawal
        // follows.
        for (int index = 0; index < llWithdrawContent.getChildCount(); index++) {
            llWithdrawContent.getChildAt(index).setSelected(false);
        }
        v.setSelected(true);

        if (userInfo != null) {
            // A flagged option needs at least 2 sign-ins; then the balance must cover the option's
            // coin price. For example, with 1 sign-in a flagged option only shows the tip; with 2
            // sign-ins and 3000 coins, an option costing 3000 calls withdraw with its money
            // amount, while one costing 5000 opens the earn-more dialog.
            if (!bean.isShow() || userInfo.getSignCount() >= 2) {
                if (userInfo.getCoin() >= withdrawList.get(position).getCoin()) {
                    ((MinePresenter) presenter).withdraw(withdrawList.get(position).getMoney());
                } else {
                    showTaskDialog("", "去首页赚取更多金豆");
                }
            }
        } else {
            ToastUtils.show(getContext(), "");
        }
        
        // Tracked for every tap that passes the empty-list check, whether or not a withdrawal was
        // requested.
        StatisticsUtils.trackEvent("", bean.getMoney() + "");
    }

    @Override
    public void showTaskDialog(String title, String message) {
        AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton("更多赚钱任务", new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();

                        // Sends the user to the main page with tabId 0 after the dialog is
                        // dismissed.
                        ARouter.getInstance().build("/main/MainPage")
                                .withInt("tabId", 0)
                                .navigation();

                        StatisticsUtils.trackEvent("", "");
                    }
                })
                .create().show();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(getContext(), message);
    }

    @Override
    public void showWithdrawLimit(int leftLimit, int withdrawMaxDaily, int maxMoney) {

        String title = "";
        String message = "";
        // A positive withdrawMaxDaily yields a title naming leftLimit; zero or below yields the
        // quota-used-up title.
        if (withdrawMaxDaily > 0) {
            title = "剩余提现额度不满" + leftLimit + "";
            message = "如需提现，请选择其他额度";
        } else {
            title = "今日提现额度已使用完";
            message = "如需提现，请明日再来";
        }

        // The dialog receives maxMoney minus withdrawMaxDaily, then maxMoney; for example maxMoney
        // 10 and withdrawMaxDaily 4 pass 6 and 10.
        WithdrawLimitDialog dialog = new WithdrawLimitDialog(getContext(), title, message, maxMoney - withdrawMaxDaily, maxMoney, "", null);
        dialog.show();
    }

    @Override
    public void showDailyLimitReached() {
        new AlertDialogBuilder(getContext())
                .setTitle("今天的提现额已满，请明天再来")
                .setMessage("如需提现，请明日再来")
                .setCancelable(false)
                .setPositiveButton("", null)
                .create().show();
    }

    @OnClick({R.id.tv_go_sign, R.id.tv_mine_title, R.id.tv_withdraw_records, R.id.iv_setting,
            R.id.tv_withdraw_rule, R.id.tv_enter_invite_code, R.id.tv_new_user_sign})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_go_sign) {
            // Both sign entries, tv_go_sign and tv_new_user_sign, open the same sign page.
            SignNavigator.openSign(getContext(), "");

            StatisticsUtils.trackEvent("", "");
        } else if (R.id.tv_new_user_sign == id) {
            SignNavigator.openSign(getContext(), "");

            StatisticsUtils.trackEvent("", "");
        } else if (R.id.tv_withdraw_records == id) {
            ARouter.getInstance().build("/withdraw/detail").navigation();

            StatisticsUtils.trackEvent("", "");
        } else if (R.id.iv_setting == id) {
            ARouter.getInstance().build("/main/SettingPage").navigation();
            StatisticsUtils.trackEvent("", "");
        } else if (R.id.tv_withdraw_rule == id) {
            ARouter.getInstance().build("/web/CommonWebViewPage")
                    .withString("title", "")
                    .withString("html", UrlHelper.getUrl(RuleKeys.WITHDRAW_RULE)).navigation();
        } else if (R.id.tv_enter_invite_code == id) {
            // Users who are not logged in are sent to login and get no dialog; after a successful
            // code entry, data is reloaded so showUserInfo can update the invite button's
            // visibility and the balances.
            if (!LoginChecker.isLoggedIn(getContext())) {
                ARouter.getInstance().build("/account/login").navigation();
                return;
            }

            InviteCodeDialog inviteCodeDialog = new InviteCodeDialog(getContext());
            inviteCodeDialog.setOnSuccessListener(this::refreshAfterInvite);
            inviteCodeDialog.show();
        }
    }

    private void refreshAfterInvite() {
        refreshData();
    }
}
