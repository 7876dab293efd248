// Stand-in for the RTC SDK's Utils (not served): app foreground/background tracking over the activity lifecycle.
package org.brtc.webrtc.sdk.util;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Utils {
    private static ActivityLifecycle lifecycle;

    public static synchronized ActivityLifecycle getActivityLifecycle() {
        Application app = ActivityThread.currentApplication();
        if (lifecycle == null || lifecycle.app != app) {
            lifecycle = new ActivityLifecycle(app);
            app.registerActivityLifecycleCallbacks(lifecycle);
        }
        return lifecycle;
    }

    public interface OnAppStatusChangedListener {
        void onForeground();

        void onBackground();
    }

    /** Counts started activities: the first start means foreground, the last stop background. */
    public static class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
        private final Application app;
        private final Map<Object, OnAppStatusChangedListener> listeners = new ConcurrentHashMap<>();
        private int startedCount;

        ActivityLifecycle(Application app) {
            this.app = app;
        }

        /** One listener per key: a later one under the same key replaces the earlier. */
        public void addOnAppStatusChangedListener(Object key, OnAppStatusChangedListener listener) {
            listeners.put(key, listener);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (startedCount++ == 0) {
                for (OnAppStatusChangedListener l : listeners.values()) {
                    l.onForeground();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedCount > 0 && --startedCount == 0) {
                for (OnAppStatusChangedListener l : listeners.values()) {
                    l.onBackground();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
