/*
 * Shows the control bar. It fills its time text and progress bars from player events, and its
 * definition and rate buttons send a component event asking for the menu component's list. When
 * the menu reports a pick back, the matching button shows the picked text. Player events read the
 * video's length from the attached player, so the component must be attached before they arrive.
 */
package com.baijiayun.videoplayer.ui.component;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baijiayun.videoplayer.ui.R;

import java.util.Locale;

/**
 * 控制栏组件：播放时间和进度，清晰度和倍速按钮（打开菜单组件）
 */

public class ControllerComponent extends BaseComponent {

    private TextView timeTv;
    private ProgressBar progressBar;
    private TextView definitionTv;
    private TextView rateTv;

    public ControllerComponent(Context context) {
        super(context);
        // The views exist already, because the base constructor inflated the layout before this
        // line.
        timeTv = (TextView) findViewById(R.id.controller_time_tv);
        progressBar = (ProgressBar) findViewById(R.id.controller_progress);
        definitionTv = (TextView) findViewById(R.id.controller_definition_tv);
        rateTv = (TextView) findViewById(R.id.controller_rate_tv);
        // Each button sends its own menu id: -80026 for definition, -80025 for rate.
        definitionTv.setOnClickListener(v -> toggleMenu(-80026, v));
        rateTv.setOnClickListener(v -> toggleMenu(-80025, v));
    }

    @Override
    protected View onCreateComponentView(Context context) {
        return View.inflate(context, R.layout.bjy_pb_layout_controller_component, null);
    }

    @Override
    protected void setKey() {
        key = "controller_component";
    }

    /**
     * Asks the menu component for a list. The menu opens upward from y (the bar's top) and starts
     * one bar height before x, so x is the button's middle.
     */
    private void toggleMenu(int menu, View button) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_toggle_menu", menu);
        // getLeft is relative to the parent, so a button with left 600 and width 80 gives x 640 in
        // the bar's coordinates.
        bundle.putInt("controller_button_x", button.getLeft() + button.getWidth() / 2);
        bundle.putInt("controller_button_y", ((View) button.getParent()).getHeight());
        notifyComponentEvent(-80023, bundle);
    }

    @Override
    public void onPlayerEvent(int event, Bundle bundle) {
        super.onPlayerEvent(event, bundle);
        switch (event) {
            case -99019:
                // Playing time in seconds, shown against the video's length.
                int time = bundle.getInt("int_data");
                int duration = getVideoPlayer().getVideoInfo().getDuration();
                timeTv.setText(format(time) + "/" + format(duration));
                // A zero length shows no progress instead of dividing by zero; 30 s of 120 s gives
                // 25.
                progressBar.setProgress(duration == 0 ? 0 : time * 100 / duration);
                break;
            case -99012:
                // Percent of the video loaded.
                progressBar.setSecondaryProgress(bundle.getInt("int_data"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onComponentEvent(int event, Bundle bundle) {
        super.onComponentEvent(event, bundle);
        // The menu reports the picked text: type 0 for definition, type 1 for rate.
        if (event == -80024) {
            if (bundle.getInt("type") == 0) {
                definitionTv.setText(bundle.getString("definition"));
            } else {
                rateTv.setText(bundle.getString("ratio"));
            }
        }
    }

    private static String format(int seconds) {
        // Minutes are not wrapped into hours: 125 gives 02:05 and 3725 gives 62:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
