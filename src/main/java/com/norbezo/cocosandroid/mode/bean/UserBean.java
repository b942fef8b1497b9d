/*
 * One entry of RiderAwardInfo's user_list, filled by Gson; user_id is 0 and the strings are null
 * when their keys are missing.
 */
package com.norbezo.cocosandroid.mode.bean;

import java.io.Serializable;

/**
 * A user who claimed a red packet.
 */
public class UserBean implements Serializable {
    private int user_id;
    private String nickname;
    private String headimgurl;

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
