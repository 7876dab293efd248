// Stand-in for the small-group kit's user list for students (not served): the room's online users.
package com.baijiayun.groupclassui.user;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.liveuibase.base.BaseWindow;

public class StudentOnlineUserWindow extends BaseWindow {
    private final IRouter router;

    public StudentOnlineUserWindow(Context context, IRouter router) {
        super(context);
        this.router = router;
    }

    @Override
    protected View onCreateView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (IUserModel user : router.getLiveRoom().getOnlineUserVM().getOnlineUserList()) {
            TextView item = new TextView(context);
            item.setText(user.getName());
            root.addView(item);
        }
        return root;
    }
}
