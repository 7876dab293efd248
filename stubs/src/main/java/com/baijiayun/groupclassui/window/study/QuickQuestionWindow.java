// Stand-in for the small-group kit's quick question window (not served): a question to the tutor.
package com.baijiayun.groupclassui.window.study;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.baijiayun.liveuibase.base.BaseWindow;

public class QuickQuestionWindow extends BaseWindow {
    private QuickQuestionState questionState = QuickQuestionState.Waiting;
    private boolean showing;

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
        this.showing = showing;
    }

    public QuickQuestionState getQuestionState() {
        return questionState;
    }

    /**
     * A replied question is done: the window is ready for the next one.
     */
    public void refreshQuestionState() {
        questionState = QuickQuestionState.Waiting;
        if (view != null) ((EditText) view).setText("");
    }
}
