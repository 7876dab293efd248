// Stand-in for the live SDK's quiz cache (not served): the status of each quiz number, broadcast to the room.
package com.baijiayun.livecore.models;

import java.util.HashMap;

public class LPQuizCacheModel {
    public HashMap<String, Integer> quizStatusList;
    public String updatedQuizId;
}
