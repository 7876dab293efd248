// Stand-in for the live SDK's user interface (not served): what the code reads of a user.
package com.baijiayun.livebase.models.imodels;

import com.baijiayun.livebase.context.LPConstants;

public interface IUserModel {
    LPConstants.LPUserType getType();

    String getNumber();

    String getName();

    String getUserId();
}
