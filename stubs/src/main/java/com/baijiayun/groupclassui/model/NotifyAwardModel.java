// Stand-in for the small-group kit's award notice (not served).
package com.baijiayun.groupclassui.model;

import android.graphics.PointF;

import com.baijiayun.livebase.models.imodels.IUserModel;

public class NotifyAwardModel {
    public boolean isAwardAllActive;
    public IUserModel userModel;
    public String awardType;
    public String pictureUrl;
    public PointF endPointLocation;
}
