// Stand-in for the live SDK's record of one answer sheet (not served): each student's answer, by user number.
package com.baijiayun.livecore.models;

import java.util.LinkedHashMap;
import java.util.Map;

public class LPAnswerRecordModel {
    public Map<String, LPUserAnswerDetail> userDetails = new LinkedHashMap<>();
}
