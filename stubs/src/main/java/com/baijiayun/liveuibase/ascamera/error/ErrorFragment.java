// Stand-in for the UI kit's error screen (not served): says what went wrong and offers one way on, as
// the activity's ErrorViewModel was set up; the activity acts through AsCameraListener.
package com.baijiayun.liveuibase.ascamera.error;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.ascamera.AsCameraListener;

public class ErrorFragment extends Fragment {

    /** What the button does: try again as before, enter anew, close the screen, or enter past a teacher already in the room. */
    public enum ErrorType {ERROR_HANDLE_RECONNECT, ERROR_HANDLE_REENTER, ERROR_HANDLE_FINISH, ERROR_HANDLE_CONFILICT}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        AsCameraListener listener = (AsCameraListener) requireActivity();
        ErrorViewModel model = new ViewModelProvider(requireActivity()).get(ErrorViewModel.class);
        ErrorType type = model.getType() == null ? ErrorType.ERROR_HANDLE_RECONNECT : model.getType();
        boolean conflict = type == ErrorType.ERROR_HANDLE_CONFILICT;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);
        root.addView(text(context, conflict ? getString(R.string.ascamera_error_teacher_conflict) : model.getContent()));

        // The partner's own advice shows under a "tech support" line, opened and closed by a tap.
        String suggestion = listener.getErrorSuggestion();
        if (!TextUtils.isEmpty(suggestion)) {
            TextView support = text(context, getString(R.string.ascamera_tech_support));
            TextView suggestionView = text(context, suggestion);
            suggestionView.setVisibility(listener.getShowTechSupport() ? View.VISIBLE : View.GONE);
            support.setOnClickListener(v -> {
                listener.setShowTechSupport(!listener.getShowTechSupport());
                suggestionView.setVisibility(listener.getShowTechSupport() ? View.VISIBLE : View.GONE);
            });
            root.addView(support);
            root.addView(suggestionView);
        }

        String buttonText = conflict ? getString(R.string.base_live_enter_room) : model.getButtonText();
        TextView button = text(context, buttonText == null ? getString(R.string.base_live_retry) : buttonText);
        button.setTextColor(Color.BLUE);
        button.setOnClickListener(v -> {
            if (type == ErrorType.ERROR_HANDLE_FINISH) {
                requireActivity().finish();
                return;
            }
            listener.dismissErrorDlg();
            if (conflict) {
                listener.reEnterRoom(false, true);
            } else if (type == ErrorType.ERROR_HANDLE_REENTER) {
                listener.reEnterRoom(true, true);
            } else {
                // A failed reconnect is tried again as a reconnect, any other failure as a new entry.
                listener.reEnterRoom(LiveSDK.checkTeacherUnique, !listener.isReconnect());
            }
        });
        root.addView(button);
        return root;
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        return view;
    }
}
