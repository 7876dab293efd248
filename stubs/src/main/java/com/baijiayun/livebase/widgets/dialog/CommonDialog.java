// Stand-in for the SDK's common dialog (not served): a message with up to three buttons.
package com.baijiayun.livebase.widgets.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;

public class CommonDialog extends AlertDialog {
    private static final int RED = 0xFFFF5A5F;
    private static final int BLUE = 0xFF1795FF;
    private final ChoiceMode mode;
    private NegativeType negativeType = NegativeType.Gray;

    public CommonDialog(Context context, ChoiceMode mode) {
        super(context);
        this.mode = mode;
    }

    public CommonDialog setMainDisplayText(String text) {
        setMessage(text);
        return this;
    }

    public CommonDialog setIconDrawableId(int id) {
        setIcon(id);
        return this;
    }

    /**
     * Single-button modes show the positive button alone.
     */
    public CommonDialog setNegative(String text, DialogInterface.OnClickListener listener) {
        if (mode == ChoiceMode.Double_Red || mode == ChoiceMode.Double_Blue) {
            setButton(BUTTON_NEGATIVE, text, listener);
        }
        return this;
    }

    public CommonDialog setPositive(String text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
        return this;
    }

    public CommonDialog setStudyReportBtn(boolean show, DialogInterface.OnClickListener listener) {
        if (show) {
            setButton(BUTTON_NEUTRAL, "学情报告", listener);
        }
        return this;
    }

    public CommonDialog setCancelOnPressBack(boolean cancel) {
        setCancelable(cancel);
        return this;
    }

    public CommonDialog setNegativeType(NegativeType type) {
        negativeType = type;
        return this;
    }

    public void refreshPositive(String text) {
        Button button = getButton(BUTTON_POSITIVE);
        if (button != null) button.setText(text);
    }

    @Override
    public void show() {
        super.show();
        boolean red = mode == ChoiceMode.Double_Red || mode == ChoiceMode.Single_Red;
        getButton(BUTTON_POSITIVE).setTextColor(red ? RED : BLUE);
        Button negative = getButton(BUTTON_NEGATIVE);
        if (negative != null) negative.setTextColor(negativeType == NegativeType.Red ? RED : Color.GRAY);
    }

    public enum ChoiceMode {Double_Red, Single_Blue, Double_Blue, Single_Red}

    public enum NegativeType {Red, Gray}
}
