// Stand-in for the small-group kit's settings window (not served): music mode, applied to the recorder.
package com.baijiayun.groupclassui.window.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Switch;

import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.liveuibase.base.BaseWindow;

public class SettingWindow extends BaseWindow {
    private OnMusicModeChangeListener musicModeChangeListener;

    public SettingWindow(Context context) {
        super(context);
    }

    public void setMusicModeChangeListener(OnMusicModeChangeListener listener) {
        musicModeChangeListener = listener;
    }

    @Override
    protected View onCreateView(Context context) {
        Switch musicMode = new Switch(context);
        musicMode.setText("音乐模式");
        musicMode.setBackgroundColor(Color.WHITE);
        musicMode.setChecked(((RouterListener) context).getLiveRoom().getRecorder().isMusicModeOn());
        musicMode.setOnCheckedChangeListener((button, on) -> {
            ((RouterListener) context).getLiveRoom().getRecorder().changeMusicModeOn(on);
            if (musicModeChangeListener != null) musicModeChangeListener.onMusicModeChange(on);
        });
        return musicMode;
    }

    public interface OnMusicModeChangeListener {
        void onMusicModeChange(boolean isMusicModeOn);
    }
}
