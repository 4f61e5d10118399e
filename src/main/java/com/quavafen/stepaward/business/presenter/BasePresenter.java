/*
 * Base for presenters: it keeps the context and the page interface V passed at construction, both
 * final.
 */
package com.quavafen.stepaward.business.presenter;

import android.content.Context;

/**
 * 页面的presenter：持有context和页面
 */
public class BasePresenter<V> {
    protected final Context context;
    protected final V view;

    public BasePresenter(Context context, V view) {
        this.context = context;
        this.view = view;
    }
}
