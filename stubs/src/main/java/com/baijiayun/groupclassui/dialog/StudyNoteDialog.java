// Stand-in for the small-group kit's study room note dialog (not served).
package com.baijiayun.groupclassui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.baijiayun.livecore.viewmodels.StudyRoomVM;

public class StudyNoteDialog extends DialogFragment {
    private StudyRoomVM.StudyRoomNote note;

    public void setStudyRoomNote(StudyRoomVM.StudyRoomNote note) {
        this.note = note;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(note.title)
                .setMessage(note.content)
                .setPositiveButton("知道了", null)
                .create();
    }
}
