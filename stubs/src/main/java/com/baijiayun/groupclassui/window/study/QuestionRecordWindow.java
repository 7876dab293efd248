// Stand-in for the small-group kit's question record window (not served).
package com.baijiayun.groupclassui.window.study;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.liveuibase.base.BaseWindow;

public class QuestionRecordWindow extends BaseWindow {
    public QuestionRecordWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        TextView record = new TextView(context);
        record.setBackgroundColor(Color.WHITE);
        record.setText("提问记录");
        return record;
    }
}
