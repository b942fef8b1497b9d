package com.norbezo.cocosandroid.mode.bean;

import java.io.Serializable;

/**
 * A group of orders the list can be filtered by.
 */
public class GroupBean implements Serializable {
    /**
     * Gson fills these fields by name from the reply's keys.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
