/*
 * One day's delivery count and amount; day can be read by MyTimeUtil.getYYMMDDLByString or
 * getYear, while total_amount stays a string as sent.
 */
package com.norbezo.cocosandroid.mode.bean;

import java.io.Serializable;

/**
 * One day's deliveries (day is "yyyy-MM-dd").
 */
public class StatisticalBean implements Serializable {
    private String day;
    private int total_number;
    private String total_amount;

    public String getDay() {
        return day;
    }

    public int getTotal_number() {
        return total_number;
    }

    public String getTotal_amount() {
        return total_amount;
    }
}
