/*
 * One shared Gson instance for the app's JSON work.
 */
package com.dranevia.helper;

import com.google.gson.Gson;

public class GsonHelper {
    private static final Gson GSON = new Gson();

    public static Gson getGsonInstance() {
        return GSON;
    }
}
