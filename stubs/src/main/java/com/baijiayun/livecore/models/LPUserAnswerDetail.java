// Stand-in for the live SDK's answer of one student (not served).
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.LPUserModel;

public class LPUserAnswerDetail {
    public LPUserModel user;
    /**
     * The texts of the options chosen; null or empty when the student did not answer.
     */
    public String[] choices;
    public boolean isCorrect;
    /**
     * From the sheet's publishing to the answer, in milliseconds.
     */
    public long timeUsed;

    /**
     * Takes the answer of another detail (its choices, result and time), keeping this detail's user.
     */
    public void copy(LPUserAnswerDetail other) {
        choices = other.choices;
        isCorrect = other.isCorrect;
        timeUsed = other.timeUsed;
    }
}
