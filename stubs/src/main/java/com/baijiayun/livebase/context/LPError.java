// Stand-in for the live SDK's error (not served): a code and a message, also sent down Rx streams.
package com.baijiayun.livebase.context;

public class LPError extends Exception {
    private final int code;

    public LPError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static LPError getNewError(int code) {
        return getNewError(code, code == -1014 ? "权限错误" : "error " + code);
    }

    public static LPError getNewError(int code, String message) {
        return new LPError(code, message);
    }
}
