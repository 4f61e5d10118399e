/*
 * Presenter of the mine page. Each public call queues one request on a single background thread,
 * so requests run one at a time in call order. Each result is posted to the main thread, where
 * loading is always hidden first. A thrown request error shows the network error. A reply is
 * routed by its "code": 0 goes to the caller's handler, 1 to the task dialog, 2 to the
 * withdraw-limit view, 3 to the daily-limit view, and any other code to a toast.
 */
package com.quavafen.stepaward.module.mine.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavafen.stepaward.business.net.ApiClient;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.net.bean.account.WithdrawConfig;
import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.quavafen.stepaward.module.mine.view.MineView;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 我的页面：向服务器取账户信息和提现配置、提现，在主线程经MineView应答
 */
public class MinePresenter extends BasePresenter<MineView> {
    /**
     * Reply codes from the server; any code not listed here only toasts the message.
     */
    private static final int CODE_OK = 0;
    private static final int CODE_NOT_ENOUGH_COINS = 1;
    private static final int CODE_MONEY_LIMIT = 2;
    private static final int CODE_COUNT_LIMIT = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread keeps requests ordered, e.g. a withdraw finishes before the loadUserInfo
     * it triggers is sent.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public MinePresenter(Context context, MineView view) {
        super(context, view);
    }

    public void loadUserInfo() {
        // "data" must be an object; otherwise getJSONObject throws and call shows the network
        // error.
        call("api/user/info", null, answer -> view.showUserInfo(UserInfo.fromJson(answer.getJSONObject("data"))));
    }

    public void loadWithdrawConfig() {
        call("api/withdraw/config", null, answer -> view.showWithdrawConfig(WithdrawConfig.fromJson(answer.getJSONObject("data"))));
    }

    public void withdraw(int money) {
        // The amount is sent as a decimal string, e.g. 5 becomes "5".
        call("api/withdraw", Collections.singletonMap("money", String.valueOf(money)), answer -> {
            view.showToast(answer.optString("msg"));
            // Refreshes the balance after a successful withdraw. It is queued from the main
            // thread, so it runs as a separate request after this one.
            loadUserInfo();
        });
    }

    /**
     * Runs the request on the executor, then handles every outcome on the main thread through
     * mainHandler, so view methods never run on the worker.
     */
    private void call(String path, Map<String, String> form, AnswerHandler onSuccess) {
        executor.execute(() -> {
            JSONObject answer;
            try {
                answer = ApiClient.request(path, form);
            } catch (Exception e) {
                mainHandler.post(() -> {
                    view.hideLoading();
                    view.showNetworkError();
                });
                // Returning here keeps the success branch from running with an unassigned answer.
                return;
            }
            mainHandler.post(() -> {
                view.hideLoading();
                try {
                    // Exceptions thrown by the handler, or by missing fields in code-2 data, also
                    // end as the network error.
                    answer(answer, onSuccess);
                } catch (Exception e) {
                    view.showNetworkError();
                }
            });
        });
    }

    private void answer(JSONObject answer, AnswerHandler onSuccess) throws Exception {
        String msg = answer.optString("msg");
        // optInt reads a missing or non-numeric code as 0, which is treated as success.
        switch (answer.optInt("code")) {
            case CODE_OK:
                onSuccess.handle(answer);
                break;
            case CODE_NOT_ENOUGH_COINS:
                // The server's msg becomes the dialog title; the second text is fixed.
                view.showTaskDialog(msg, "去首页赚取更多金豆");
                break;
            case CODE_MONEY_LIMIT:
                JSONObject data = answer.getJSONObject("data");
                // All three fields must be present integers; otherwise getInt throws and the
                // network error is shown.
                view.showWithdrawLimit(data.getInt("leftLimit"), data.getInt("withdrawMaxDaily"), data.getInt("maxMoney"));
                break;
            case CODE_COUNT_LIMIT:
                view.showDailyLimitReached();
                break;
            default:
                view.showToast(msg);
                break;
        }
    }

    /**
     * Lets handlers throw checked exceptions such as JSONException, which call catches on the main
     * thread.
     */
    private interface AnswerHandler {
        void handle(JSONObject answer) throws Exception;
    }
}
