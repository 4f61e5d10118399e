/*
 * Keeps the downloaded apk path in the "upgrade_app" preferences, returning an empty string when
 * none is stored. It also starts the system installer for a path and reads the app icon and label
 * used in notifications.
 */
package com.obbevan.upgradeapp.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 升级用到的应用工具
 */
public class AppUtils {
    private static final String PREFS = "upgrade_app";
    private static final String KEY_APK_PATH = "apkPath";

    public static void saveApkPath(Context context, String path) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_APK_PATH, path).apply();
    }

    public static String getApkPath(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_APK_PATH, "");
    }

    /**
     * 启动系统安装程序安装apk，7.0起经FileProvider提供文件
     */
    public static void installApk(String path, Context context) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a context that is not an activity, and the read grant lets
        // the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static int getAppIcon(Context context) {
        // This is 0 when the app declares no icon.
        return context.getApplicationInfo().icon;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
