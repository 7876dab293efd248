// Stand-in for the small-group kit's user list for admins (not served): the room's online users and
// its raised hands, each student with a button inviting them to speak.
package com.baijiayun.groupclassui.user;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.liveuibase.base.BaseWindow;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class OnlineUserWindow extends BaseWindow {
    private final RouterListener routerListener;
    private List<IUserModel> handsUp = new ArrayList<>();
    private boolean showHandsUp;
    private LinearLayout list;

    public OnlineUserWindow(Context context) {
        super(context);
        routerListener = (RouterListener) context;
        disposables.add(routerListener.getLiveRoom().getObservableOfHandsUpList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(users -> {
                    handsUp = users;
                    if (showHandsUp) showList(true);
                }));
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout tabs = new LinearLayout(context);
        TextView users = new TextView(context);
        users.setText("在线用户");
        users.setOnClickListener(v -> showList(false));
        TextView hands = new TextView(context);
        hands.setText("举手列表");
        hands.setOnClickListener(v -> showList(true));
        tabs.addView(users);
        tabs.addView(hands);
        root.addView(tabs);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        root.addView(list);
        showList(false);
        return root;
    }

    private void showList(boolean handsUpList) {
        showHandsUp = handsUpList;
        list.removeAllViews();
        for (IUserModel user : handsUpList ? handsUp : routerListener.getLiveRoom().getOnlineUserVM().getOnlineUserList()) {
            LinearLayout row = new LinearLayout(context);
            TextView name = new TextView(context);
            name.setText(user.getName());
            row.addView(name);
            if (user.getType() != LPConstants.LPUserType.Teacher) {
                Button invite = new Button(context);
                invite.setText("邀请发言");
                invite.setOnClickListener(v -> routerListener.inviteToSpeak((LPUserModel) user));
                row.addView(invite);
            }
            list.addView(row);
        }
    }

    public void startHandsUpList() {
        getView();
        showList(true);
    }

    public void destroy() {
        onDestroy();
    }
}
