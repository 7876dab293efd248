// Stand-in for the SDK's note dialog (not served): a main text, an assistant text (the label of a
// check box unless that is hidden) and two buttons.
package com.baijiayun.livebase.widgets.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

public class NoteDialog extends DialogFragment {
    private String mainText;
    private String assistantText;
    private String positiveText = "确定";
    private String negativeText = "取消";
    private boolean hideCheckBox;
    private boolean hideAssistantText;
    private boolean hideNegativeButton;
    private Integer positiveTextColor;
    private Drawable positiveBackground;
    private Float dimAmount;
    private int width;
    private int height;
    private OnPositiveClickListener positiveClickListener;
    private CheckBox checkBox;

    public void setMainText(String text) {
        mainText = text;
    }

    public void setAssistantText(String text) {
        assistantText = text;
    }

    public void setPositiveText(String text) {
        positiveText = text;
    }

    public void setNegativeText(String text) {
        negativeText = text;
    }

    public void setHideCheckBox(boolean hide) {
        hideCheckBox = hide;
    }

    public void setHideAssistantText(boolean hide) {
        hideAssistantText = hide;
    }

    public void setHideNegativeButton(boolean hide) {
        hideNegativeButton = hide;
    }

    public void setPositiveTextColor(int color) {
        positiveTextColor = color;
    }

    public void setPositiveBackgroundDrawable(Drawable drawable) {
        positiveBackground = drawable;
    }

    public void setDimAmount(float amount) {
        dimAmount = amount;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOnPositiveClickListener(OnPositiveClickListener listener) {
        positiveClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        boolean showAssistant = !hideAssistantText && !TextUtils.isEmpty(assistantText);
        builder.setMessage(hideCheckBox && showAssistant ? mainText + "\n" + assistantText : mainText);
        if (!hideCheckBox) {
            checkBox = new CheckBox(requireContext());
            checkBox.setText(assistantText);
            builder.setView(checkBox);
        }
        // The listener gets the check box state, or null when there is no check box.
        builder.setPositiveButton(positiveText, (dialog, which) -> {
            if (positiveClickListener != null) {
                positiveClickListener.onPositiveClick(this, checkBox == null ? null : checkBox.isChecked());
            }
        });
        if (!hideNegativeButton) {
            builder.setNegativeButton(negativeText, (dialog, which) -> dialog.dismiss());
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog == null) return;
        if (dimAmount != null) dialog.getWindow().setDimAmount(dimAmount);
        if (width > 0 && height > 0) dialog.getWindow().setLayout(width, height);
        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positiveTextColor != null) positive.setTextColor(positiveTextColor);
        if (positiveBackground != null) positive.setBackground(positiveBackground);
    }

    /**
     * The positive button of the shown dialog, or null before it is shown.
     */
    protected Button getPositiveButton() {
        AlertDialog dialog = (AlertDialog) getDialog();
        return dialog == null ? null : dialog.getButton(AlertDialog.BUTTON_POSITIVE);
    }

    public interface OnPositiveClickListener {
        void onPositiveClick(NoteDialog dialog, Boolean checked);
    }
}
