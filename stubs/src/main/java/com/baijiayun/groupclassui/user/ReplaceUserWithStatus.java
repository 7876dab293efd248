// Stand-in for the small-group kit's stage candidate (not served): a user who would replace one on stage.
package com.baijiayun.groupclassui.user;

import com.baijiayun.livebase.models.LPUserModel;

public class ReplaceUserWithStatus {
    public final LPUserModel user;
    public boolean isHandsUp;
    public boolean isResponder;

    public ReplaceUserWithStatus(LPUserModel user) {
        this.user = user;
    }
}
