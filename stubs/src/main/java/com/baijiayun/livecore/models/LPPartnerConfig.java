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

    // ---- For the phone-as-camera screen and the UI kit's extensions ----

    /** The partner's text shown with an error, or null. */
    public String customerDefaultExceptionMessage;

    // ---- For the answer sheet and product links ----

    /**
     * Whether group members are shown to others, and whether a user sees only their own group.
     */
    public boolean enableGroupUsersPublic;
    public boolean enableMyGroupUsersPublish;
    public boolean enableProductLinkClickDataReport;
}
