// Stand-in for the live SDK's error (not served): a code, a message and optional parameters.
package com.baijiayun.livebase.context;

import com.google.gson.JsonObject;

public class LPError {
    private final int code;
    private final String message;
    private final JsonObject params;

    public LPError(int code, String message) {
        this(code, message, null);
    }

    public LPError(int code, String message, JsonObject params) {
        this.code = code;
        this.message = message;
        this.params = params;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonObject getParams() {
        return params;
    }
}
