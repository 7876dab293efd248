// Stand-in for the small-group kit's study report presenter (not served): the page of the user's report.
package com.baijiayun.groupclassui.window.studyreport;

import com.baijiayun.groupclassui.base.BaseGroupPresenter;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.liveuibase.base.RouterListener;

public class StudyReportDialogPresenter extends BaseGroupPresenter {
    private final StudyReportDialogFragment view;
    private final RouterListener routerListener;

    public StudyReportDialogPresenter(StudyReportDialogFragment view, RouterListener routerListener) {
        this.view = view;
        this.routerListener = routerListener;
    }

    String getReportUrl() {
        return LPConstants.HOSTS_WEB[LiveSDK.getDeployType().getType()] + "study_report?room_id="
                + routerListener.getLiveRoom().getRoomInfo().roomId + "&user_number=" + routerListener.getLiveRoom().getCurrentUser().getNumber();
    }
}
