// Stand-in for the UI kit's floating view (not served): a layout shown over every app in its own window.
package com.baijiayun.liveuibase.widgets;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class FloatingView {
    private final WindowManager windowManager;
    private final View view;
    private boolean shown;

    public FloatingView(Context context, int layoutRes) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        view = LayoutInflater.from(context).inflate(layoutRes, null);
    }

    public void setBackground(Drawable background) {
        view.setBackground(background);
    }

    public Drawable getBackground() {
        return view.getBackground();
    }

    public <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * At the top left corner, as big as its content.
     */
    public void show() {
        show(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
    }

    public void show(int width, int height, int x, int y) {
        if (shown) return;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        windowManager.addView(view, params);
        shown = true;
    }

    public void dismiss() {
        if (!shown) return;
        windowManager.removeView(view);
        shown = false;
    }
}
