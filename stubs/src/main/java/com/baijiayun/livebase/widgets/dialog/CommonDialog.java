// Stand-in for the live SDK's common dialog (not served): a message with a confirm and, in the double modes, a cancel button.
package com.baijiayun.livebase.widgets.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CommonDialog extends AlertDialog {
    private final ChoiceMode mode;

    public CommonDialog(Context context, ChoiceMode mode) {
        super(context);
        this.mode = mode;
    }

    public CommonDialog setMainDisplayText(String text) {
        setMessage(text);
        return this;
    }

    /**
     * Shown only in the double modes; the button closes the dialog, then calls the listener if any.
     */
    public CommonDialog setNegative(String text, DialogInterface.OnClickListener listener) {
        if (mode == ChoiceMode.Double_Blue) setButton(BUTTON_NEGATIVE, text, listener);
        return this;
    }

    /**
     * The button closes the dialog, then calls the listener.
     */
    public CommonDialog setPositive(String text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
        return this;
    }

    public enum ChoiceMode {Double_Blue}
}
