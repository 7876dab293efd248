/*
 * A synchronized singleton list of live activities, ordered by creation.
 */
package com.dranevia.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's activity stack, fed by the lifecycle callbacks that MainApplication registers: an
 * activity is pushed when created and removed when destroyed.
 */
public class AppStackManager {
    private static final AppStackManager INSTANCE = new AppStackManager();

    private final List<Activity> activities = new ArrayList<>();

    public static AppStackManager getAppManager() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        // Duplicates are not checked; the lifecycle callbacks add each activity once per creation.
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        // Removes by equality, so destroying an activity below the top keeps the others in their
        // order.
        activities.remove(activity);
    }

    /**
     * The activity on top of the stack (the last one created and not yet destroyed), or null.
     */
    public synchronized Activity currentActivity() {
        // For example, creating A and then B gives B; once B is destroyed, A.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
