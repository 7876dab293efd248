// Stand-in for the live SDK's roll call result (not served): the users who answered in time.
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.imodels.IUserModel;

import java.util.ArrayList;
import java.util.List;

public class LPRoomRollCallResultModel {
    public final List<IUserModel> answered = new ArrayList<>();
}
