// Stand-in for the small-group kit's QR code dialog (not served): the link a phone opens to act as a camera.
package com.baijiayun.groupclassui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class QRcodeDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString("url"))
                .create();
    }
}
