/*
 * Builds a full URL by plain concatenation of a base URL and a path. The base comes from the
 * "server_base_url" setting in private preferences, with the string resource as the fallback.
 */
package com.quavafen.stepaward.business.net;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.quavafen.stepaward.R;

/**
 * 服务器地址：设置"server_base_url"（默认取自资源）加上接口路径
 */
public class UrlHelper {
    public static final String PREFS = "settings";
    public static final String KEY_BASE_URL = "server_base_url";

    public static String getUrl(String key) {
        Context context = Utils.getApp();
        String base = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_BASE_URL, context.getString(R.string.server_base_url));
        // No slash is inserted, so the base must end with one; e.g. base "B/" plus "api/invite"
        // gives "B/api/invite".
        return base + key;
    }
}
