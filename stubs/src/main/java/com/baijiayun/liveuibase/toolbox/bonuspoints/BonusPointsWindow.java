// Stand-in for the UI kit's bonus points window (not served): a panel with a close button.
package com.baijiayun.liveuibase.toolbox.bonuspoints;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baijiayun.liveuibase.base.BaseWindow;

public class BonusPointsWindow extends BaseWindow {
    private View.OnClickListener closeListener;

    public BonusPointsWindow(Context context) {
        super(context);
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeListener = listener;
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            if (closeListener != null) closeListener.onClick(v);
        });
        root.addView(close);
        return root;
    }
}
