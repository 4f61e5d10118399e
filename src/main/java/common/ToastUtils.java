/*
 * Shows a toast with the application context by delegating to the base ToastUtils, so it works
 * from any thread.
 */
package common;

import com.blankj.utilcode.util.Utils;

/**
 * 在主线程用应用的context弹出Toast
 */
public class ToastUtils {

    public static void show(String message) {
        com.quavafen.stepaward.base.utils.ToastUtils.show(Utils.getApp(), message);
    }
}
