/*
 * The rider profile the app caches: PreferencesHelper stores it as Gson JSON, and OrderUtil
 * compares rider_type with RIDER_FULL_TIME and RIDER_PART_TIME.
 */
package com.norbezo.cocosandroid.mode.bean;

import java.io.Serializable;

/**
 * The logged-in rider: rider_type 0 full-time, 1 part-time; work_status 1 working.
 */
public class UserInfo implements Serializable {
    private int user_id;
    private String nickname;
    private String realname;
    private String headimgurl;
    private String rider_money;
    private int rider_type;
    private int work_status;

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRealname() {
        return realname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    /**
     * This is the only setter, so headimgurl is the one field that changes after parsing; save the
     * object again through PreferencesHelper.saveUserInfo to keep the change.
     */
    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getRider_money() {
        return rider_money;
    }

    public int getRider_type() {
        return rider_type;
    }

    public int getWork_status() {
        return work_status;
    }
}
