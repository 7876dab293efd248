// Stand-in for the small-group kit's admin roll-call window (not served): opens on the room screen's
// OpenAdminRollCallWindow, starts a roll call through the room, and shows the countdown and the result
// (who answered) that the room screen sends it.
package com.baijiayun.groupclassui.window.rollcall;

import android.content.Context;
import android.text.TextUtils;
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
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPRoomRollCallResultModel;
import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

public class AdminRollCallWindow extends LinearLayout implements IRoomStatusListener {
    /** The length of a roll call started here, in seconds. */
    private static final int ROLL_CALL_SECONDS = 30;
    private final TextView countdown;
    private final TextView answered;
    private final Button start;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private LPRoomRollCallResultModel result;

    public AdminRollCallWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        countdown = new TextView(context);
        answered = new TextView(context);
        start = new Button(context);
        start.setText("开始点名");
        start.setOnClickListener(v -> ((RouterListener) getContext()).getLiveRoom().getToolBoxVM().requestRollCall(ROLL_CALL_SECONDS));
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(v -> ((RouterListener) getContext()).onDismissRollCall(true));
        addView(countdown);
        addView(answered);
        addView(start);
        addView(close);
        RoomStatusViews.listenWhileAttached(this);
    }

    @Override
    public void onRoomStatusChange(boolean active) {
        disposables.clear();
        if (!active) return;
        IRouter router = ((RouterListener) getContext()).getRouter();
        disposables.add(router.getSubjectByKey(EventKey.OpenAdminRollCallWindow).ofType(Pair.class).subscribe(pair -> {
            result = (LPRoomRollCallResultModel) pair.second;
            show((Integer) pair.first);
            setVisibility(VISIBLE);
        }));
        disposables.add(router.getSubjectByKey(EventKey.RollCallCountDown).ofType(Pair.class).subscribe(pair -> show((Integer) pair.first)));
        disposables.add(router.getSubjectByKey(EventKey.CloseRollCallWindow).subscribe(o -> setVisibility(GONE)));
    }

    /**
     * A roll call going or cooling down shows its seconds left; one can be started before the first
     * and once the cooldown is over.
     */
    private void show(int seconds) {
        RollCallStatus status = BaseUtilsKt.getRollCallStatus();
        countdown.setText(status == RollCallStatus.Going || status == RollCallStatus.CoolDown ? seconds + "秒" : "");
        start.setVisibility(status == RollCallStatus.Start || status == RollCallStatus.End ? VISIBLE : GONE);
        List<String> names = new ArrayList<>();
        if (result != null) {
            for (IUserModel user : result.answered) names.add(user.getName());
        }
        answered.setText(result == null ? "" : "已到：" + TextUtils.join("、", names));
    }
}
