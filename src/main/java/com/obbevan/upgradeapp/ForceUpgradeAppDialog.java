/*
 * Presents a mandatory upgrade as a dialog that cannot be cancelled, showing the version name and
 * a list of change notes, with one button that starts DownloadService without its notification.
 * newInstance packs the URL, version name, version code and notes into arguments that onCreate
 * unpacks; onCreate also registers with EventBus and onDestroy unregisters. During the download,
 * progress events update a percent label on the main thread. A success event opens
 * FinishDownloadAppDialog through the fragment manager captured in onAttach and dismisses this
 * dialog, while a failure event restores the button for another try. The listener hears of the
 * upgrade click and, from onDestroy, of the dismissal.
 */
package com.obbevan.upgradeapp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obbevan.upgradeapp.event.DownloadCompleteEvent;
import com.obbevan.upgradeapp.event.DownloadProgressEvent;
import com.obbevan.upgradeapp.adapter.UpgradeContentRvAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 强制升级弹窗
 */
public class ForceUpgradeAppDialog extends DialogFragment {
    private static final String KEY_APK_URL = "apkUrl";
    private static final String KEY_VERSION_NAME = "versionName";
    private static final String KEY_UPGRADE_CONTENT = "upgradeContent";
    private static final String KEY_VERSION_CODE = "versionCode";

    private Context context;
    private String apkUrl;
    private String versionName;
    private int versionCode;
    private ArrayList<String> upgradeContent;
    private UpgradeContentRvAdapter adapter;
    private RecyclerView upgradeContentRv;
    private TextView loadingText;
    private TextView appVersionName;
    private TextView upgradeBtn;
    private View loadingLayout;
    /**
     * Stops repeated clicks from starting a second download; it is reset only when a failed
     * completion event arrives.
     */
    private boolean upgradeStarted = false;
    private Dialog dialog;
    /**
     * Optional and set only by setListener, never through arguments, so a recreated fragment has
     * no listener.
     */
    private ForceUpgradeListener listener;
    /**
     * Captured in onAttach so the completion handler can open the finish dialog in the manager
     * this fragment was added to.
     */
    private FragmentManager fragmentManager;

    public static ForceUpgradeAppDialog newInstance(String apkUrl, String versionName, int versionCode, ArrayList<String> upgradeContent) {
        ForceUpgradeAppDialog forceUpgradeAppDialog = new ForceUpgradeAppDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_APK_URL, apkUrl);
        bundle.putString(KEY_VERSION_NAME, versionName);
        bundle.putInt(KEY_VERSION_CODE, versionCode);
        bundle.putStringArrayList(KEY_UPGRADE_CONTENT, upgradeContent);
        forceUpgradeAppDialog.setArguments(bundle);
        return forceUpgradeAppDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts empty so the adapter gets a list even when no notes were passed.
        upgradeContent = new ArrayList<>();
        if (getArguments() != null) {
            // Missing values fall back to an empty string and to 0.
            apkUrl = getArguments().getString(KEY_APK_URL, "");
            versionName = getArguments().getString(KEY_VERSION_NAME, "");
            versionCode = getArguments().getInt(KEY_VERSION_CODE, 0);
            ArrayList<String> arrayList = getArguments().getStringArrayList(KEY_UPGRADE_CONTENT);
            if (arrayList != null) {
                upgradeContent.addAll(arrayList);
            }
        }
        // Registered before any view exists, which is why the event handlers check the views for
        // null; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Uses the Context from onAttach, which runs before this.
        dialog = new Dialog(context, R.style.common_dialog_with_dim);
        View contentView = LayoutInflater.from(context).inflate(R.layout.fragment_force_upgrade_app_dialog, null, false);
        upgradeContentRv = contentView.findViewById(R.id.upgrade_content_rv);
        loadingText = contentView.findViewById(R.id.loading_text);
        loadingLayout = contentView.findViewById(R.id.loading_layout);
        appVersionName = contentView.findViewById(R.id.app_version_name);
        upgradeBtn = contentView.findViewById(R.id.upgrade_btn);
        // For example, versionName 2.3.1 shows as v2.3.1, and a missing name shows only v.
        appVersionName.setText("v" + versionName);
        upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 启动下载并显示下载进度
                if (!upgradeStarted) {
                    upgradeStarted = true;
                    upgradeBtn.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    // false turns off the service's notification, because progress is shown in
                    // loadingText instead.
                    DownloadService.startDownloadService(context, apkUrl, false);
                    if (listener != null) {
                        listener.onUpgradeClick(versionCode);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // Back and outside taps cannot close the dialog; it goes away only through dismiss, which
        // the success handler calls.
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

        // Has to run after upgradeContentRv has been looked up above.
        setupContentList();

        return dialog;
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

    /**
     * 设置弹窗监听器
     * @param listener 监听器
     */
    public void setListener(ForceUpgradeListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.fragmentManager = getFragmentManager();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        // Undoes the registration made in onCreate.
        EventBus.getDefault().unregister(this);
        if (listener != null) {
            // onDismiss runs on every destroy, including after a successful download and when the
            // host itself is destroyed.
            listener.onDismiss(versionCode);
        }
    }

    /**
     * 处理apk下载进度消息
     *
     * @param progressEvent 下载进度信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void handleDownloadProgressEvent(DownloadProgressEvent progressEvent) {
        if (loadingText != null && progressEvent != null) {
            // For example, current 500 of total 2000 shows 下载中...25%; DownloadService posts only
            // events whose total is positive.
            loadingText.setText("下载中..." + (progressEvent.getCurrent() * 100 / progressEvent.getTotal()) + "%");
        }
    }

    /**
     * 处理apk下载完成消息
     *
     * @param completeEvent 下载complete信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDownloadCompleteEvent(DownloadCompleteEvent completeEvent) {
        // On success the finish dialog is shown first and this one is dismissed after it.
        if (fragmentManager != null && completeEvent != null && completeEvent.isSuccess()) {
            FinishDownloadAppDialog.newInstance().show(fragmentManager, "FinishDownloadAppDialog");
            dismiss();
        } else if (completeEvent != null && !completeEvent.isSuccess() && upgradeBtn != null) {
            // 下载失败，恢复升级按钮以便重试
            upgradeStarted = false;
            // loadingLayout is looked up together with upgradeBtn in onCreateDialog, so the
            // upgradeBtn check covers it too.
            loadingLayout.setVisibility(View.GONE);
            upgradeBtn.setVisibility(View.VISIBLE);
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

    /**
     * Both callbacks receive the versionCode taken from the arguments.
     */
    public interface ForceUpgradeListener {
        void onUpgradeClick(int versionCode);
        void onDismiss(int versionCode);
    }
}
