// Stand-in for the SDK's presenter base (not served).
package com.baijiayun.livebase.base;

public interface BasePresenter {
}
