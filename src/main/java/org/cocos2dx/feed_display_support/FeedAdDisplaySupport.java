/*
 * Loads native feed ads per position string into a caller-supplied container, parks each loaded ad
 * view off-screen and invisible, and moves it into place on request. loadAdView creates or reuses
 * one worker per position, and its listener reports events to the callback as JSON strings
 * carrying the position and a status code. After a load it also reports the laid-out width and
 * height. showAdView acts only once the position's loaded flag is true and places the view at the
 * given x and y, while hideAdView sets the view GONE. destroy() sets a flag that later callbacks
 * and Runnables check, then empties the container and the worker map.
 */
package org.cocos2dx.feed_display_support;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.xmiles.sceneadsdk.core.a_2;
import com.xmiles.sceneadsdk.core.b_2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息流广告管理类
 */
public class FeedAdDisplaySupport {
    private static final String TAG = "FeedAdDisplaySupport";
    private ViewGroup mAdsContainer;
    /**
     * Set only by destroy() and never reset; it is checked by onAdLoaded, onAdFailed and the show
     * and hide Runnables.
     */
    private boolean isDestory;
    private Activity mContext;
    /**
     * Worker per position key; an entry lives until destroy() clears the map, so repeated loads
     * for one position reuse the same worker.
     */
    private HashMap<String, a_2> mAdWorkersForNative = new HashMap<>();
    /**
     * Loaded flag per position; loadAdView writes it before storing a worker, so any position that
     * has a worker also has a flag, and the unboxing in showAdView always finds a value.
     */
    private HashMap<String, Boolean> mAdLoadedForNative = new HashMap<>();

    public FeedAdDisplaySupport(ViewGroup container, Activity activity) {
        this.mAdsContainer = container;
        this.mContext = activity;
    }

