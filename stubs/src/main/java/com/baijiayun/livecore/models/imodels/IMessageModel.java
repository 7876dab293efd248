// Stand-in for the live SDK's chat message interface (not served).
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.models.imodels.IUserModel;

public interface IMessageModel {
    String getContent();

    IUserModel getFrom();
}
