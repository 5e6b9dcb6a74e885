/*
 * One shared list of activities in the order they were added. The last one added is returned as
 * current, and it can finish every activity whose exact class is not in a keep list.
 */
package com.ixnero.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 已打开的页面栈，栈顶为当前页面
 */
public class ActivityStackManager {
    private static final ActivityStackManager instance = new ActivityStackManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public int getCount() {
        return activities.size();
    }

    public Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishAllActivityExcept(Class<?>... keep) {
        // Loops over a copy, so removals during the loop cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!Arrays.asList(keep).contains(activity.getClass())) {
                activity.finish();
            }
        }
    }
}
