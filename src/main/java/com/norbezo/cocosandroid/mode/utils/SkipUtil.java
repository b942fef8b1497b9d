/*
 * Starts screens from the given context. A payload goes under DATA_KEY1 and a second string under
 * DATA_KEY2, and the receiving screen must read its extras by these same keys. Each getInstance
 * call makes a new helper around the context it is given.
 */
package com.norbezo.cocosandroid.mode.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * Opens the app's screens; their data travels under "data_key1" and "data_key2".
 */
public class SkipUtil {
    public static final String DATA_KEY1 = "data_key1";
    public static final String DATA_KEY2 = "data_key2";
    private final Context context;

    private SkipUtil(Context context) {
        this.context = context;
    }

    public static SkipUtil getInstance(Context context) {
        return new SkipUtil(context);
    }

    public void startNewActivity(Class<?> cls) {
        // The context must be an activity, because no FLAG_ACTIVITY_NEW_TASK is set for launches
        // from other contexts.
        context.startActivity(new Intent(context, cls));
    }

    public void startNewActivityWithOneData(Class<?> cls, Serializable data) {
        context.startActivity(new Intent(context, cls).putExtra(DATA_KEY1, data));
    }

    public void startNewActivityWithTwoData(Class<?> cls, String data1, String data2) {
        context.startActivity(new Intent(context, cls).putExtra(DATA_KEY1, data1).putExtra(DATA_KEY2, data2));
    }

    /** The fragment's onActivityResult gets requestCode back. */
    public void startNewActivityForResult(Fragment fragment, Class<?> cls, Serializable data, int requestCode) {
        // The intent is built with this helper's context but launched through the fragment.
        fragment.startActivityForResult(new Intent(context, cls).putExtra(DATA_KEY1, data), requestCode);
    }
}
