// Stand-in for the live SDK's user interface (not served): the members the code reads.
package com.baijiayun.livebase.models.imodels;

import com.baijiayun.livebase.context.LPConstants;

public interface IUserModel {
    String getUserId();

    String getNumber();

    String getName();

    LPConstants.LPUserType getType();

    int getGroup();
}
