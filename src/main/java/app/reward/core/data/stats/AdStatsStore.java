/*
 * Persists per-slot ad counters in the "ad_stats" preferences under keys made of slot and field,
 * so slot 7's display count is stored under "7.display". getStats rereads all seven values, using
 * 0 when one is absent, caches the new object for that slot and returns it. The caller changes its
 * fields and then calls saveStats with the same slot, which writes that cached object back.
 * Calling getStats again replaces the cached object, so edits made to an earlier one are no longer
 * saved.
 */
package app.reward.core.data.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.tmsdk.TMSDKContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 按广告位保存统计，重启后仍在
 */
public class AdStatsStore {
    private static final String PREFS = "ad_stats";
    private final Map<Integer, AdStats> stats = new HashMap<>();

    public static class Singleton {
        /**
         * Created the first time Singleton is used; class initialization runs once even with
         * concurrent callers.
         */
        public static final AdStatsStore INSTANCE = new AdStatsStore();
    }

    private SharedPreferences prefs() {
        // The SDK context must already hold an application context when either method runs.
        return TMSDKContext.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 读出广告位的统计，改动后用saveStats保存
     */
    public synchronized AdStats getStats(int slot) {
        SharedPreferences prefs = prefs();
        AdStats adStats = new AdStats();
        adStats.displayCount = prefs.getInt(slot + ".display", 0);
        adStats.clickCount = prefs.getInt(slot + ".click", 0);
        adStats.downloadStartCount = prefs.getInt(slot + ".downloadStart", 0);
        adStats.downloadSuccessCount = prefs.getInt(slot + ".downloadSuccess", 0);
        adStats.installCount = prefs.getInt(slot + ".install", 0);
        adStats.openCount = prefs.getInt(slot + ".open", 0);
        adStats.submitCount = prefs.getInt(slot + ".submit", 0);
        stats.put(slot, adStats);
        return adStats;
    }

    public synchronized void saveStats(int slot) {
        AdStats adStats = stats.get(slot);
        // Without an earlier getStats for this slot there is nothing cached, and the call does
        // nothing.
        if (adStats == null) {
            return;
        }
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        prefs().edit()
                .putInt(slot + ".display", adStats.displayCount)
                .putInt(slot + ".click", adStats.clickCount)
                .putInt(slot + ".downloadStart", adStats.downloadStartCount)
                .putInt(slot + ".downloadSuccess", adStats.downloadSuccessCount)
                .putInt(slot + ".install", adStats.installCount)
                .putInt(slot + ".open", adStats.openCount)
                .putInt(slot + ".submit", adStats.submitCount)
                .apply();
    }
}
