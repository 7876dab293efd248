// Stand-in for the live SDK's partner (customer) configuration of a room (not served).
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.LPHorseLamp;

public class LPPartnerConfig {
    public int enableAssistantStartClass;
    public boolean autoShowStudyReport;
    public boolean enableStudyReport;
    public boolean enableShowEvaluation;
    public boolean enableFloatChatPanel;
    public boolean enableFixChatPanel1v1;
    public int enablePreventScreenCapture;
    public String reportTelephone;
    public String reportEmail;
    public LPHorseLamp liveHorseLamp;
    public boolean enableUseWebpage;
    public boolean enableUseSnippet;
    public boolean enableUseTimer;
    public boolean enableUseAnswer;
    public boolean enableUseRaceAnswer;
    public boolean enableUseScreenShare;
    public int enableRedPacket;
}
