/*
 * Shows a centered dialog that cannot be cancelled, whose button installs the APK from the path
 * AppUtils has stored; ForceUpgradeAppDialog opens it after a successful download. The Context
 * captured in onAttach is used both to build the dialog in onCreateDialog and by the click
 * handler, and the fragment lifecycle runs onAttach first. The remaining overrides pass visibility
 * and view events on to the analytics helper.
 */
package com.obbevan.upgradeapp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obbevan.upgradeapp.util.AppUtils;

/**
 * 应用下载完成后的弹窗
 */
public class FinishDownloadAppDialog extends DialogFragment {

    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateDialog.
     */
    private Context context;
    /**
     * Kept so that onDestroy can dismiss it.
     */
    private Dialog dialog;

    public static FinishDownloadAppDialog newInstance() {
        FinishDownloadAppDialog finishDownloadAppDialog = new FinishDownloadAppDialog();
        Bundle bundle = new Bundle();
        // No values are passed, because the APK path is read from AppUtils when the button is
        // clicked.
        finishDownloadAppDialog.setArguments(bundle);
        return finishDownloadAppDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = new Dialog(context, R.style.common_dialog_with_dim);
        View contentView = LayoutInflater.from(context).inflate(R.layout.app_finish_load_dialog_layout, null);
        contentView.findViewById(R.id.install_app_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The path is read at click time, so each click installs whatever path was saved
                // last, and the dialog is not dismissed, so the button can be pressed again.
                AppUtils.installApk(AppUtils.getApkPath(context), context);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Together with setCancelable(false), this blocks both outside touches and the back key,
        // so only a dismiss from code or the fragment's destruction closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        dialog.setContentView(contentView);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    @Override
    public void dismiss() {
        // Uses the state-loss variant so that dismissing after the host has saved its state does
        // not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            // Also closes the dialog when the fragment is destroyed without being dismissed.
            dialog.dismiss();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each of the overrides that follow only calls super and then reports the event to the
        // analytics helper.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
