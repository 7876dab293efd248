// Stand-in for the SDK's view base (not served): a view bound to its presenter.
package com.baijiayun.livebase.base;

public interface BaseView<P extends BasePresenter> {
    void setPresenter(P presenter);
}
