// Stand-in for the live SDK's answer ranking (not served): students by the number of sheets they answered right.
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.LPUserModel;

import java.util.ArrayList;
import java.util.List;

public class LPAnswerRankModel {
    public List<Item> rankList = new ArrayList<>();

    public static class Item {
        public LPUserModel user;
        public int rightCount;
    }
}
