/*
 * Keeps the auto-refresh switch and the cached rider in one private SharedPreferences file. init
 * must run before getInstance, and App does this in onCreate; until then getInstance returns null.
 * The user is stored as Gson JSON, and a missing or unreadable entry reads back as null.
 */
package com.norbezo.cocosandroid.mode.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norbezo.cocosandroid.mode.bean.UserInfo;

/**
 * The app's settings and the cached user, in SharedPreferences. App sets it up.
 */
public class PreferencesHelper {
    private static final String AUTO_REFRESH = "auto_refresh";
    private static final String USER_INFO = "user_info";
    private static PreferencesHelper instance;
    private final SharedPreferences preferences;

    private PreferencesHelper(Context context) {
        preferences = context.getSharedPreferences("cocos", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new PreferencesHelper(context);
    }

    public static PreferencesHelper getInstance() {
        return instance;
    }

    /** "1" on, "0" off. */
    public void saveAutoRefreshState(String state) {
        preferences.edit().putString(AUTO_REFRESH, state).apply();
    }

    public boolean isAutoRefresh() {
        // Any value other than "1", including nothing saved yet, counts as off.
        return "1".equals(preferences.getString(AUTO_REFRESH, "0"));
    }

    public void saveUserInfo(UserInfo userInfo) {
        // Putting a null string removes the key, so getUserInfo then returns null.
        preferences.edit().putString(USER_INFO, userInfo == null ? null : MyGsonUtil.toJson(userInfo)).apply();
    }

    public UserInfo getUserInfo() {
        return MyGsonUtil.getBeanByJson(preferences.getString(USER_INFO, null), UserInfo.class);
    }
}