    /**
     * 加载广告
     */
    public void loadAdView(final JSONObject adParam, final IFeedAdCallBack handler) throws JSONException {
        if (adParam == null) {
            return;
        }

        if (mContext == null) {
            return;
        }

        final String position = adParam.optString("position");
        // A missing width gives 0, which later selects MATCH_PARENT.
        final int width = adParam.optInt("width");
        // One result object per call, shared by all of this call's callbacks; each put overwrites
        // status, and width and height, once added, stay in later messages.
        final JSONObject result = new JSONObject();
        result.put("position", position);
        a_2 adWorker = mAdWorkersForNative.get(position);
        // Reset before loading, so showAdView ignores this position until onAdLoaded fires again,
        // even if an earlier load succeeded.
        mAdLoadedForNative.put(position, false);
        if (adWorker == null) {
            // On the first load for a position, a fresh FrameLayout goes into a new b_2, which is
            // given to the new worker; later loads reuse both.
            FrameLayout view = new FrameLayout(mContext);
            b_2 adContainer = new b_2();
            adContainer.a(view);
            adWorker = new a_2(mContext, position, adContainer);
            mAdWorkersForNative.put(position, adWorker);
        }
        // A new listener holding this call's result and handler is attached on every call, before
        // a() is invoked on the worker.
        adWorker.a(new com.xmiles.sceneadsdk.ad.d.b_2() {
            @Override
            public void onAdLoaded() {
                if (isDestory) {
                    return;
                }
                mAdLoadedForNative.put(position, true);
                try {
                    result.put("status", 1);
                } catch (JSONException e) {
                }
                com.xmiles.sceneadsdk.g.a_2.b(TAG, "onAdLoaded");
                if (handler != null) {
                    handler.call(result.toString());
                }

                // The worker is looked up again rather than captured, so this stops if destroy()
                // has cleared the map.
                a_2 adWorker = mAdWorkersForNative.get(position);
                if (adWorker == null) {
                    return;
                }

                b_2 adContainer = adWorker.g();
                final ViewGroup container = mAdsContainer;
                if (container == null) {
                    return;
                }

                if (adContainer == null) {
                    return;
                }

                ViewGroup adView = adContainer.a();
                if (adView == null) {
                    return;
                }

                // 将视图添加到容器中
                if (adView.getParent() == null) {
                    // The view is attached only when it has no parent, so reloads keep the
                    // instance already in the container; addView with a width gives it layout
                    // params, which the next lines rely on.
                    container.addView(adView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                adView.removeAllViews();
                ViewGroup.LayoutParams containerLayoutParams = adView.getLayoutParams();
                // Example: width 320 keeps 320 px; width 0 or a negative value becomes
                // MATCH_PARENT.
                containerLayoutParams.width = width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT;
                adView.setLayoutParams(containerLayoutParams);
                adWorker.e();
                // It stays INVISIBLE rather than GONE so it is still laid out, and it is shifted
                // right by screen width plus 100 (a 1080 px screen gives 1180) so it sits past the
                // right edge until showAdView.
                adView.setVisibility(View.INVISIBLE);
                adView.animate().translationX(ScreenUtils.getScreenWidth() + 100).setDuration(0).start();

                // Runs after layout, so getWidth() and getHeight() hold the laid-out size; status 9
                // tells the caller the size of the ad.
                adView.post(() -> { // 这个视图有宽高了。就上报一下
                    try {
                        // 如果宽高有了就上报一下
                        result.put("status", 9);
                        // After this, width and height remain in result, so later status messages
                        // such as 4 or 6 also carry them.
                        result.put("width", adView.getWidth());
                        int height = adView.getHeight();
                        result.put("height", height);
                        com.xmiles.sceneadsdk.g.a_2.b(TAG, "信息流宽高确认了, 广告位： " + position + ", 宽：" + adView.getWidth() + ", 高：" + height);
                        if (handler != null) {
                            handler.call(result.toString());
                        }
                    } catch (JSONException e) {
                    }
                });
            }

            @Override
            public void onAdFailed(String s) {
                // A failure after destroy() is not reported.
                if (isDestory) {
                    return;
                }
                try {
                    result.put("status", 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (handler != null) {
                    handler.call(result.toString());
                }
                com.xmiles.sceneadsdk.g.a_2.b(TAG, "onAdFailed " + s);
            }

            @Override
            public void onAdClicked() {
                // Click, show and close are reported without the isDestory check.
                try {
                    result.put("status", 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (handler != null) {
                    handler.call(result.toString());
                }
                com.xmiles.sceneadsdk.g.a_2.b(TAG, "onAdClicked");
            }

            @Override
            public void onAdShowed() {
                try {
                    result.put("status", 4);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (handler != null) {
                    handler.call(result.toString());
                }
                com.xmiles.sceneadsdk.g.a_2.b(TAG, "onAdShowed");
            }

            @Override
            public void onAdClosed() {
                try {
                    result.put("status", 6);
                } catch (JSONException e) {
                }
                if (handler != null) {
                    handler.call(result.toString());
                }
                com.xmiles.sceneadsdk.g.a_2.b(TAG, "onAdClosed");
            }
        });
        adWorker.a();
    }

    /**
     * This needs an earlier loadAdView for the same position whose onAdLoaded has fired; otherwise
     * it returns without effect.
     */
    public void showAdView(JSONObject adParam) throws JSONException {
        if (adParam == null) {
            return;
        }
        final int x = adParam.optInt("x");
        final int y = adParam.optInt("y");
        final String position = adParam.optString("position");
        final a_2 adWorker = mAdWorkersForNative.get(position);
        if (adWorker == null) {
            return;
        }
        // The flag is false between a load call and its onAdLoaded, and it stays false after a
        // failure.
        if (!mAdLoadedForNative.get(position)) {
            return;
        }
        com.xmiles.sceneadsdk.j.a_2.a(new Runnable() {
            @Override
            public void run() {
                // isDestory is read again when the Runnable runs, because destroy() may be called
                // in between.
                if (isDestory) {
                    return;
                }
                b_2 adContainer = adWorker.g();
                if (adContainer == null) {
                    return;
                }
                ViewGroup adView = adContainer.a();
                if (adView != null) {
                    // With zero duration, x() and y() set the position at once and override the
                    // off-screen translationX from the load; e.g. x=50 puts the left edge 50 px
                    // from the parent's left.
                    adView.animate().setDuration(0).x(x).y(y).start();
                    adView.setVisibility(View.VISIBLE);
                }

            }
        }, false);
    }

    /**
     * 隐藏原生广告
     */
    public void hideAdView(JSONObject jsonObject) throws JSONException {
        com.xmiles.sceneadsdk.j.a_2.a(new Runnable() {
            @Override
            public void run() {
                if (isDestory) {
                    return;
                }
                if (mAdWorkersForNative == null) {
                    return;
                }
                // The position is read inside the Runnable, when it runs.
                final String position = jsonObject.optString("position");
                a_2 adWorker = mAdWorkersForNative.get(position);
                if (adWorker == null) {
                    return;
                }
                b_2 adContainer = adWorker.g();
                ViewGroup adView = adContainer.a();
                if (adView == null) {
                    return;
                }
                // GONE, unlike the INVISIBLE parking used on load, drops the view from layout;
                // showAdView sets it VISIBLE again.
                adView.setVisibility(View.GONE);
            }
        }, false);


    }

    /**
     * The flag is set first so that pending callbacks and Runnables bail out; loaded flags are
     * kept, but showAdView stops at the missing worker.
     */
    public void destroy() {
        isDestory = true;
        if (mAdsContainer != null) {
            mAdsContainer.removeAllViews();
        }
        mAdsContainer = null;

        if (mAdWorkersForNative != null) {
            mAdWorkersForNative.clear();
        }
    }

}
