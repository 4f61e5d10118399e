/*
 * Shows a short Toast from any thread: on the main thread it appears at once, otherwise it is
 * posted to the main looper.
 */
package com.quavafen.stepaward.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 在主线程弹出Toast
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        // The runnable captures the application context, not the caller's, so a posted toast does
        // not keep a closing activity or dialog alive.
        Context app = context.getApplicationContext();
        Runnable toast = () -> Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
