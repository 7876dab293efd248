// Stand-in for the UI kit's pre-class question dialog (not served): answering lets the user stay,
// declining leaves.
package com.baijiayun.liveuibase.widgets.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class QuestionDialogFragment extends DialogFragment {
    private OnSubmitQuestionListener listener;

    public static QuestionDialogFragment newInstance(String question) {
        QuestionDialogFragment fragment = new QuestionDialogFragment();
        Bundle args = new Bundle();
        args.putString("question", question);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnSubmitQuestionListener(OnSubmitQuestionListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString("question"))
                .setPositiveButton("提交", (dialog, which) -> listener.onSubmit(true))
                .setNegativeButton("离开", (dialog, which) -> listener.onSubmit(false))
                .create();
    }

    public interface OnSubmitQuestionListener {
        void onSubmit(boolean cancelable);
    }
}
