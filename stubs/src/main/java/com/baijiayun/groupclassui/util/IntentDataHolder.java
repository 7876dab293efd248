// Stand-in for the small-group kit's hand-over of objects to an activity being started (not served).
package com.baijiayun.groupclassui.util;

import java.util.HashMap;
import java.util.Map;

public class IntentDataHolder {
    private static final IntentDataHolder INSTANCE = new IntentDataHolder();
    private final Map<String, Object> data = new HashMap<>();

    public static IntentDataHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void setData(String key, Object value) {
        data.put(key, value);
    }

    public synchronized Object getData(String key) {
        return data.get(key);
    }
}
