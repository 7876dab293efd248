// Stand-in for the RTC SDK's log level (not served).
package org.brtc.webrtc.sdk.bean;

public enum BRTCCoreLogLevel {
    INFO, WARNING, ERROR
}
