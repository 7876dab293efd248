// Stand-in for the UI kit's class evaluation dialog (not served): a rating shown at class end.
package com.baijiayun.liveuibase.toolbox.evaluation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.base.BaseView;
import com.baijiayun.livebase.models.LPJsonModel;

public class EvaDialogFragment extends BaseDialogFragment implements BaseView<EvaDialogPresenter> {
    private EvaDialogPresenter presenter;
    private LPJsonModel classEndMessage;

    @Override
    public void setPresenter(EvaDialogPresenter presenter) {
        this.presenter = presenter;
    }

    public void onClassEnd(LPJsonModel message) {
        classEndMessage = message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(new RatingBar(requireContext()));
        Button submit = new Button(requireContext());
        submit.setText("提交");
        submit.setOnClickListener(v -> presenter.onEvaluationDone());
        root.addView(submit);
        return root;
    }
}
