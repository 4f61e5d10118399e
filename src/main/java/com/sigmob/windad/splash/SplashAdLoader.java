/*
 * Runs one splash load from start to end. The constructor checks the request, activity, SDK init
 * and consent state, assigns a random load id, then asks StrategyLoader for the placement's
 * strategies. loadAdapters takes the first strategy whose platform maps to a ChannelAdapter class,
 * creates or reuses that adapter with a ChannelCallbackAdapter pointing back here, and calls
 * loadSplash with merged options. Adapter events come back through the AdapterListener methods,
 * which record tracking and notify the SplashListener. Constructor failures reach the listener
 * synchronously, while strategy and adapter failures are posted to the main looper.
 */
package com.sigmob.windad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sigmob.sdk.base.strategy.StrategyCallback;
import com.sigmob.sdk.base.strategy.StrategyLoader;
import com.sigmob.sdk.base.common.AdFormat;
import com.sigmob.sdk.base.common.SdkConfig;
import com.sigmob.sdk.base.common.tracking.AdTracker;
import com.sigmob.sdk.base.common.tracking.TrackAction;
import com.sigmob.sdk.base.common.tracking.TrackEvent;
import com.sigmob.sdk.base.common.logging.SigmobLog;
import com.sigmob.sdk.base.models.AdRequestInfo;
import com.sigmob.sdk.base.models.AdStrategy;
import com.sigmob.windad.ApplicationHolder;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindConsentStatus;
import com.sigmob.windad.rewardvideo.SplashAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class SplashAdLoader implements AdapterListener {

    /**
     * Receives all results. It is assigned only when every check passes, so the constructor's
     * failure path uses the argument instead.
     */
    SplashListener listener;
    private Handler handler;
    private int loadCount;
    /**
     * Every strategy received so far; loadAdapters appends to it and then scans the whole list.
     */
    private List<AdStrategy> strategies;
    /**
     * Adapters already created, keyed by class name, so a later strategy with the same class
     * reuses the instance.
     */
    private Map<String, ChannelAdapter> adapters;
    /**
     * Maps the placement id to the random UUID made for this load; getLoadId and trackError read
     * it back.
     */
    Map<String, String> loadIds;
    AdRequest request;


    public SplashAdLoader(Activity activity, ViewGroup container, AdRequest adRequest, SplashListener listener) {
        String placementId = null;
        WindAdError error = null;

        // Checks run in this order, and the first failure wins: null request, null activity, SDK
        // not initialized, consent denied or unknown inside a GDPR region, then empty placement
        // id. For example, UNKNOW consent outside a GDPR region passes.
        if (adRequest == null) {
            SigmobLog.error("WindAdRequest is null");
            placementId = null;
            error = WindAdError.ERROR_SIGMOB_REQUEST;
        } else if (activity == null) {
            SigmobLog.error("activity is null");
            placementId = adRequest.getPlacementId();
            error = WindAdError.ERROR_SIGMOB_REQUEST;
        } else if (!WindAds.initialized) {
            SigmobLog.error("WindAds not initialize");
            placementId = adRequest.getPlacementId();
            error = WindAdError.ERROR_SIGMOB_NOT_INIT;
        } else if (WindAds.getInstance().getConsentStatus() == WindConsentStatus.DENIED || (WindAds.getInstance().getConsentStatus() == WindConsentStatus.UNKNOW && SdkConfig.getInstance().isGdprRegion())) {
            SigmobLog.error(WindAdError.ERROR_SIGMOB_GDPR_DENIED.toString());
            placementId = adRequest.getPlacementId();
            error = WindAdError.ERROR_SIGMOB_GDPR_DENIED;
        } else {
            // The application holder is filled from the activity before the placement check, so it
            // is set even when the placement turns out to be empty.
            if (ApplicationHolder.getApplication() == null) {
                ApplicationHolder.setApplication(activity.getApplication());
            }
            if (TextUtils.isEmpty(adRequest.getPlacementId())) {
                SigmobLog.error("placementId with WindAdRequest is empty");
                placementId = adRequest.getPlacementId();
                error = WindAdError.ERROR_SIGMOB_REQUEST;
            } else {
                this.listener = listener;
                this.strategies = new ArrayList<>();
                this.adapters = new HashMap<>();
                this.request = adRequest;
                this.loadIds = new HashMap<>();
                this.loadIds.put(adRequest.getPlacementId(), UUID.randomUUID().toString());
                // Created only here, so notifyError and the no-adapter failure, which post through
                // it, are reached only after every check passed.
                this.handler = new Handler(Looper.getMainLooper());
                startRequest(activity, container, adRequest, AdFormat.SPLASH);
                return;
            }
        }

        // placementId is null here when the request itself was null.
        if (listener != null) {
            listener.onSplashAdFailed(error, placementId);
        }

    }


    /**
     * Returns the cached adapter for className if there is one, with the connector and strategy it
     * was first created with. Otherwise the class must extend ChannelAdapter directly; a deeper
     * subclass returns null. A new connector gets this strategy, the request, this loader and the
     * strategy options, and setConnector and setup run before caching. Reflection errors go to the
     * caller.
     */
    private ChannelAdapter initAdapter(AdStrategy adStrategy, String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        ChannelAdapter channelAdapter = adapters.get(className);
        if (channelAdapter != null) {
            SigmobLog.info("find already initialize Adapter: " + adStrategy.getPlatform());
            return channelAdapter;
        }

        Class cls = Class.forName(className);
        if (cls.getSuperclass() == ChannelAdapter.class) {
            ChannelCallbackAdapter channelCallbackAdapter = ChannelCallbackAdapter.create();
            channelCallbackAdapter.setStrategy(adStrategy);
            channelCallbackAdapter.setRequest(request);
            channelCallbackAdapter.setListener(this);

            channelCallbackAdapter.setExtras(adStrategy.getOptions());

            channelAdapter = (ChannelAdapter) cls.newInstance();
            channelAdapter.setConnector(channelCallbackAdapter);
            channelAdapter.setup();

            adapters.put(className, channelAdapter);

            SigmobLog.debug("initializeChannelAdapter: " + adStrategy.getPlatform() + " cls: " + className + "success");
            return channelAdapter;
        } else {
            SigmobLog.error("initializeChannelAdapter: " + adStrategy.getPlatform() + " cls: " + className + " failed!");
            return null;
        }

    }

    private void startRequest(final Activity activity, final ViewGroup container, AdRequest adRequest, AdFormat adFormat) {

        loadCount++;

        // A REQUEST event is tracked before the strategy fetch. A RESPOND event tagged with the
        // load id follows on both success and failure.
        AdTracker.getInstance().track(null, TrackEvent.WIND_INIT, AdFormat.SPLASH, adRequest.getPlacementId(), TrackAction.REQUEST.getValue(), null);

        StrategyLoader.loadStrategy(SdkConfig.getInstance().getStrategyUrl(), adFormat, adRequest.getPlacementId(), adRequest.getUserId(),
                new StrategyCallback() {
                    @Override
                    public void onStrategyLoaded(List<AdStrategy> adStrategies, String placementId) {
                        AdTracker tracker = AdTracker.getInstance();
                        Map<String, String> options = new HashMap<>();
                        options.put("vlist", getLoadId());
                        tracker.track(null, TrackEvent.WIND_INIT, AdFormat.SPLASH, request.getPlacementId(), TrackAction.RESPOND.getValue(), options);

                        loadAdapters(activity, container, adRequest.getTimeout(), adRequest, adStrategies);
                    }

                    @Override
                    public void onStrategyFailed(String placementId, Error error) {
                        SigmobLog.error(error.getMessage());

                        // Messages map as follows: "600100" to ERROR_SIGMOB_NETWORK, "600103" to
                        // ERROR_SIGMOB_STRATEGY_EMPTY, any other message to the WindAdError
                        // constant of that name, and ERROR_SIGMOB_STRATEGY_EMPTY when no constant
                        // matches.
                        WindAdError errorCode = WindAdError.ERROR_SIGMOB_STRATEGY_EMPTY;
                        if (error.getMessage().equals("600100")) {
                            errorCode = WindAdError.ERROR_SIGMOB_NETWORK;
                        } else if (error.getMessage().equals("600103")) {
                            errorCode = WindAdError.ERROR_SIGMOB_STRATEGY_EMPTY;
                        } else {
                            try {
                                errorCode = WindAdError.valueOf(error.getMessage());
                            } catch (Throwable ignore) {
                                ignore.printStackTrace();
                            }
                        }

                        // The error is tracked under the placement id from the callback, while the
                        // RESPOND event and the listener use the request's placement id.
                        trackError(TrackAction.REQUEST.getValue(), placementId, loadIds.get(placementId), error.getMessage(), null);

                        AdTracker tracker = AdTracker.getInstance();
                        Map<String, String> options = new HashMap<>();
                        options.put("vlist", getLoadId());
                        options.put("error_message", error.getMessage());
                        tracker.track(null, TrackEvent.WIND_INIT, AdFormat.SPLASH, request.getPlacementId(), TrackAction.RESPOND.getValue(), options);

                        notifyError(errorCode, request.getPlacementId());
                    }
                });

    }


    /**
     * Tries strategies in list order and stops at the first adapter that gets loadSplash.
     * Strategies with no mapped class are tracked as ERROR_SIGMOB_NOT_FOUD_ADAPTER and skipped,
     * and so are classes that initAdapter rejects. Any throw while creating or loading an adapter
     * ends the scan and posts that same error to the listener.
     */
    private void loadAdapters(Activity activity, ViewGroup container, int timeout, AdRequest adRequest, List<AdStrategy> adStrategies) {

        this.strategies.addAll(adStrategies);

        for (AdStrategy strategy : this.strategies) {
            String className = getAdapterClass(strategy);
            try {
                if (TextUtils.isEmpty(className)) {
                    SigmobLog.info(strategy.getPlatform() + " can't get class String");
                    trackError(TrackAction.LOAD.getValue(), adRequest.getPlacementId(), loadIds.get(adRequest.getPlacementId()), WindAdError.ERROR_SIGMOB_NOT_FOUD_ADAPTER.toString(), strategy.getPlatform());
                    continue;
                }

                ChannelAdapter channelAdapter = initAdapter(strategy, className);

                if (channelAdapter == null) {
                    continue;
                }
                if (adRequest.getOptions() == null) {
                    adRequest.setOptions(new HashMap<String, Object>());
                }

                // Options are copied into a new map and stored back on the request, so the extra
                // keys become part of the request. For example, title "Demo" with disableAdHide
                // true adds APP_TITLE "Demo" and SPLASH_DISABLE_AD_HIDE true to the caller's
                // entries.
                Map<String, Object> options = new HashMap(adRequest.getOptions());
                if (!TextUtils.isEmpty(adRequest.getAppTitle())) {
                    options.put("APP_TITLE", adRequest.getAppTitle());
                }

                if (!TextUtils.isEmpty(adRequest.getAppDesc())) {
                    options.put("APP_DESC", adRequest.getAppDesc());
                }

                if (adRequest.isDisableAdHide()) {
                    options.put("SPLASH_DISABLE_AD_HIDE", true);
                }

                adRequest.setOptions(options);

                channelAdapter.loadSplash(activity, container, timeout, new AdRequestInfo(adRequest.getUserId(), adRequest.getPlacementId(), adRequest.getOptions()));
                return;
            } catch (Throwable e) {
                e.printStackTrace();
                notifyError(WindAdError.ERROR_SIGMOB_NOT_FOUD_ADAPTER, request.getPlacementId());
                return;
            }
        }

        // Reached only when no strategy led to a loadSplash call, for example when the strategy
        // list is empty; failure is reported only if no adapter was ever created.
        if (adapters.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSplashAdFailed(WindAdError.ERROR_SIGMOB_NOT_FOUD_ADAPTER, request.getPlacementId());
                    }
                }
            });
        }


    }

    /**
     * Posts to the main looper, so the listener sees the failure on the main thread whatever
     * thread the strategy callback used.
     */
    private void notifyError(final WindAdError windAdError, final String placementId) {

        SigmobLog.info("onSplashError: " + windAdError + " :placementId: " + placementId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSplashAdFailed(windAdError, placementId);
                }
            }
        });

    }

    /**
     * This load's id, sent as the "vlist" tracking option.
     */
    final String getLoadId() {
        return loadIds.get(request.getPlacementId());
    }

    /**
     * platform and load_id are added only when non-empty; sub_category always carries the error
     * code.
     */
    private void trackError(String event, String placementId, String loadid, String errorCode, String platform) {

        AdTracker tracker = AdTracker.getInstance();
        Map<String, String> options = new HashMap<>();

        if (!TextUtils.isEmpty(platform))
            options.put("platform", platform);

        if (!TextUtils.isEmpty(loadid))
            options.put("load_id", loadid);

        options.put("sub_category", errorCode);

        tracker.track(null, TrackEvent.WIND_ERROR, AdFormat.SPLASH, placementId, event, options);

    }


    /**
     * Only the "sigmob" platform maps to a class, SplashAdapter. Every other platform gives null,
     * and loadAdapters skips it.
     */
    private String getAdapterClass(AdStrategy strategy) {

        String platform = strategy.getPlatform();
        switch (platform) {

            case "sigmob":
                return SplashAdapter.class.getName();

            default:
                return null;


        }

    }

    /**
     * Load success and load failure, like presentation, produce no tracking and no listener call.
     */
    @Override
    public void onAdLoaded(AdStrategy strategy) {
    }

    @Override
    public void onAdLoadFailed(AdStrategy strategy, WindAdError error) {

    }

    @Override
    public void onAdClicked(AdStrategy strategy) {

        // Click, start and close each send a WIND_TRACKING event for the request's placement
        // before notifying the listener.
        AdTracker.getInstance().track(null, TrackEvent.WIND_TRACKING, AdFormat.SPLASH, request.getPlacementId(), TrackAction.CLICK.getValue(), null);

        if (listener != null) {
            listener.onSplashAdClicked();
        }

    }

    @Override
    public void onAdFailed(AdStrategy strategy, WindAdError error) {
        // Unlike notifyError, this calls the listener directly on the calling thread, with the
        // request's placement id.
        if (listener != null) {
            listener.onSplashAdFailed(error, request.getPlacementId());
        }
        SigmobLog.info("adapterDidFailToLoadSplashAdWithStrategy() called with: strategy = [" + strategy + "], error = [" + error + "]");
    }

    @Override
    public void onAdPresented(AdStrategy strategy) {

    }

    @Override
    public void onAdStarted(AdStrategy strategy) {
        AdTracker.getInstance().track(null, TrackEvent.WIND_TRACKING, AdFormat.SPLASH, request.getPlacementId(), TrackAction.START.getValue(), null);

        if (listener != null) {
            listener.onSplashAdStarted();
        }
    }

    @Override
    public void onAdClosed(AdStrategy strategy) {
        AdTracker.getInstance().track(null, TrackEvent.WIND_TRACKING, AdFormat.SPLASH, request.getPlacementId(), TrackAction.CLOSE.getValue(), null);
        if (listener != null) {
            listener.onSplashAdClosed();
        }
    }
}
