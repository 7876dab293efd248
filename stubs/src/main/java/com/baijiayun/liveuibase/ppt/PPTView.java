// Stand-in for the UI kit's PPT view (not served): runs an LPPPTViewModel of the room while it is
// shown and shows the page and page count it is told.
package com.baijiayun.liveuibase.ppt;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.models.LPResRoomPageChangeModel;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.baijiayun.livecore.viewmodels.impl.LPPPTViewModel;
import com.baijiayun.livecore.viewmodels.impl.PPTVM;

import java.util.ArrayList;
import java.util.List;

public class PPTView extends TextView implements PPTVM.LPPPTFragmentInterface {
    private final LPSDKContext sdkContext;
    private final DocListVM docListVM;
    private LPPPTViewModel viewModel;
    private List<LPDocModel> docList = new ArrayList<>();
    private int pageIndex;
    /** The furthest page this user may turn to (no page turning is offered here). */
    private int maxPage;

    public PPTView(Context context, LPSDKContext sdkContext, DocListVM docListVM) {
        super(context);
        this.sdkContext = sdkContext;
        this.docListVM = docListVM;
        setGravity(Gravity.CENTER);
    }

    /** A stopped view model is done for, so each showing runs a new one. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        viewModel = new LPPPTViewModel(this, sdkContext, docListVM);
        viewModel.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        viewModel.stop();
        viewModel = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void initDocList(List<LPDocModel> docList) {
        this.docList = docList;
        show();
    }

    /** Goes to the page another client turned to. */
    @Override
    public void updatePCPage(LPResRoomPageChangeModel pageChangeModel, boolean fromSelf) {
        for (int i = 0; i < docList.size(); i++) {
            if (docList.get(i).docId.equals(pageChangeModel.docId) && docList.get(i).page == pageChangeModel.page) {
                pageIndex = i;
                show();
                return;
            }
        }
    }

    @Override
    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    @Override
    public void updatePage(int pageIndex, boolean fromSelf, boolean fromRoom) {
        this.pageIndex = pageIndex;
        show();
    }

    private void show() {
        setText((pageIndex + 1) + "/" + docList.size());
    }
}
