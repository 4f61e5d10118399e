/*
 * Reports login state from the token stored in the private "account" preferences.
 */
package com.quavafen.stepaward.business.account;

import android.content.Context;
import android.text.TextUtils;

/**
 * 登录状态：登录后保存的token，未登录时为空
 */
public class LoginChecker {
    public static final String PREFS = "account";
    public static final String KEY_TOKEN = "token";

    public static boolean isLoggedIn(Context context) {
        // A missing key yields null, and isEmpty treats null and "" alike, so both mean logged
        // out.
        return !TextUtils.isEmpty(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, null));
    }
}
