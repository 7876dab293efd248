// Stand-in for the small-group kit's group management layer (not served): the users on stage, by group.
package com.baijiayun.groupclassui.layer;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;

import java.util.Map;
import java.util.TreeMap;

public class GroupLayer extends FrameLayout {
    public GroupLayer(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        Map<Integer, StringBuilder> groups = new TreeMap<>();
        for (IUserModel user : ((RouterListener) context).getLiveRoom().getOnlineUserVM().getActiveUserList()) {
            int group = user.getGroup();
            if (!groups.containsKey(group)) groups.put(group, new StringBuilder());
            groups.get(group).append(' ').append(user.getName());
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<Integer, StringBuilder> entry : groups.entrySet()) {
            text.append(entry.getKey()).append(':').append(entry.getValue()).append('\n');
        }
        TextView view = new TextView(context);
        view.setText(text);
        addView(view);
    }
}
