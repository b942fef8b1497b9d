package com.norbezo.cocosandroid.mode.bean;

import java.io.Serializable;

/**
 * Whether the invite entry shows, and its page.
 */
public class InvitationBean implements Serializable {
    /**
     * Gson leaves it false when the reply has no status key.
     */
    private boolean status;
    private String url;

    public boolean getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
