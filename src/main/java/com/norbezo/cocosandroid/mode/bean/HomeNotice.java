package com.norbezo.cocosandroid.mode.bean;

import java.io.Serializable;

/**
 * A notice shown on the home page.
 */
public class HomeNotice implements Serializable {
    /**
     * Field names are the reply's keys; absent keys stay null.
     */
    private String title;
    private String jump_url;

    public String getTitle() {
        return title;
    }

    public String getJump_url() {
        return jump_url;
    }
}
