// Stand-in for the Sigmob ad network's SDK (the ad network is not rebuilt): the strategy server is replaced by a JSON
// document at the strategy URL, {"placementId": [{"platform": "...", "options": {...}}, ...]}, read off
// the main thread. Unreachable gives "600100"; no strategy for the placement gives "600103".
package com.sigmob.sdk.base.strategy;

import android.os.Handler;
import android.os.Looper;

import com.sigmob.sdk.base.common.AdFormat;
import com.sigmob.sdk.base.models.AdStrategy;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class StrategyLoader {

    public static void loadStrategy(String url, AdFormat format, String placementId, String userId, StrategyCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String document;
            try (InputStream in = new URL(url).openStream()) {
                document = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            } catch (Exception e) {
                main.post(() -> callback.onStrategyFailed(placementId, new Error("600100")));
                return;
            }
            List<AdStrategy> strategies = new ArrayList<>();
            try {
                JSONArray list = new JSONObject(document).optJSONArray(placementId);
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    Map<String, Object> options = new HashMap<>();
                    JSONObject json = item.optJSONObject("options");
                    if (json != null) {
                        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            options.put(key, json.get(key));
                        }
                    }
                    strategies.add(new AdStrategy(item.optString("platform", null), options));
                }
            } catch (Exception e) {
                strategies.clear();
            }
            if (strategies.isEmpty()) {
                main.post(() -> callback.onStrategyFailed(placementId, new Error("600103")));
            } else {
                main.post(() -> callback.onStrategyLoaded(strategies, placementId));
            }
        }).start();
    }
}
