/*
 * Dialog showing "+amount" that closes itself 1.5 seconds after show(). It then sets the ticker's
 * animation duration to 800 ms and calls the listener, so the caller can roll the coin count to
 * its new value. This dialog only configures the ticker; setting the new value is left to the
 * listener.
 */
package com.quavafen.stepaward.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.quavafen.stepaward.R;
import com.xmiles.sceneadsdk.view.ticker.TickerView;

/**
 * 金豆增加的动画：显示增加的数量，随后关闭并让金豆数滚动到新值
 */
public class CoinGainDialog extends Dialog {
    private static final long SHOW_MS = 1500;
    private static final long TICKER_MS = 800;
    private final TickerView tickerView;
    /**
     * May be null, in which case the delayed step only dismisses and sets the ticker duration.
     */
    private final CoinGainListener listener;

    public CoinGainDialog(Context context, String amount, TickerView tickerView, CoinGainListener listener) {
        super(context, R.style.common_dialog_with_dim);
        this.tickerView = tickerView;
        this.listener = listener;
        setContentView(R.layout.dialog_coin_gain);
        ((TextView) findViewById(R.id.tv_coin_gain)).setText("+" + amount);
    }

    @Override
    public void show() {
        super.show();
        // The delayed task is not cancelled if the dialog closes earlier, so each show() call
        // leads to exactly one listener call.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            dismiss();
            tickerView.setAnimationDuration(TICKER_MS);
            if (listener != null) {
                listener.onFinish();
            }
        }, SHOW_MS);
    }

    public interface CoinGainListener {
        void onFinish();
    }
}
