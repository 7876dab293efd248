// Stand-in for the UI kit's answer bar chart (not served): one bar per option, its height the share of the
// students who chose it, the right options in another colour, with the submit count and the correct rate.
// It describes itself (count and rate) to accessibility services.
package com.baijiayun.liveuibase.toolbox.answerer.barchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class AnswererBarChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] horizontalAxis = new String[0];
    private float[] dataList = new float[0];
    private ArrayList<String> selectedAxis = new ArrayList<>();
    private String countString = "";
    private String rateString = "";

    public AnswererBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setHorizontalAxis(String[] axis) {
        horizontalAxis = axis;
    }

    /**
     * Percentages (0-100), one per axis entry.
     */
    public void setDataList(float[] data) {
        dataList = data;
    }

    public void setSelectedAxis(ArrayList<String> axis) {
        selectedAxis = axis;
    }

    public void setCountString(String count) {
        countString = count;
        setContentDescription(countString + " " + rateString);
    }

    public void setRateString(String rate) {
        rateString = rate;
        setContentDescription(countString + " " + rateString);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textHeight = paint.getTextSize() * 1.5f;
        paint.setColor(0xFF333333);
        canvas.drawText(countString + "  " + rateString, 0, paint.getTextSize(), paint);
        int count = Math.min(horizontalAxis.length, dataList.length);
        if (count == 0) return;
        float slot = getWidth() / (float) count;
        float chartTop = textHeight * 1.5f;
        float chartBottom = getHeight() - textHeight;
        for (int i = 0; i < count; i++) {
            float left = slot * i + slot / 4;
            float top = chartBottom - (chartBottom - chartTop) * dataList[i] / 100f;
            paint.setColor(selectedAxis.contains(horizontalAxis[i]) ? 0xFF1795FF : 0xFFB0B8C4);
            canvas.drawRect(left, top, left + slot / 2, chartBottom, paint);
            paint.setColor(0xFF333333);
            canvas.drawText(String.valueOf(horizontalAxis[i]), left, getHeight() - textHeight / 4, paint);
        }
    }
}
