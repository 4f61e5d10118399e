/*
 * Loads and shows rewarded video ads per position string, reporting each listener event to a
 * callback as JSON with the position and a status code from 1 to 9. loadAdSdk builds one worker
 * per position on first use, giving it a listener, marks the position not loaded and calls a() on
 * the worker. Only onAdLoaded changes state, setting the flag to true. showAd acts only for a
 * loaded position, and it calls e() on the worker inside a Runnable that checks the flag set by
 * destroy().
 */
package org.cocos2dx.feed_display_support;

import android.app.Activity;

import com.xmiles.sceneadsdk.core.a_2;
import com.xmiles.sceneadsdk.core.c;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdSupport {

    private static final String TAG = "VideoAdSupport";
    private boolean isDestory;

    /**
     * Worker per position, kept for the life of the object; destroy() does not clear it.
     */
    HashMap<String, a_2> mAdWorkers = new HashMap<>();
    /**
     * The flag is written before a worker is stored, so the unboxing in showAd finds a value for
     * any position that has a worker.
     */
    HashMap<String, Boolean> mAdLoaded = new HashMap<>();
    private Activity mContext;
    public VideoAdSupport(Activity activity) {
        mContext = activity;
    }

    /**
     * 加载激励视频广告
     */
    public void loadAdSdk(JSONObject object, IFeedAdCallBack handler) throws JSONException {
        if (object == null) {
            return;
        }

        if (mAdWorkers == null) {
            return;
        }

        final String position = object.optString("position");
        // One result object per call; its status is overwritten by each event.
        final JSONObject result = new JSONObject();
        result.put("position", position);
        a_2 adWorker = mAdWorkers.get(position);
        // Reset on every load, so a position already shown stays blocked until onAdLoaded fires
        // again.
        mAdLoaded.put(position, false);
        if (adWorker == null) {
            // The listener is built only here, so every later load of this position reports
            // through the handler and result of its first call; handler is called without a null
            // check.
            adWorker = new a_2(mContext, position, null, new c() {
                @Override
                public void onAdLoaded() {
                    mAdLoaded.put(position, true);
                    com.xmiles.sceneadsdk.g.a_2.b(TAG, "onAdLoaded");
                    try {
                        result.put("status", 1);
                        handler.call(result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailed(String s) {
                    com.xmiles.sceneadsdk.g.a_2.b(TAG, "onAdFailed " + s);
                    try {
                        // Status codes: 2 failed, 3 clicked, 4 showed, 5 show failed, 6 closed, 7
                        // video finished, 8 stimulate success, 9 reward finished.
                        result.put("status", 2);
                        handler.call(result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClicked() {
                    com.xmiles.sceneadsdk.g.a_2.b(TAG, "onAdClicked");
                    try {
                        result.put("status", 3);
                        handler.call(result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdShowed() {
                    com.xmiles.sceneadsdk.g.a_2.b(TAG, "onAdShowed");
                    try {
                        result.put("status", 4);
                        handler.call(result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdShowFailed() {
                    com.xmiles.sceneadsdk.g.a_2.b(TAG, "onAdShowFailed");
                    try {
                        result.put("status", 5);
                        handler.call(result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClosed() {
                    com.xmiles.sceneadsdk.g.a_2.b(TAG, "onAdClosed");
                    try {
                        result.put("status", 6);
                        handler.call(result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onVideoFinish() {
                    com.xmiles.sceneadsdk.g.a_2.b(TAG, "onVideoFinish");
                    try {
                        result.put("status", 7);
                        handler.call(result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStimulateSuccess() {
                    com.xmiles.sceneadsdk.g.a_2.b(TAG, "onStimulateSuccess");
                    try {
                        result.put("status", 8);
                        handler.call(result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRewardFinish() {
                    com.xmiles.sceneadsdk.g.a_2.b(TAG, "onRewardFinish");
                    try {
                        result.put("status", 9);
                        handler.call(result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            mAdWorkers.put(position, adWorker);
        }
        // This runs for both new and reused workers.
        adWorker.a();
    }

    public void showAd(JSONObject jsonObject) throws JSONException{

        if (mAdWorkers == null) {
            return;
        }
        final String position = jsonObject.optString("position");
        final a_2 adWorker = mAdWorkers.get(position);
        if (adWorker == null) {
            return;
        }
        // The flag stays true after showing and is cleared only by the next loadAdSdk call.
        if(!mAdLoaded.get(position)) {
            return;
        }
        com.xmiles.sceneadsdk.j.a_2.a(new Runnable() {
            @Override
            public void run() {
                if (isDestory) {
                    return;
                }

                adWorker.e();
            }
        },false);
    }

    public void destroy() {
        // Only showAd's Runnable reads this flag; the listener callbacks keep reporting.
        isDestory = true;
    }
}
