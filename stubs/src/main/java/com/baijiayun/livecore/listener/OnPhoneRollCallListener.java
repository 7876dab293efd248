// Stand-in for the live SDK's roll call listener (not served).
package com.baijiayun.livecore.listener;

import java.util.function.BooleanSupplier;

/**
 * RollCall wraps a supplier from the room, so answer() returns whatever the room decides.
 */
public interface OnPhoneRollCallListener {
    void onRollCall(int type, RollCall rollCall);

    void onRollCallTimeOut();

    /**
     * One roll call as it reached this user, with the means to answer it.
     */
    class RollCall {
        private final BooleanSupplier answer;

        public RollCall(BooleanSupplier answer) {
            this.answer = answer;
        }

        /**
         * Answers the roll call; true when the room took the answer, that is within its time.
         */
        public boolean answer() {
            return answer.getAsBoolean();
        }
    }
}
