package com.norbezo.cocosandroid.mode.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, so that logging out can close them all.
 */
public class MyActivityGroup {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Clears the cached user and finishes every open screen. */
    public static void exitLogin(Activity activity) {
        PreferencesHelper.getInstance().saveUserInfo(null);
        // Iterates a copy, so removeActivity calls cannot disturb the loop.
        for (Activity open : new ArrayList<>(activities)) {
            open.finish();
        }
        // The caller's screen is finished even if it was never added.
        if (activity != null) {
            activity.finish();
        }
    }
}
