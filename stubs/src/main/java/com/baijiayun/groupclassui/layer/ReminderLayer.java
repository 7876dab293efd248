// Stand-in for the small-group kit's reminder layer (not served): shows the room's reminders while the
// room is active, and the start-class button to a user who may start the class until it starts.
package com.baijiayun.groupclassui.layer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.groupclassui.window.IRoomStatusListener;
import com.baijiayun.groupclassui.window.RoomStatusViews;
import com.baijiayun.livecore.context.LiveRoom;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class ReminderLayer extends FrameLayout implements IRoomStatusListener {
    private final TextView reminderView;
    private final Button startClassButton;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ReminderLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        reminderView = new TextView(context);
        reminderView.setTextColor(Color.WHITE);
        reminderView.setBackgroundColor(0x99000000);
        reminderView.setVisibility(GONE);
        addView(reminderView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        startClassButton = new Button(context);
        startClassButton.setText("上课");
        startClassButton.setVisibility(GONE);
        startClassButton.setOnClickListener(v -> {
            ((RouterListener) getContext()).getLiveRoom().requestClassStart();
            startClassButton.setVisibility(GONE);
        });
        addView(startClassButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        RoomStatusViews.listenWhileAttached(this);
    }

    public void showStartClassButton() {
        startClassButton.setVisibility(VISIBLE);
    }

    @Override
    public void onRoomStatusChange(boolean active) {
        disposables.clear();
        if (!active) return;
        IRouter router = ((RouterListener) getContext()).getRouter();
        LiveRoom room = router.getLiveRoom();
        boolean canStart = ((GroupClassActivity) getContext()).enableClassStart();
        startClassButton.setVisibility(canStart && !room.isClassStarted() ? VISIBLE : GONE);
        disposables.add(room.getObservableOfClassStart().observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> startClassButton.setVisibility(GONE)));
        // Texts show as the router is fed: a reminder posted just before the room goes inactive
        // (error -1011 then reconnecting) is not lost.
        disposables.add(Observable.merge(router.getSubjectByKey(EventKey.ReminderMessage), router.getSubjectByKey(EventKey.ReminderErrorMessage))
                .ofType(String.class)
                .subscribe(text -> {
                    reminderView.setText(text);
                    reminderView.setVisibility(View.VISIBLE);
                }));
    }
}
