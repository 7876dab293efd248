// Stand-in for the RTC SDK's log module tags (not served): LM_ADM is the audio device module.
package org.brtc.webrtc.sdk.bean;

public enum BRTCCoreLogModuleTag {
    LM_ADM
}
