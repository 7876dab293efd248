// Stand-in for the small-group kit's user list for admins (not served): the users on the room's stage.
package com.baijiayun.groupclassui.user;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.liveuibase.base.BaseWindow;

public class OnlineUserWindow extends BaseWindow {
    private TextView title;

    public OnlineUserWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        title = new TextView(context);
        title.setText("在线用户");
        root.addView(title);
        for (IUserModel user : ((RouterListener) context).getLiveRoom().getOnlineUserVM().getActiveUserList()) {
            TextView item = new TextView(context);
            item.setText(user.getName());
            root.addView(item);
        }
        return root;
    }

    public void startHandsUpList() {
        getView();
        title.setText("举手列表");
    }

    public void destroy() {
        onDestroy();
    }
}
