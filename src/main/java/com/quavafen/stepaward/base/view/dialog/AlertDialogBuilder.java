/*
 * Builds a one-button alert dialog. Setters store the title, message, button text, listener and
 * cancelable flag, and each returns the builder for chaining. create() inflates the layout, fills
 * it from those fields and wires the button. Texts and the cancelable flag are read when create()
 * runs. The button's listener field is read at each click, so a later setPositiveButton call
 * changes what an existing dialog's button does.
 */
package com.quavafen.stepaward.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quavafen.stepaward.R;

/**
 * 标题、内容和一个按钮的提示框；按钮没有监听器时只关闭弹窗
 */
public class AlertDialogBuilder {
    private final Context context;
    private String title;
    private String message;
    private String positiveText;
    private DialogClickListener positiveListener;
    /**
     * Defaults to true, so the back key can cancel the dialog unless setCancelable(false) is
     * called before create().
     */
    private boolean cancelable = true;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, DialogClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public Dialog create() {
        // A new Dialog is built on every create() call, so one builder can produce several
        // independent dialogs.
        Dialog dialog = new Dialog(context, R.style.common_dialog_with_dim);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_dialog_message)).setText(message);
        TextView positive = view.findViewById(R.id.tv_dialog_positive);
        positive.setText(positiveText);
        // With a listener set, the listener gets the dialog and must dismiss it itself; with none,
        // a click only dismisses.
        positive.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(dialog);
            } else {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
