/*
 * One bill entry read from the reply by Gson; money and add_time stay strings, so any sum or date
 * ordering must parse them first.
 */
package com.norbezo.cocosandroid.mode.bean;

import java.io.Serializable;

/**
 * One line of the rider's bill.
 */
public class RiderBillBean implements Serializable {
    private String title;
    private String money;
    private String add_time;

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getAdd_time() {
        return add_time;
    }
}
