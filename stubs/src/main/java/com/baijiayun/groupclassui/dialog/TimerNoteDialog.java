// Stand-in for the small-group kit's note dialog with a countdown (not served): once shown, it counts
// the seconds to its listener and says when the time is out.
package com.baijiayun.groupclassui.dialog;

import android.widget.Button;

import com.baijiayun.livebase.widgets.dialog.NoteDialog;
import com.baijiayun.livecore.listener.OnCountDownListener;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class TimerNoteDialog extends NoteDialog {
    private static final long DEFAULT_COUNT = 5;
    private boolean hasTimer;
    private Long timerCount;
    private OnCountDownListener countDownListener;
    private Disposable timer;

    public void setHasTimer(boolean hasTimer) {
        this.hasTimer = hasTimer;
    }

    public void setTimerCount(Long timerCount) {
        this.timerCount = timerCount;
    }

    public void setCountDownListener(OnCountDownListener listener) {
        countDownListener = listener;
    }

    /**
     * Replaces the positive button's text.
     */
    public void setText(String text) {
        Button positive = getPositiveButton();
        if (positive != null) positive.setText(text);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!hasTimer || timer != null || countDownListener == null) return;
        int initial = (int) (timerCount == null ? DEFAULT_COUNT : timerCount);
        timer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    int seconds = (int) (tick + 1);
                    if (seconds >= initial) {
                        timer.dispose();
                        countDownListener.onTimeOut();
                    } else {
                        countDownListener.onTimeCountDown(seconds, initial);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.dispose();
    }
}
