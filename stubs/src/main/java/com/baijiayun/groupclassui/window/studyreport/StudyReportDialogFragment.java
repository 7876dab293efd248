// Stand-in for the small-group kit's study report dialog (not served): the report's web page.
package com.baijiayun.groupclassui.window.studyreport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.base.BaseView;

public class StudyReportDialogFragment extends BaseDialogFragment implements BaseView<StudyReportDialogPresenter> {
    private StudyReportDialogPresenter presenter;

    @Override
    public void setPresenter(StudyReportDialogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        webView.loadUrl(presenter.getReportUrl());
        return webView;
    }
}
