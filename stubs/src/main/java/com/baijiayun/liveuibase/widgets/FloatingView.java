// Stand-in for the UI kit's floating view (not served): a layout shown over other apps through the
// window manager.
package com.baijiayun.liveuibase.widgets;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class FloatingView extends FrameLayout {
    private final WindowManager windowManager;
    private boolean showing;

    public FloatingView(Context context, int layoutId) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(layoutId, this, true);
    }

    public void show() {
        show(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
    }

    public void show(int width, int height, int x, int y) {
        if (showing) return;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        windowManager.addView(this, params);
        showing = true;
    }

    public void dismiss() {
        if (!showing) return;
        windowManager.removeView(this);
        showing = false;
    }

    @Override
    public boolean isShown() {
        return showing;
    }
}
