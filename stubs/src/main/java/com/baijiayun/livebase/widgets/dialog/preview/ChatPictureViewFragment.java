// Stand-in for the SDK's chat picture viewer (not served): one picture of a chat, with save and, for
// admins, "to courseware".
package com.baijiayun.livebase.widgets.dialog.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ChatPictureViewFragment extends DialogFragment {
    private SimpleChatPicCallback callback;

    public static ChatPictureViewFragment newInstance(ArrayList<String> urls, int position, boolean isAdmin) {
        ChatPictureViewFragment fragment = new ChatPictureViewFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("urls", urls);
        args.putInt("position", position);
        args.putBoolean("isAdmin", isAdmin);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(SimpleChatPicCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String url = requireArguments().getStringArrayList("urls").get(requireArguments().getInt("position"));
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(requireContext());
        Glide.with(this).load(url).into(image);
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button save = new Button(requireContext());
        save.setText("保存图片");
        save.setOnClickListener(v -> callback.save(url));
        root.addView(save);
        if (requireArguments().getBoolean("isAdmin")) {
            Button courseware = new Button(requireContext());
            courseware.setText("转为课件");
            courseware.setOnClickListener(v -> callback.toCourseware(url));
            root.addView(courseware);
        }
        return root;
    }

    public interface SimpleChatPicCallback {
        void save(String url);

        void toCourseware(String url);
    }
}
