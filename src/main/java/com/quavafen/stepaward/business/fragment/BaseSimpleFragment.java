/*
 * Base fragment that inflates the subclass layout, binds its views with ButterKnife, creates the
 * presenter and then calls initViews, in that order. It unbinds the views when the view is
 * destroyed. runOnUiThread forwards to the host activity only while one is attached.
 */
package com.quavafen.stepaward.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavafen.stepaward.business.presenter.BasePresenter;

/**
 * 页面的基类：加载布局、绑定视图、创建presenter，再初始化视图
 */
public abstract class BaseSimpleFragment extends Fragment {
    protected BasePresenter presenter;
    private Unbinder unbinder;

    protected abstract BasePresenter createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding happens before createPresenter and initViews so that both can already use the
        // bound view fields.
        unbinder = ButterKnife.bind(this, view);
        // The presenter is recreated each time the view is created, so it follows the view's
        // lifecycle rather than the fragment's.
        presenter = createPresenter();
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a repeated onDestroyView call do nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * When the fragment is not attached, the action is dropped instead of throwing.
     */
    public void runOnUiThread(Runnable action) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(action);
        }
    }
}
