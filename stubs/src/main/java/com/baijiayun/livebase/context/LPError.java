// Stand-in for the live SDK's error (not served): a code, a message and optional parameters, also sent down Rx streams.
package com.baijiayun.livebase.context;

import com.google.gson.JsonObject;

public class LPError extends Exception {
    private final int code;
    private final JsonObject params;

    public LPError(int code, String message) {
        this(code, message, null);
    }

    public LPError(int code, String message, JsonObject params) {
        super(message);
        this.code = code;
        this.params = params;
    }

    public int getCode() {
        return code;
    }

    public JsonObject getParams() {
        return params;
    }

    public static LPError getNewError(int code) {
        return getNewError(code, code == -1014 ? "权限错误" : "error " + code);
    }

    public static LPError getNewError(int code, String message) {
        return new LPError(code, message);
    }
}
