/*
 * Static checks on the current user that use the application context, so callers need no Context.
 */
package com.quavafen.stepaward.business.user;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.quavafen.stepaward.business.account.LoginChecker;

/**
 * 当前用户
 */
public class UserManager {
    public static final String KEY_SPECIAL_USER = "specialUser";

    public static boolean isLoggedIn() {
        return LoginChecker.isLoggedIn(Utils.getApp());
    }

    public static boolean isSpecialUser() {
        // Reads a boolean flag from the same "account" preferences that hold the login token; an
        // absent flag means false.
        return Utils.getApp().getSharedPreferences(LoginChecker.PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SPECIAL_USER, false);
    }
}
