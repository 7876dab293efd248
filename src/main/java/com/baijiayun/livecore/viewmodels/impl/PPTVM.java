/*
 * Declares the view-model side of the courseware area. It offers streams for snapshot updates, H5
 * records, and whiteboard additions and deletions. Its calls change the page, request H5 records,
 * and add or delete whiteboard pages. The student page-switch flag is available both as a current
 * value and as a stream. start and stop bracket its work, and the nested interface is the view
 * side that receives the doc list, page changes and page count.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livebase.models.LPJsonModel;
import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.models.LPResRoomPageChangeModel;

import io.reactivex.Observable;

import java.util.List;

/**
 * Courseware pages and whiteboards of the room, as the PPT view uses them.
 */
public interface PPTVM {
    Observable<LPJsonModel> getObservableOfSnapShotUpdate();

    void changePage(String docId, int pageIndex);

    boolean getForbidStudentSwitchPPTState();

    Observable<Boolean> getStudentSwitchPPTStateSubscribe();

    Observable<LPJsonModel> getObservableOfH5RecordAdd();

    Observable<LPJsonModel> getObservableOfH5RecordAll();

    void requestGetH5RecordAll(String url);

    Observable<Integer> getObservableOfWhiteboardAdd();

    Observable<Integer> getObservableOfWhiteboardDelete();

    boolean addPPTWhiteboardPage();

    boolean deletePPTWhiteboardPage(int whiteboardId);

    boolean isMultiWhiteboardEnable();

    void start();

    void stop();

    /**
     * The PPT view that shows what the view model tells it.
     */
    interface LPPPTFragmentInterface {
        void initDocList(List<LPDocModel> docList);

        void updatePCPage(LPResRoomPageChangeModel pageChangeModel, boolean fromSelf);

        void setMaxPage(int maxPage);

        void updatePage(int pageIndex, boolean fromSelf, boolean fromRoom);
    }
}
