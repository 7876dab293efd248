// Stand-in for the live SDK's roll call listener (not served).
package com.baijiayun.livecore.listener;

public interface OnPhoneRollCallListener {
    void onRollCall(int type, RollCall rollCall);

    void onRollCallTimeOut();

    class RollCall {
    }
}
