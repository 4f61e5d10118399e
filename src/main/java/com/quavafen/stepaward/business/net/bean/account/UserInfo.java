/*
 * Account data parsed once from a server JSON object by fromJson and then read through getters.
 * The opt* calls turn missing numeric keys into 0 and a missing boolean into false. The entrance
 * list is built only when "myViewConfigList" is an array. As a result, getMyViewConfigList returns
 * null when that key is absent and an empty list when the array is empty.
 */
package com.quavafen.stepaward.business.net.bean.account;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户信息
 */
public class UserInfo {
    private int coin;
    private int todayCoin;
    private int totalAddCoin;
    private int signCount;
    private boolean showInvitedCodeButton;
    private List<MyViewConfig> myViewConfigList;

    public static UserInfo fromJson(JSONObject json) {
        UserInfo info = new UserInfo();
        info.coin = json.optInt("coin");
        info.todayCoin = json.optInt("todayCoin");
        info.totalAddCoin = json.optInt("totalAddCoin");
        info.signCount = json.optInt("signCount");
        info.showInvitedCodeButton = json.optBoolean("showInvitedCodeButton");
        JSONArray list = json.optJSONArray("myViewConfigList");
        // A missing or non-array value leaves the list null rather than empty.
        if (list != null) {
            info.myViewConfigList = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                MyViewConfig config = new MyViewConfig();
                // Each element is expected to be a JSON object. A missing title reads as an empty
                // string, not null.
                config.title = list.optJSONObject(i).optString("title");
                info.myViewConfigList.add(config);
            }
        }
        return info;
    }

    public int getCoin() {
        return coin;
    }

    public int getTodayCoin() {
        return todayCoin;
    }

    public int getTotalAddCoin() {
        return totalAddCoin;
    }

    public int getSignCount() {
        return signCount;
    }

    public boolean isShowInvitedCodeButton() {
        return showInvitedCodeButton;
    }

    public List<MyViewConfig> getMyViewConfigList() {
        return myViewConfigList;
    }

    /**
     * 一个活动入口
     */
    public static class MyViewConfig {
        /**
         * Set only by fromJson, since there is no setter.
         */
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
