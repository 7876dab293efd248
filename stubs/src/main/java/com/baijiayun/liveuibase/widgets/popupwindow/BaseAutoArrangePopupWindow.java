// Stand-in for the UI kit's auto-arranged popup (not served): a popup of icon-and-text items laid out
// in rows, shown by an anchor view.
package com.baijiayun.liveuibase.widgets.popupwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class BaseAutoArrangePopupWindow extends PopupWindow {
    private final Context context;
    private ResSet[] resSets = new ResSet[0];
    private HashMap<Integer, GroupViewData> viewDataHashMap = new HashMap<>();
    private final int[] contentPadding = new int[4];
    private int directionMode = -1;
    private int lineTopMargin;
    private boolean showShadow;
    private WeakReference<? extends View> limitView;

    public BaseAutoArrangePopupWindow(Context context) {
        super(context);
        this.context = context;
        setOutsideTouchable(true);
    }

    public Context getContext() {
        return context;
    }

    public Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public void setResSets(ResSet[] resSets) {
        this.resSets = resSets;
    }

    public HashMap<Integer, GroupViewData> getViewDataHashMap() {
        return viewDataHashMap;
    }

    public void setViewDataHashMap(HashMap<Integer, GroupViewData> viewDataHashMap) {
        this.viewDataHashMap = viewDataHashMap;
    }

    /**
     * Subclasses describe their rows here; key -1 is the layout of all rows.
     */
    protected void initViewDataHashMap() {
    }

    public void setDirectionMode(int directionMode) {
        this.directionMode = directionMode;
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        contentPadding[0] = left;
        contentPadding[1] = top;
        contentPadding[2] = right;
        contentPadding[3] = bottom;
    }

    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
    }

    public void setLineTopMargin(int margin) {
        lineTopMargin = margin;
    }

    public void initLimitView(WeakReference<? extends View> limitView) {
        this.limitView = limitView;
    }

    /**
     * Lays the items out in rows of the configured count; a disabled item is dimmed and ignores taps.
     */
    public void createView() {
        initViewDataHashMap();
        GroupViewData data = viewDataHashMap.get(-1);
        int perLine = data == null || data.lineCount <= 0 ? Math.max(1, resSets.length) : data.lineCount;
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding((int) (contentPadding[0] * density), (int) (contentPadding[1] * density), (int) (contentPadding[2] * density), (int) (contentPadding[3] * density));
        if (showShadow) root.setElevation(4 * density);
        LinearLayout line = null;
        for (int i = 0; i < resSets.length; i++) {
            if (i % perLine == 0) {
                line = new LinearLayout(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = i == 0 ? 0 : lineTopMargin;
                root.addView(line, params);
            }
            ResSet set = resSets[i];
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setText(set.text);
            item.setCompoundDrawablesWithIntrinsicBounds(null, set.drawable, set.isShowDot ? set.dotDrawable : null, null);
            item.setEnabled(set.isEnable);
            item.setAlpha(set.isEnable ? 1f : 0.4f);
            item.setOnClickListener(v -> {
                if (set.isEnable && set.onClick != null) set.onClick.invoke();
            });
            int width = data == null ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (data.itemWidth * density);
            line.addView(item, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show(View anchor) {
        showWithViewOfDirection(anchor, directionMode);
    }

    /**
     * -2 shows the popup beside the anchor, any other direction below it.
     */
    public void showWithViewOfDirection(View anchor, int direction) {
        if (direction == -2) {
            showAsDropDown(anchor, anchor.getWidth(), -anchor.getHeight());
        } else {
            showAsDropDown(anchor);
        }
    }

    public static class ResSet {
        public final Drawable drawable;
        public final String text;
        public final Drawable dotDrawable;
        public final Function0<Unit> onClick;
        public boolean isEnable = true;
        public boolean isShowDot;

        public ResSet(Drawable drawable, String text, Function0<Unit> onClick) {
            this(drawable, text, null, onClick);
        }

        public ResSet(Drawable drawable, String text, Drawable dotDrawable, Function0<Unit> onClick) {
            this.drawable = drawable;
            this.text = text;
            this.dotDrawable = dotDrawable;
            this.onClick = onClick;
        }
    }

    /**
     * The layout of a group of rows, in dp: the row width, item height, icon size, item width and
     * the number of items in a row.
     */
    public static class GroupViewData {
        public final int lineWidth;
        public final int itemHeight;
        public final int iconSize;
        public final int itemWidth;
        public final int lineCount;

        public GroupViewData(Context context, int lineWidth, int itemHeight, int iconSize, int itemWidth, int lineCount) {
            this.lineWidth = lineWidth;
            this.itemHeight = itemHeight;
            this.iconSize = iconSize;
            this.itemWidth = itemWidth;
            this.lineCount = lineCount;
        }
    }
}
