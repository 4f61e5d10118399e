/*
 * Withdrawal options parsed from server JSON. fromJson turns each "withdrawList" element into a
 * WithdrawListBean carrying money, coin and show. The list stays null when the key is missing or
 * not an array, and each element is expected to be an object. Absent fields read as 0 or false.
 */
package com.quavafen.stepaward.business.net.bean.account;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现配置
 */
public class WithdrawConfig {
    private List<WithdrawListBean> withdrawList;

    public static WithdrawConfig fromJson(JSONObject json) {
        WithdrawConfig config = new WithdrawConfig();
        JSONArray list = json.optJSONArray("withdrawList");
        if (list != null) {
            // A fresh list is made only when the array exists, so an empty array gives an empty
            // list, not null.
            config.withdrawList = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                WithdrawListBean bean = new WithdrawListBean();
                bean.money = item.optInt("money");
                bean.coin = item.optInt("coin");
                bean.show = item.optBoolean("show");
                config.withdrawList.add(bean);
            }
        }
        return config;
    }

    public List<WithdrawListBean> getWithdrawList() {
        return withdrawList;
    }

    /**
     * 一个提现额度；show为新用户额度
     */
    public static class WithdrawListBean {
        /**
         * Kept as the server's integers with no unit conversion; the same holds for coin.
         */
        private int money;
        private int coin;
        private boolean show;

        public int getMoney() {
            return money;
        }

        public int getCoin() {
            return coin;
        }

        public boolean isShow() {
            return show;
        }
    }
}
