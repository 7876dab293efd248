// Stand-in for the small-group kit's status bar (not served): the room and whether the class is on.
package com.baijiayun.groupclassui.window.status;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.base.BaseWindow;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class StatusBarWindow extends BaseWindow {
    public StatusBarWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        LiveRoom liveRoom = ((RouterListener) context).getLiveRoom();
        TextView status = new TextView(context);
        status.setTextColor(Color.WHITE);
        show(status, liveRoom, liveRoom.isClassStarted());
        disposables.add(liveRoom.getObservableOfClassStart().observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> show(status, liveRoom, true)));
        disposables.add(liveRoom.getObservableOfClassEnd().observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> show(status, liveRoom, false)));
        return status;
    }

    private void show(TextView status, LiveRoom liveRoom, boolean started) {
        status.setText(liveRoom.getRoomInfo().roomId + (started ? " 上课中" : " 未上课"));
    }
}
