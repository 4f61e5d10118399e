/*
 * Page interface that MinePresenter drives: it calls the hide and show methods on the main thread
 * once a request ends. The two load methods are part of the page's own contract and are not called
 * by the presenter.
 */
package com.quavafen.stepaward.module.mine.view;

import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.net.bean.account.WithdrawConfig;

/**
 * 我的页面，MinePresenter的应答
 */
public interface MineView {
    void loadUserInfo();

    void loadWithdrawConfig();

    void showNetworkError();

    void hideLoading();

    void showUserInfo(UserInfo userInfo);

    void showWithdrawConfig(WithdrawConfig withdrawConfig);

    void showTaskDialog(String title, String message);

    void showToast(String message);

    /**
     * Receives leftLimit, withdrawMaxDaily and maxMoney from a code-2 reply's data, in that order.
     */
    void showWithdrawLimit(int leftLimit, int withdrawMaxDaily, int maxMoney);

    void showDailyLimitReached();
}
