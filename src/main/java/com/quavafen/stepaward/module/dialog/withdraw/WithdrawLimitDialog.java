/*
 * Dialog showing a title, a message, a progress bar of used against maximum amount with text such
 * as "30/100元", and one button. The button passes the dialog to the listener, or only dismisses it
 * when the listener is null.
 */
package com.quavafen.stepaward.module.dialog.withdraw;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.base.view.dialog.DialogClickListener;

/**
 * 提现额度不足：显示今日已用额度和上限
 */
public class WithdrawLimitDialog extends Dialog {

    public WithdrawLimitDialog(Context context, String title, String message, int used, int max, String buttonText, DialogClickListener listener) {
        super(context, R.style.common_dialog_with_dim);
        setContentView(R.layout.dialog_withdraw_limit);
        ((TextView) findViewById(R.id.tv_limit_title)).setText(title);
        ((TextView) findViewById(R.id.tv_limit_message)).setText(message);
        ProgressBar progress = findViewById(R.id.pb_limit);
        // Max is set before progress so the progress is not clamped to the default max of 100;
        // e.g. used 150, max 200 shows 75% instead of a full bar.
        progress.setMax(max);
        progress.setProgress(used);
        ((TextView) findViewById(R.id.tv_limit_progress)).setText(used + "/" + max + "元");
        TextView button = findViewById(R.id.tv_limit_button);
        button.setText(buttonText);
        button.setOnClickListener(v -> {
            if (listener != null) {
                // The listener receives this dialog and must dismiss it itself if it should close.
                listener.onClick(this);
            } else {
                dismiss();
            }
        });
    }
}
