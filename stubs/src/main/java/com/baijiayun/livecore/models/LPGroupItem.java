// Stand-in for the live SDK's group with its users (not served).
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.GroupItem;
import com.baijiayun.livebase.models.LPUserModel;

import java.util.ArrayList;
import java.util.List;

public class LPGroupItem {
    public int id;
    public GroupItem groupItemModel;
    public List<LPUserModel> userModelList = new ArrayList<>();
}
