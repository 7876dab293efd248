// Stand-in for the small-group kit's student roll-call window (not served): opens on the room screen's
// OpenStudentRollCallWindow with the roll call's seconds, answers it through the roll call the event
// carries, and closes once answered or on CloseRollCallWindow.
package com.baijiayun.groupclassui.window.rollcall;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.groupclassui.window.IRoomStatusListener;
import com.baijiayun.groupclassui.window.RoomStatusViews;
import com.baijiayun.livecore.listener.OnPhoneRollCallListener;

import io.reactivex.disposables.CompositeDisposable;

public class StudentRollCallWindow extends LinearLayout implements IRoomStatusListener {
    private final TextView countdown;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private OnPhoneRollCallListener.RollCall rollCall;

    public StudentRollCallWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        countdown = new TextView(context);
        Button answer = new Button(context);
        answer.setText("答到");
        answer.setOnClickListener(v -> {
            rollCall.answer();
            setVisibility(GONE);
        });
        addView(countdown);
        addView(answer);
        RoomStatusViews.listenWhileAttached(this);
    }

    @Override
    public void onRoomStatusChange(boolean active) {
        disposables.clear();
        if (!active) return;
        IRouter router = ((RouterListener) getContext()).getRouter();
        disposables.add(router.getSubjectByKey(EventKey.OpenStudentRollCallWindow).ofType(Pair.class).subscribe(pair -> {
            rollCall = (OnPhoneRollCallListener.RollCall) pair.second;
            countdown.setText(pair.first + "秒");
            setVisibility(VISIBLE);
        }));
        disposables.add(router.getSubjectByKey(EventKey.CloseRollCallWindow).subscribe(o -> setVisibility(GONE)));
    }
}
