/*
 * Helpers for the ad download flow: installing through the upgrade library's installer, checking
 * whether a package is installed, keeping a per-install account id, and deriving a URL key for
 * file names.
 */
package app.reward.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 广告下载用到的应用工具
 */
public class AppUtils {
    private static final String PREFS = "coin_account";
    private static final String KEY_ACCOUNT_ID = "accountId";

    public static void installApk(Activity activity, String path) {
        com.obbevan.upgradeapp.util.AppUtils.installApk(path, activity);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for a package it cannot find, which is read
        // as not installed.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 本应用在积分服务的账号，首次使用时生成并保存
     */
    public static synchronized String getAccountId(Context context) {
        // synchronized so that two first calls cannot create and store two different ids; the
        // random UUID is kept until the app's data is cleared.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String accountId = prefs.getString(KEY_ACCOUNT_ID, null);
        if (accountId == null) {
            accountId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ACCOUNT_ID, accountId).apply();
        }
        return accountId;
    }

    /**
     * 链接的MD5，用作文件名的一部分
     */
    public static String getUrlKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, ...) reads the 16 digest bytes as a positive number, and %032x pads
            // with leading zeros, so the key is 32 hex digits even when the digest starts with a
            // zero byte.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
