/*
 * Opens the sign-in page through ARouter, passing the caller's source as the "source" string
 * extra.
 */
package com.quavafen.stepaward.business.sign;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 打开签到页面
 */
public class SignNavigator {
    public static final String SIGN_PAGE = "/sign/SignPage";

    public static void openSign(Context context, String source) {
        // The route string must match the path the sign page registers with ARouter.
        ARouter.getInstance().build(SIGN_PAGE).withString("source", source).navigation(context);
    }
}
