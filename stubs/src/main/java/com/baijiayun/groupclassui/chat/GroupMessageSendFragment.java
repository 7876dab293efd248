// Stand-in for the small-group kit's message input dialog (not served): text, quick replies, emoji
// and picture, handed to the callback.
package com.baijiayun.groupclassui.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

public class GroupMessageSendFragment extends DialogFragment {
    private MessageSendCallBack callBack;
    private String message = "";
    private List<String> quickReplyList = new ArrayList<>();

    public void setMessageCallBack(MessageSendCallBack callBack) {
        this.callBack = callBack;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQuickReplyList(List<String> quickReplyList) {
        this.quickReplyList = quickReplyList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        for (String reply : quickReplyList) {
            TextView item = new TextView(requireContext());
            item.setText(reply);
            item.setOnClickListener(v -> send(reply));
            root.addView(item);
        }
        EditText input = new EditText(requireContext());
        input.setText(message);
        root.addView(input);
        LinearLayout buttons = new LinearLayout(requireContext());
        Button emoji = new Button(requireContext());
        emoji.setText("表情");
        emoji.setOnClickListener(v -> callBack.onSendEmoji());
        Button picture = new Button(requireContext());
        picture.setText("图片");
        picture.setOnClickListener(v -> callBack.onSendPicture());
        Button send = new Button(requireContext());
        send.setText("发送");
        send.setOnClickListener(v -> send(input.getText().toString()));
        buttons.addView(emoji);
        buttons.addView(picture);
        buttons.addView(send);
        root.addView(buttons);
        return root;
    }

    private void send(String text) {
        callBack.onSendMessage(text);
        callBack.onMessageEdited("");
        dismissAllowingStateLoss();
    }

    public interface MessageSendCallBack {
        void onMessageEdited(String message);

        void onSendEmoji();

        void onSendPicture();

        void onSendMessage(String text);
    }
}
