// Stand-in for the UI kit's window base (not served): the holder of one view, built on first use.
package com.baijiayun.liveuibase.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
            view.setOnTouchListener(this::onTouchEvent);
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

    // ---- For the answer sheet ----

    /**
     * Finds a view under the root: $.id(R.id.x).view().
     */
    protected final Query $ = new Query();

    /**
     * The room screen that hosts the window.
     */
    public RouterListener getRouterListener() {
        return (RouterListener) context;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public void showToastMessage(String message) {
        if (!TextUtils.isEmpty(message)) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Touches on the root come here first; true takes them.
     */
    public boolean onTouchEvent(View v, MotionEvent event) {
        return false;
    }

    public class Query {
        private int id;

        public Query id(int id) {
            this.id = id;
            return this;
        }

        public View view() {
            return getView().findViewById(id);
        }
    }
}
