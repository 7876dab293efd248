// Stand-in for the small-group kit's presenter base (not served): a presenter that knows the room's router.
package com.baijiayun.groupclassui.base;

import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livebase.base.BasePresenter;

public abstract class BaseGroupPresenter implements BasePresenter {
    protected IRouter router;

    public void setRouter(IRouter router) {
        this.router = router;
    }
}
