/*
 * The constructor inflates common_md_dialog and caches its four text views. Each setter writes one
 * of them and returns this, so a caller can chain the whole setup before show. setScreenSize
 * changes only the window width.
 */
package com.dranevia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dranevia.R;

/**
 * A confirmation dialog: title, content, and a negative and a positive button with their listeners.
 */
public class CommonMDDialog extends Dialog {

    public interface OnButtonClickListener {
        void onClick();
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView negativeView;
    private final TextView positiveView;

    public CommonMDDialog(Context context) {
        super(context);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_md_dialog);
        // The layout must contain all four ids; a missing one leaves its field null and its
        // setters fail.
        titleView = findViewById(R.id.md_dialog_title);
        contentView = findViewById(R.id.md_dialog_content);
        negativeView = findViewById(R.id.md_dialog_negative);
        positiveView = findViewById(R.id.md_dialog_positive);
    }

    /**
     * Sets the dialog's width as a fraction of the screen width.
     */
    public CommonMDDialog setScreenSize(float widthRatio) {
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // For example, a 1080-pixel screen with a ratio of 0.8 gives 864 pixels; the cast drops
        // any fraction, and the height wraps the content.
        getWindow().setLayout((int) (screenWidth * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public CommonMDDialog setTitleTxt(int resId) {
        // The int overloads take a string resource id; the String overloads set the text directly.
        titleView.setText(resId);
        return this;
    }

    public CommonMDDialog setContentTxt(int resId) {
        contentView.setText(resId);
        return this;
    }

    public CommonMDDialog setContentTxt(String text) {
        contentView.setText(text);
        return this;
    }

    public CommonMDDialog setPositiveTxt(int resId) {
        positiveView.setText(resId);
        return this;
    }

    public CommonMDDialog setPositiveTxt(String text) {
        positiveView.setText(text);
        return this;
    }

    public CommonMDDialog setNegativeTxt(int resId) {
        negativeView.setText(resId);
        return this;
    }

    public CommonMDDialog setNegativeTxt(String text) {
        negativeView.setText(text);
        return this;
    }

    public CommonMDDialog setOnNegativeClickListener(OnButtonClickListener listener) {
        // The listener runs as given and does not dismiss the dialog, so a listener that should
        // close it calls dismiss itself.
        negativeView.setOnClickListener(v -> listener.onClick());
        return this;
    }

    public CommonMDDialog setOnPositiveClickListener(OnButtonClickListener listener) {
        positiveView.setOnClickListener(v -> listener.onClick());
        return this;
    }
}
