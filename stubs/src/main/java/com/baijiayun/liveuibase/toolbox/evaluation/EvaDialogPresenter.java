// Stand-in for the UI kit's class evaluation presenter (not served): ends the evaluation when it is done.
package com.baijiayun.liveuibase.toolbox.evaluation;

import com.baijiayun.livebase.base.BasePresenter;
import com.baijiayun.livecore.context.LiveRoom;

public class EvaDialogPresenter implements BasePresenter {
    private final EvaDialogFragment view;
    private LiveRoom liveRoom;
    private Runnable dismissCallback;

    public EvaDialogPresenter(EvaDialogFragment view) {
        this.view = view;
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public void setDismissCallback(Runnable callback) {
        dismissCallback = callback;
    }

    void onEvaluationDone() {
        if (dismissCallback != null) dismissCallback.run();
    }
}
