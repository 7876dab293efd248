// Stand-in for the UI kit's select-all box (not served): a box drawn empty (0), partly (1) or fully (2) ticked.
package com.baijiayun.liveuibase.toolbox.answerer.ranking;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SelectAllView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedStatus;

    public SelectAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF1795FF);
    }

    public int getSelectedStatus() {
        return selectedStatus;
    }

    public void setSelectStatus(int status) {
        selectedStatus = status;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
        paint.setStyle(Paint.Style.FILL);
        if (selectedStatus == 2) {
            canvas.drawRect(inset * 2, inset * 2, getWidth() - inset * 2, getHeight() - inset * 2, paint);
        } else if (selectedStatus == 1) {
            canvas.drawRect(inset * 2, getHeight() / 2f - inset, getWidth() - inset * 2, getHeight() / 2f + inset, paint);
        }
    }
}
