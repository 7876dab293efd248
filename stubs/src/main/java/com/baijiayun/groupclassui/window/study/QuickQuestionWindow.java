// Stand-in for the small-group kit's quick question window (not served): a question to the tutor.
package com.baijiayun.groupclassui.window.study;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.baijiayun.liveuibase.base.BaseWindow;

public class QuickQuestionWindow extends BaseWindow {
    public QuickQuestionWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        EditText question = new EditText(context);
        question.setBackgroundColor(Color.WHITE);
        question.setHint("提问");
        return question;
    }

    public void setShowing(boolean showing) {
        // the window holds the question the same whether it is on screen or not
    }

    /**
     * No reply reaches this window, so its question is always waiting.
     */
    public QuickQuestionState getQuestionState() {
        return QuickQuestionState.Waiting;
    }

    /**
     * A replied question is done: the window is ready for the next one.
     */
    public void refreshQuestionState() {
        if (view != null) ((EditText) view).setText("");
    }
}
