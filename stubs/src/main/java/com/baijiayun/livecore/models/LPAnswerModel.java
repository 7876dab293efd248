// Stand-in for the live SDK's answer sheet (not served): a question's options, its timing and its counts.
package com.baijiayun.livecore.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain mutable sheet: options starts as an empty list, and setType only stores the judgement
 * flag.
 */
public class LPAnswerModel {
    /**
     * Given by the room when the sheet is published.
     */
    public String id;
    public List<LPAnswerSheetOptionModel> options = new ArrayList<>();
    /**
     * How long students may answer, in seconds.
     */
    public long duration;
    /**
     * When the sheet was published (System.currentTimeMillis()).
     */
    public long timeStart;
    public boolean isShowAnswer;
    /**
     * Students who were sent the sheet, students who answered, and those who answered right.
     */
    public int userParticipateCount;
    public int userSubmitCount;
    public int userCorrectCount;
    private boolean judgement;
    private String description;

    /**
     * true for a judgement (a right/wrong pair), false for a choice question.
     */
    public void setType(boolean judgement) {
        this.judgement = judgement;
    }

    public boolean isJudgement() {
        return judgement;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
