// Stand-in for the player SDK's error report (not served): a code and a message.
package com.baijiayun.videoplayer.player;

public class PlayerError {
    private final int code;
    private final String message;

    public PlayerError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
