// Stand-in for the small-group kit's drawing toolbar (not served): pen, text, shapes and toolbox,
// each announced on the room's router; the drawing entries show only with drawing rights.
package com.baijiayun.groupclassui.window.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.groupclassui.widget.DragRelativeLayout;
import com.baijiayun.liveuibase.base.BaseWindow;

import java.util.Arrays;

public class ToolbarWindow extends BaseWindow {
    private final boolean fullScreen;
    private DragRelativeLayout.OnUpdateLayoutParamsListener listener;
    private int dragWidth;
    private int dragHeight;
    private View pen;
    private View text;
    private View graph;

    public ToolbarWindow(Context context, boolean fullScreen) {
        super(context);
        this.fullScreen = fullScreen;
    }

    public void setOnUpdateLayoutParamsListener(DragRelativeLayout.OnUpdateLayoutParamsListener listener) {
        this.listener = listener;
    }

    /**
     * The area the toolbar may be dragged within.
     */
    public void setDragParam(int width, int height) {
        dragWidth = width;
        dragHeight = height;
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        pen = item(root, "画笔", v -> emit(EventKey.DrawLineModeEnable, Arrays.asList(DrawLineMode.PEN_MODE, v)));
        text = item(root, "文字", v -> emit(EventKey.DrawTextEnable, v));
        graph = item(root, "图形", v -> emit(EventKey.GraphMenuEnable, v));
        item(root, "工具箱", v -> emit(EventKey.ToolBox, v));
        root.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) listener.onActionDown();
            return false;
        });
        return root;
    }

    private View item(LinearLayout root, String label, View.OnClickListener onClick) {
        TextView item = new TextView(context);
        item.setText(label);
        item.setOnClickListener(onClick);
        root.addView(item);
        return item;
    }

    private void emit(EventKey key, Object value) {
        ((RouterListener) context).getRouter().getSubjectByKey(key).onNext(value);
    }

    public void updateView(boolean hasPPTAuth, boolean hasDraw, boolean hasScreenShareAuth) {
        getView();
        int drawVisibility = hasDraw ? View.VISIBLE : View.GONE;
        pen.setVisibility(drawVisibility);
        text.setVisibility(drawVisibility);
        graph.setVisibility(drawVisibility);
    }
}
