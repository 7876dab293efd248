// Stand-in for the UI kit's award animation (not served): the award text and medal fade out, moving
// to the end point when one is given.
package com.baijiayun.liveuibase.widgets;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AwardView extends LinearLayout {
    private final TextView textView;
    private final TextView medalView;
    private PointF endPoint;

    public AwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        medalView = new TextView(context);
        addView(medalView);
        addView(textView);
    }

    public void setAwardText(String text) {
        textView.setText(text);
    }

    public void setAwardMedal(int medal) {
        medalView.setText("medal " + medal);
    }

    public void setAwardMedal(String awardType, String pictureUrl) {
        medalView.setText(awardType);
    }

    public void setEndPointLocation(PointF endPoint) {
        this.endPoint = endPoint;
    }

    public void startAnim() {
        setAlpha(1f);
        animate().alpha(0f)
                .translationX(endPoint == null ? 0 : endPoint.x - getLeft())
                .translationY(endPoint == null ? 0 : endPoint.y - getTop())
                .setDuration(2000)
                .withEndAction(() -> {
                    setVisibility(GONE);
                    setTranslationX(0);
                    setTranslationY(0);
                })
                .start();
    }
}
