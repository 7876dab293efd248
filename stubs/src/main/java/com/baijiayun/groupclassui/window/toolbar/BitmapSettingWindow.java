// Stand-in for the small-group kit's picture shape bar (not served): deletes the picture shape.
package com.baijiayun.groupclassui.window.toolbar;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.liveuibase.base.BaseWindow;

public class BitmapSettingWindow extends BaseWindow {
    public BitmapSettingWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        Button erase = new Button(context);
        erase.setText("删除");
        erase.setOnClickListener(v -> ((RouterListener) context).getRouter().getSubjectByKey(EventKey.BitmapShapeErase).onNext(true));
        return erase;
    }
}
