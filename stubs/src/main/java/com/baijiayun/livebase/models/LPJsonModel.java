// Stand-in for the live SDK's raw room message (not served): its JSON body.
package com.baijiayun.livebase.models;

import com.google.gson.JsonObject;

public class LPJsonModel {
    public JsonObject data;
}
