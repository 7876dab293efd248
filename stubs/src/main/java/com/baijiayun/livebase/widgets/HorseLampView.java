// Stand-in for the SDK's marquee view (not served): the marquee text running across the view.
package com.baijiayun.livebase.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.livebase.models.LPHorseLamp;

public class HorseLampView extends FrameLayout {
    private final TextView textView;

    public HorseLampView(Context context) {
        super(context);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void startHorseLamp(LPHorseLamp horseLamp) {
        textView.setText(horseLamp.value);
        textView.setTextSize(horseLamp.fontSize);
        textView.setTextColor(TextUtils.isEmpty(horseLamp.color) ? Color.GRAY : Color.parseColor(horseLamp.color));
        textView.setAlpha(horseLamp.opacity);
        ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "translationX", getResources().getDisplayMetrics().widthPixels, -textView.getPaint().measureText(horseLamp.value));
        animator.setDuration(Math.max(1, horseLamp.displayRollDuration) * 1000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }
}
