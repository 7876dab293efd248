// Stand-in for the live SDK's view-binding dialog fragment base (not served).
package com.baijiayun.livebase.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBinding;

public abstract class BaseDialogFragment2<VB extends ViewBinding> extends DialogFragment {
    private VB binding;

    protected abstract VB initViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected VB getBinding() {
        return binding;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = initViewBinding(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    /**
     * The dialog window's current attributes, for subclasses to adjust; null without a window.
     */
    @Nullable
    protected WindowManager.LayoutParams generateWindowParams() {
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return null;
        }
        return dialog.getWindow().getAttributes();
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = generateWindowParams();
        if (params != null) {
            getDialog().getWindow().setAttributes(params);
        }
    }
}
