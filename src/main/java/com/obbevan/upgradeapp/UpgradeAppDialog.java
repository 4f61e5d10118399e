/*
 * Offers an optional upgrade in a dialog whose content comes from onCreateView. It shows the
 * version name and change notes and lets the user either start the download or ignore this
 * version, with a checkbox whose state is passed to the listener. onCreate unpacks the arguments
 * from newInstance, and onViewCreated wires up the buttons, the checkbox and the list. Starting
 * the download hands the URL to DownloadService with the notification turned on and closes the
 * dialog, so progress is followed in the notification. The listener is told of each click and,
 * from onDestroy, of the dismissal together with the checkbox state.
 */
package com.obbevan.upgradeapp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obbevan.upgradeapp.adapter.UpgradeContentRvAdapter;

import java.util.ArrayList;

/**
 * 更新apk弹窗
 */
public class UpgradeAppDialog extends DialogFragment {
    private static final String KEY_APK_URL = "apkUrl";
    private static final String KEY_VERSION_NAME = "versionName";
    private static final String KEY_UPGRADE_CONTENT = "upgradeContent";
    private static final String KEY_VERSION_CODE = "versionCode";

    private RecyclerView upgradeContentRv;
    private UpgradeContentRvAdapter adapter;
    private TextView appVersionName;

    private String apkUrl;
    private String versionName;
    private int versionCode;
    private ArrayList<String> upgradeContent;
    /**
     * Mirrors the checkbox and is passed to onIgnoreClick and onDismiss, so the listener decides
     * what ignoring means.
     */
    private boolean ignoreUpgrade = false;
    /**
     * Set on the first upgrade click so that a repeated click cannot start a second download.
     */
    private boolean upgradeStarted = false;
    private UpgradeListener listener;

    public static UpgradeAppDialog newInstance(String apkUrl, String versionName, int versionCode, ArrayList<String> upgradeContent) {
        UpgradeAppDialog upgradeAppDialog = new UpgradeAppDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_APK_URL, apkUrl);
        bundle.putString(KEY_VERSION_NAME, versionName);
        bundle.putInt(KEY_VERSION_CODE, versionCode);
        bundle.putStringArrayList(KEY_UPGRADE_CONTENT, upgradeContent);
        upgradeAppDialog.setArguments(bundle);
        return upgradeAppDialog;
    }

    /**
     * 设置升级操作监听器
     * @param listener 升级操作监听器
     */
    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        upgradeContent = new ArrayList<>();
        if (getArguments() != null) {
            apkUrl = getArguments().getString(KEY_APK_URL, "");
            versionName = getArguments().getString(KEY_VERSION_NAME, "");
            versionCode = getArguments().getInt(KEY_VERSION_CODE, 0);
            ArrayList<String> arrayList = getArguments().getStringArrayList(KEY_UPGRADE_CONTENT);
            if (arrayList != null) {
                upgradeContent.addAll(arrayList);
            }
        }
        // setStyle takes effect only before the dialog is created, so it runs here; it applies the
        // dim theme that the other dialogs pass to the Dialog constructor.
        setStyle(STYLE_NORMAL, R.style.common_dialog_with_dim);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Runs before the inflated view is returned, so the no-title request reaches the dialog
        // before the fragment places its view in it.
        setupWindow();
        return inflater.inflate(R.layout.fragment_upgrade_app_dialog, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        upgradeContentRv = view.findViewById(R.id.upgrade_content_rv);

        appVersionName = view.findViewById(R.id.app_version_name);
        appVersionName.setText("v" + versionName);

        // 点击操作，忽略本次升级并取消弹窗
        view.findViewById(R.id.ignore_upgrade_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the checkbox state at the moment of the click; onDismiss reports it
                    // again from onDestroy.
                    listener.onIgnoreClick(ignoreUpgrade, versionCode);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 点击操作，首先启动下载，然后暂且取消弹窗
        view.findViewById(R.id.upgrade_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 启动下载并取消本弹窗
                if (!upgradeStarted) {
                    upgradeStarted = true;
                    // true lets DownloadService show progress in a notification, because this
                    // dialog closes straight after.
                    DownloadService.startDownloadService(getActivity(), apkUrl, true);
                    if (listener != null) {
                        listener.onUpgradeClick(versionCode);
                    }
                }
                // Dismisses on every click, even when a download was already started.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 不再提醒
        ((CheckBox) view.findViewById(R.id.ignore_upgrade_checkBox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ignoreUpgrade = isChecked;
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        setupContentList();
        // This override replaces the separate analytics override used in the other dialogs, so the
        // event is reported here.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * 初始化升级内容列表
     */
    private void setupContentList() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        upgradeContentRv.setLayoutManager(manager);
        adapter = new UpgradeContentRvAdapter();
        upgradeContentRv.setAdapter(adapter);
        adapter.setData(upgradeContent);
    }

    private void setupWindow() {
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, and then nothing is
        // set.
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
        }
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
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            // Runs on every destroy, whether the user clicked upgrade, ignore or neither, and
            // passes the last checkbox state.
            listener.onDismiss(ignoreUpgrade, versionCode);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Every callback receives the versionCode from the arguments, and the ignore callbacks also
     * receive the checkbox state.
     */
    public interface UpgradeListener {
        void onUpgradeClick(int versionCode);
        void onIgnoreClick(boolean isIgnore, int versionCode);
        void onDismiss(boolean isIgnore, int versionCode);
    }
}
