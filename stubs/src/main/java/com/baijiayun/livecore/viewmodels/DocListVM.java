// Stand-in for the live SDK's document list view model (not served): the room's pages, kept in step
// with the room server's whiteboard adds, deletes and page changes, and the students allowed to turn pages.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.models.LPResRoomPageChangeModel;
import com.baijiayun.livecore.network.LPRoomServer;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class DocListVM {
    private static final String WHITEBOARD_DOC_ID = "0";
    private final LPSDKContext sdkContext;
    private final List<LPDocModel> docList = new ArrayList<>();
    private final BehaviorSubject<List<LPDocModel>> docListChanged = BehaviorSubject.create();
    private final PublishSubject<Integer> docPageIndexChanged = PublishSubject.create();
    private final BehaviorSubject<List<String>> studentPPTAuth = BehaviorSubject.create();
    private int docPageIndex;

    public DocListVM(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
        docList.add(new LPDocModel(WHITEBOARD_DOC_ID, 0));
        docListChanged.onNext(new ArrayList<>(docList));
        LPRoomServer roomServer = sdkContext.getRoomServer();
        roomServer.getObservableOfPageAdd().filter(model -> model.pageId >= 0).subscribe(model -> {
            docList.add(new LPDocModel(WHITEBOARD_DOC_ID, model.pageId));
            docListChanged.onNext(new ArrayList<>(docList));
        });
        roomServer.getObservableOfPageDel().filter(model -> model.pageId >= 0).subscribe(model -> {
            for (int i = 0; i < docList.size(); i++) {
                if (WHITEBOARD_DOC_ID.equals(docList.get(i).docId) && docList.get(i).page == model.pageId) {
                    docList.remove(i);
                    break;
                }
            }
            docListChanged.onNext(new ArrayList<>(docList));
        });
        roomServer.getObservableOfPageChange().subscribe(this::onPageChange);
    }

    private void onPageChange(LPResRoomPageChangeModel model) {
        for (int i = 0; i < docList.size(); i++) {
            if (docList.get(i).docId.equals(model.docId) && docList.get(i).page == model.page) {
                docPageIndex = i;
                docPageIndexChanged.onNext(i);
                return;
            }
        }
    }

    /** Students may turn pages unless the room forbids it. */
    public boolean isEnableChangePPTPage() {
        return sdkContext.getCurrentUser().getType() != LPConstants.LPUserType.Student
                || !sdkContext.getGlobalVM().getForbidStudentSwitchPPTState();
    }

    public boolean isDisableOverTeacherMaxPage() {
        return sdkContext.getRoomInfo().disableOverTeacherMaxPage;
    }

    public Observable<List<LPDocModel>> getObservableOfDocListChanged() {
        return docListChanged;
    }

    public Observable<Integer> getObservableOfDocPageIndex() {
        return docPageIndexChanged;
    }

    public int getDocPageIndex() {
        return docPageIndex;
    }

    public List<LPDocModel> getDocList() {
        return docList;
    }

    public BehaviorSubject<List<String>> getPublishSubjectOfStudentPPTAuth() {
        return studentPPTAuth;
    }

    // ---- For the live room UI: the PPT view builds its view model on this context ----

    public LPSDKContext getLPSDKContext() {
        return sdkContext;
    }
}
