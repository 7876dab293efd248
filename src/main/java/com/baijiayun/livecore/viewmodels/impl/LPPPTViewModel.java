/*
 * Bridges a document (slides) view to the room server and to a shared document-list view model,
 * and tracks whiteboard pages. Callers send page changes and whiteboard add or delete requests
 * through it, after checks on role, permission and whiteboard count. start() subscribes to room
 * and document-list streams; it forwards doc-list and page updates to the fragment listener on the
 * main thread. It relays whiteboard add and delete results through two subjects that callers
 * obtain from the getters. destroy() completes those subjects and drops the listener and doc-list
 * references, so nothing that reads the doc list may be called afterwards.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.text.TextUtils;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPJsonModel;
import com.baijiayun.livebase.network.alilog.AliYunLogHelper;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class LPPPTViewModel extends LPBaseViewModel implements PPTVM {
    /**
     * Whiteboard count bounds checked with ==: adding is refused at exactly 10 whiteboards and
     * deleting at exactly 1.
     */
    private final int COUNT_MIN_WHITEBOARD = 1;
    private final int COUNT_MAX_WHITEBOARD = 10;
    private PPTVM.LPPPTFragmentInterface mListener;
    /**
     * Fed only by the page-add subscription in start(), so it emits nothing until start() has run.
     */
    private PublishSubject<Integer> publishSubjectOfWhiteboardAdd = PublishSubject.create();
    private PublishSubject<Integer> publishSubjectOfWhiteboardDelete = PublishSubject.create();
    private DocListVM mDocListViewModel;

    public LPPPTViewModel(PPTVM.LPPPTFragmentInterface mListener, LPSDKContext lpSDKContext, DocListVM docListViewModel) {
        super(lpSDKContext);
        mDocListViewModel = docListViewModel;
        this.mListener = mListener;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Completing both subjects sends onComplete to every subscriber that took them from the
        // getters.
        publishSubjectOfWhiteboardAdd.onComplete();
        publishSubjectOfWhiteboardDelete.onComplete();
        mListener = null;
        mDocListViewModel = null;
    }

    @Override
    public Observable<LPJsonModel> getObservableOfSnapShotUpdate() {
        return getLPSDKContext().getRoomServer().getObservableOfSnapUpdate();
    }

    @Override
    public void changePage(String docId, int pageIndex) {
        // Returns silently, with no request and no error, when page changes are disabled or the
        // user is an assistant without document control.
        if (!mDocListViewModel.isEnableChangePPTPage() || !canAssistantOperateDocument()) {
            return;
        }

        if (getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
            AliYunLogHelper.getInstance().addDebugLog("学生发送page_change_trigger");
        }
        getLPSDKContext().getRoomServer().requestPageChange(docId, pageIndex);
    }

    @Override
    public boolean getForbidStudentSwitchPPTState() {
        return getLPSDKContext().getGlobalVM().getForbidStudentSwitchPPTState();
    }

    @Override
    public Observable<Boolean> getStudentSwitchPPTStateSubscribe() {
        return getLPSDKContext().getGlobalVM().getObservableOfForbidStudentSwitchPPT();
    }

    @Override
    public Observable<LPJsonModel> getObservableOfH5RecordAdd() {
        return getLPSDKContext().getRoomServer().getObservableOfH5RecordAdd();
    }

    @Override
    public Observable<LPJsonModel> getObservableOfH5RecordAll() {
        return getLPSDKContext().getRoomServer().getObservableOfH5RecordAll();
    }

    //获取历史记录
    @Override
    public void requestGetH5RecordAll(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        getLPSDKContext().getRoomServer().requestH5RecordCache(url);
    }

    @Override
    public Observable<Integer> getObservableOfWhiteboardAdd() {
        return publishSubjectOfWhiteboardAdd;
    }

    @Override
    public Observable<Integer> getObservableOfWhiteboardDelete() {
        return publishSubjectOfWhiteboardDelete;
    }

    /**
     * Returns false without a request when the count is at the maximum; true only means the
     * request was sent, and the new page id arrives later on getObservableOfWhiteboardAdd.
     */
    @Override
    public boolean addPPTWhiteboardPage() {
        if (getWhiteboardCount() == COUNT_MAX_WHITEBOARD) {
            return false;
        }
        getLPSDKContext().getRoomServer().requestPageAdd();
        return true;
    }

    /**
     * Returns false when only one whiteboard remains; otherwise the deleted id, or an error,
     * arrives on getObservableOfWhiteboardDelete.
     */
    @Override
    public boolean deletePPTWhiteboardPage(int whiteboardId) {
        if (getWhiteboardCount() == COUNT_MIN_WHITEBOARD) {
            return false;
        }
        getLPSDKContext().getRoomServer().requestPageDel(whiteboardId);
        return true;
    }

    @Override
    public boolean isMultiWhiteboardEnable() {
        return getLPSDKContext().enableMultiWhiteboard();
    }

    @Override
    public void start() {
        mDocListViewModel.getObservableOfDocListChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(lpDocModels -> {
                    if (mListener != null) {
                        mListener.initDocList(lpDocModels);
                    }
                });
        getLPSDKContext().getRoomServer().getObservableOfPageChange()
                .filter(lpResRoomPageChangeModel -> lpResRoomPageChangeModel.userId != null)//用来更新pc端最下方page页码
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(lpResRoomPageChangeModel -> {
                    if (mListener != null) {
                        mListener.updatePCPage(lpResRoomPageChangeModel, false);
                    }
                });
        mDocListViewModel.getObservableOfDocPageIndex()
                .distinctUntilChanged()//同一页，过滤掉
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(pageIndex -> {
                    if (mListener != null) {
                        // Non-admins, or a missing current user, get a page limit: with
                        // over-teacher paging disabled it is the current doc page index, else the
                        // doc-list size (for example, index 5 and 12 docs give 5 or 12).
                        if (getLPSDKContext().getCurrentUser() == null || !getLPSDKContext().getGlobalVM().isAdmin()) {
                            mListener.setMaxPage(mDocListViewModel.isDisableOverTeacherMaxPage() ?
                                    mDocListViewModel.getDocPageIndex() : mDocListViewModel.getDocList().size()
                            );
                        }
                        mListener.updatePage(pageIndex, false, true);
                    }
                });
        getLPSDKContext().getRoomServer().requestBroadcastCache("h5_doc_play_mode");
        // Page-add and page-delete results are not moved to the main thread; a negative pageId is
        // turned into an LPError on the matching subject.
        getLPSDKContext().getRoomServer().getObservableOfPageAdd()
                .as(AutoDispose.autoDisposable(this))
                .subscribe(lpResRoomPageAddModel -> {
                    int whiteboardId = lpResRoomPageAddModel.pageId;
                    if (whiteboardId < 0) {
                        publishSubjectOfWhiteboardAdd.onError(new LPError(-2004, "添加白板失败"));
                    } else {
                        publishSubjectOfWhiteboardAdd.onNext(whiteboardId);
                    }
                });
        getLPSDKContext().getRoomServer().getObservableOfPageDel()
                .as(AutoDispose.autoDisposable(this))
                .subscribe(lpResRoomPageDelModel -> {
                    int whiteboardId = lpResRoomPageDelModel.pageId;
                    if (whiteboardId < 0) {
                        publishSubjectOfWhiteboardDelete.onError(new LPError(-2005, "删除白板失败"));
                    } else {
                        publishSubjectOfWhiteboardDelete.onNext(whiteboardId);
                    }
                });
    }


    /**
     * True for any non-assistant, for an assistant when no admin auth is set, or when that auth
     * allows document control.
     */
    private boolean canAssistantOperateDocument() {
        return !isAssistant() || getLPSDKContext().getGlobalVM().getAdminAuth() == null || getLPSDKContext().getGlobalVM().getAdminAuth().documentControl;//判断助教是否有权限操作文档
    }

    public boolean isAssistant() {
        return getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Assistant;
    }

    /**
     * Counts doc-list entries whose docId is "0"; for example, docIds "0", "0", "abc" give 2
     * whiteboards.
     */
    private int getWhiteboardCount() {
        List<LPDocModel> allDocs = mDocListViewModel.getDocList();
        int whiteboardCount = 0;
        for (int i = 0; i < allDocs.size(); i++) {
            if ("0".equals(allDocs.get(i).docId)) {
                whiteboardCount++;
            }
        }
        return whiteboardCount;
    }

    @Override
    public void stop() {
        destroy();
    }
}
