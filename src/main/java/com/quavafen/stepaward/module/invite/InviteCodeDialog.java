/*
 * Dialog for entering an invite code. submit trims the code, rejects empty input with a toast,
 * then posts it as "code" to "api/invite" on a new background thread. The reply's message is
 * toasted on the main thread, and only code 0 dismisses the dialog and calls the success listener.
 * Any exception, whether network or parsing, shows a generic network-error toast instead.
 */
package com.quavafen.stepaward.module.invite;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.base.utils.ToastUtils;
import com.quavafen.stepaward.business.net.ApiClient;

import org.json.JSONObject;

import java.util.Collections;

/**
 * 填写邀请码：提交到服务器，成功后通知页面
 */
public class InviteCodeDialog extends Dialog {
    private OnSuccessListener onSuccessListener;

    public InviteCodeDialog(Context context) {
        super(context, R.style.common_dialog_with_dim);
        setContentView(R.layout.dialog_invite_code);
        EditText codeInput = findViewById(R.id.et_invite_code);
        // The text is read at click time, so each click submits the current input.
        findViewById(R.id.tv_invite_submit).setOnClickListener(v -> submit(codeInput.getText().toString().trim()));
    }

    public void setOnSuccessListener(OnSuccessListener listener) {
        // Read when a successful reply is handled, so setting it any time before then still takes
        // effect.
        this.onSuccessListener = listener;
    }

    private void submit(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(getContext(), "请输入邀请码");
            return;
        }
        // Bound to the main looper, so the results posted from the worker thread run on the UI
        // thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Each click starts a new thread, and nothing stops a second submit while one is still
        // running.
        new Thread(() -> {
            try {
                JSONObject answer = ApiClient.request("api/invite", Collections.singletonMap("code", code));
                mainHandler.post(() -> {
                    ToastUtils.show(getContext(), answer.optString("msg"));
                    // optInt reads a missing "code" as 0, so such a reply counts as success.
                    if (answer.optInt("code") == 0) {
                        dismiss();
                        if (onSuccessListener != null) {
                            onSuccessListener.onSuccess();
                        }
                    }
                });
            } catch (Exception e) {
                mainHandler.post(() -> ToastUtils.show(getContext(), "网络出错，请稍后再试"));
            }
        }).start();
    }

    public interface OnSuccessListener {
        void onSuccess();
    }
}
