// Stand-in for the UI kit's loading window (not served): entry progress over the screen, and the
// device check that comes before entering.
package com.baijiayun.liveuibase.loading;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.base.BaseWindow;
import com.baijiayun.liveuibase.devicetesting.DeviceTestingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class LoadingWindow extends BaseWindow {
    private ProgressBar progressBar;
    private TextView tipView;

    public LoadingWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        tipView = new TextView(context);
        tipView.setTextColor(Color.DKGRAY);
        column.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(tipView);
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    /**
     * The device check runs in its own screen before the room is entered; the entry goes on once
     * that screen is done.
     */
    public void checkDevice(Function0<Unit> onChecked) {
        getView();
        DeviceTestingActivity.start(context, onChecked::invoke);
    }

    public void onLaunchSteps(int step, int total) {
        getView();
        progressBar.setProgress(total == 0 ? 0 : step * 100 / total);
        tipView.setText(step + "/" + total);
    }

    public void onLaunchSuccess(LiveRoom liveRoom) {
        getView();
        progressBar.setProgress(100);
    }
}
