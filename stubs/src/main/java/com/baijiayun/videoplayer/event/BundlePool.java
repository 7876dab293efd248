// Stand-in for the player SDK's event bundles (not served): one bundle per event, the value under
// the key its type implies.
package com.baijiayun.videoplayer.event;

import android.os.Bundle;

import java.io.Serializable;

public class BundlePool {
    public static Bundle obtain() {
        return new Bundle();
    }

    public static Bundle obtain(int value) {
        Bundle bundle = new Bundle();
        bundle.putInt("int_data", value);
        return bundle;
    }

    public static Bundle obtain(float value) {
        Bundle bundle = new Bundle();
        bundle.putFloat("float_data", value);
        return bundle;
    }

    public static Bundle obtain(boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bool_data", value);
        return bundle;
    }

    public static Bundle obtain(Serializable value) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("serializable_data", value);
        return bundle;
    }
}
