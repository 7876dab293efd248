// Stand-in for the live SDK's JSON message model (not served).
package com.baijiayun.livebase.models;

import com.google.gson.JsonObject;

public class LPJsonModel {
    public JsonObject data;
}
