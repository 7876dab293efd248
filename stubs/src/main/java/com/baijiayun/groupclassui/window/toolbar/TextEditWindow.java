// Stand-in for the small-group kit's text input on the blackboard (not served).
package com.baijiayun.groupclassui.window.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.baijiayun.liveuibase.base.BaseWindow;

public class TextEditWindow extends BaseWindow {
    public TextEditWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        EditText editText = new EditText(context);
        editText.setBackgroundColor(Color.WHITE);
        return editText;
    }

    public void setEditText(String text) {
        ((EditText) getView()).setText(text);
    }
}
