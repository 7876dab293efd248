// Stand-in for the small-group kit's stage replacement window (not served): pick a student on stage
// to give the place to the candidate.
package com.baijiayun.groupclassui.util;

import android.app.AlertDialog;
import android.content.Context;

import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.user.ReplaceUserWithStatus;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;

import java.util.ArrayList;
import java.util.List;

public class ReplaceWindowGenerateUtil {
    public static void generateWindow(Context context, IRouter router, ReplaceUserWithStatus candidate) {
        List<IUserModel> students = new ArrayList<>();
        for (IUserModel user : router.getLiveRoom().getOnlineUserVM().getActiveUserList()) {
            if (user.getType() != LPConstants.LPUserType.Teacher) students.add(user);
        }
        String[] names = new String[students.size()];
        for (int i = 0; i < names.length; i++) names[i] = students.get(i).getName();
        new AlertDialog.Builder(context)
                .setTitle(candidate.user.getName())
                .setItems(names, (dialog, which) -> {
                    router.getLiveRoom().getOnlineUserVM().requestRemoveActiveUser(students.get(which));
                    router.getLiveRoom().getSpeakQueueVM().controlRemoteUser(candidate.user.userId, true, true);
                })
                .show();
    }
}
