// Stand-in for the live SDK's countdown listener (not served).
package com.baijiayun.livecore.listener;

/**
 * Callbacks for a countdown's ticks and its end.
 */
public interface OnCountDownListener {
    void onTimeOut();

    void onTimeCountDown(int seconds, int initialTime);
}
