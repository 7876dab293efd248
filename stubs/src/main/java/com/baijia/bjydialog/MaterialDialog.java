// Stand-in for the material dialog library (not served): a dialog with a title, a text, a list of items
// and a positive button, set up by its Builder.
package com.baijia.bjydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MaterialDialog extends Dialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    private MaterialDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(48, 32, 48, 32);
        if (builder.title != null) {
            TextView title = text(context, builder.title, Color.BLACK);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(title);
        }
        if (builder.content != null) {
            root.addView(text(context, builder.content, Color.DKGRAY));
        }
        for (int i = 0; i < builder.items.size(); i++) {
            int position = i;
            CharSequence item = builder.items.get(i);
            TextView itemView = text(context, item, builder.itemsColor);
            itemView.setOnClickListener(v -> {
                if (builder.itemsCallback != null) builder.itemsCallback.onSelection(this, v, position, item);
            });
            root.addView(itemView);
        }
        if (builder.positiveText != null) {
            TextView positive = text(context, builder.positiveText, builder.positiveColor);
            positive.setOnClickListener(v -> {
                if (builder.onPositive != null) builder.onPositive.onClick(this, DialogAction.POSITIVE);
                else dismiss();
            });
            root.addView(positive);
        }
        setContentView(root);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    private static TextView text(Context context, CharSequence text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setPadding(0, 16, 0, 16);
        return view;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private int positiveColor = Color.BLUE;
        private SingleButtonCallback onPositive;
        private boolean canceledOnTouchOutside;
        private final List<CharSequence> items = new ArrayList<>();
        private int itemsColor = Color.BLACK;
        private ListCallback itemsCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder positiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder items(Collection<? extends CharSequence> items) {
            this.items.clear();
            this.items.addAll(items);
            return this;
        }

        public Builder itemsColorRes(int colorRes) {
            itemsColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            itemsCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
