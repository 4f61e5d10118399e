/*
 * Joins the parts with single spaces into one debug message, so log("T", "a", 1, null) logs "a 1
 * null"; error passes the message and throwable to Log.e.
 */
package app.reward.core.util;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

    public static void log(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        Log.d(tag, sb.toString());
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
