/*
 * Sends an analytics event with a single "value" property through the Sensors Data SDK.
 */
package com.quavafen.stepaward.business.statistics;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点统计
 */
public class StatisticsUtils {

    public static void trackEvent(String event, String value) {
        try {
            SensorsDataAPI.sharedInstance().track(event, new JSONObject().put("value", value));
        } catch (JSONException e) {
            // JSONObject.put throws only for a null key or a non-finite number, so with this fixed
            // key and a String value the catch is not expected to run.
            e.printStackTrace();
        }
    }
}
