package com.norbezo.cocosandroid;

import android.app.Application;
import android.content.Context;

import com.norbezo.cocosandroid.mode.utils.PreferencesHelper;

/**
 * The application: keeps the context that the preferences and the toasts need.
 */
public class App extends Application {
    /**
     * Set in onCreate; getContext returns null before the application has been created.
     */
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs after instance is set, so settings are ready before any screen opens.
        PreferencesHelper.init(this);
    }

    public static Context getContext() {
        return instance;
    }
}
