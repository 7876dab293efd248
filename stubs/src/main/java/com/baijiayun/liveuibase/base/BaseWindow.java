// Stand-in for the UI kit's window base (not served): the holder of one view, built on first use.
package com.baijiayun.liveuibase.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseWindow {
    protected final Context context;
    protected View view;
    protected final CompositeDisposable disposables = new CompositeDisposable();

    public BaseWindow(Context context) {
        this.context = context;
    }

    protected abstract View onCreateView(Context context);

    public View getView() {
        if (view == null) {
            view = onCreateView(context);
        }
        return view;
    }

    public ViewGroup getParentViewGroup() {
        return view != null && view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
    }

    public void onDestroy() {
        disposables.dispose();
        ViewGroup parent = getParentViewGroup();
        if (parent != null) {
            parent.removeView(view);
        }
    }
}
