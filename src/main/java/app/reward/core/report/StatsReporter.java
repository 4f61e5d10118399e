/*
 * Reports an ad-slot result only as a debug log line with its parts joined by spaces; null extras
 * are logged as an empty last part.
 */
package app.reward.core.report;

import app.reward.core.util.Logger;

import java.util.Map;

/**
 * 上报广告位的请求结果
 */
public class StatsReporter {

    public static void report(String slot, String action, int result, String msg, Map<String, String> extras) {
        Logger.log("StatsReporter", "slot", slot, action, "result", result, msg, extras == null ? "" : extras);
    }
}
