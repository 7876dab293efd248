// Stand-in for the small-group kit's seat area (not served): a seat for each user on the room's stage,
// in a row beside the blackboard or as a gallery. It shows the room's awards to the users in the seats,
// and attaches the user's own camera when the room asks for it.
package com.baijiayun.groupclassui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.EventCode;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.groupclassui.model.NotifyAwardModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class SeatContainer extends FrameLayout implements VideoContainerListener {
    private LinearLayout seats;
    private FrameLayout dragLayer;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public SeatContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the seats up afresh, listening to this entry's room and router; a drag layer from an
     * earlier entry is taken off its parent.
     */
    @Override
    public void initVideo() {
        release();
        seats = new LinearLayout(getContext());
        for (IUserModel user : ((RouterListener) getContext()).getLiveRoom().getOnlineUserVM().getActiveUserList()) {
            TextView seat = new TextView(getContext());
            seat.setText(user.getName());
            seats.addView(seat, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        addView(seats);
        IRouter router = ((RouterListener) getContext()).getRouter();
        LiveRoom room = router.getLiveRoom();
        disposables.add(room.getToolBoxVM().getObservableOfAward()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(award -> {
                    for (String number : award.value.userNumbers) {
                        NotifyAwardModel notify = new NotifyAwardModel();
                        notify.userModel = room.getOnlineUserVM().getUserByNumber(number);
                        notify.awardType = award.value.key;
                        if (notify.userModel != null) router.getSubjectByKey(EventKey.ShowAward).onNext(notify);
                    }
                }));
        disposables.add(router.getPublishSubjectByKey(EventCode.AttachVideo).subscribe(o -> {
            room.getRecorder().attachVideo();
            room.getOnlineUserVM().updateMediaState();
        }));
    }

    /**
     * Users' videos dragged off their seats lie on this layer.
     */
    @Override
    public View getVideoDragLayer() {
        if (dragLayer == null) {
            dragLayer = new FrameLayout(getContext());
        }
        return dragLayer;
    }

    @Override
    public void switchStudyRoomMode(StudyRoomVM.StudyRoomLayout layout) {
        switchLayoutMode(!layout.isGalleryLayout());
    }

    @Override
    public void switchLayoutMode(boolean board) {
        if (seats != null) seats.setOrientation(board ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    }

    @Override
    public void release() {
        disposables.clear();
        removeAllViews();
        if (dragLayer != null && dragLayer.getParent() != null) {
            ((android.view.ViewGroup) dragLayer.getParent()).removeView(dragLayer);
        }
    }
}
