// Stand-in for the live SDK's answer-end message (not served): whether the sheet was withdrawn, and when it ended.
package com.baijiayun.livecore.models;

/**
 * Immutable: both values are fixed at construction.
 */
public class LPAnswerEndModel {
    private final boolean revoke;
    private final long timeEnd;

    public LPAnswerEndModel(boolean revoke, long timeEnd) {
        this.revoke = revoke;
        this.timeEnd = timeEnd;
    }

    public boolean isRevoke() {
        return revoke;
    }

    /**
     * System.currentTimeMillis() when the room ended the sheet.
     */
    public long getTimeEnd() {
        return timeEnd;
    }
}
