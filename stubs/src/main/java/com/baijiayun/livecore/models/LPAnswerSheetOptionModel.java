// Stand-in for the live SDK's answer option (not served): its text, whether it is right, and how many chose it.
package com.baijiayun.livecore.models;

public class LPAnswerSheetOptionModel {
    public String text;
    public boolean isRight;
    public boolean isCorrect;
    public int selectedCount;
}
