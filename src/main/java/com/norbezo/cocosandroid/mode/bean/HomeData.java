/*
 * Read-only holder of the home reply, with getters and no setters, so its values come only from
 * deserialization; Gson matches each JSON key to the field with the same name.
 */
package com.norbezo.cocosandroid.mode.bean;

import java.io.Serializable;

/**
 * The home figures of this month and the duty check-in state.
 */
public class HomeData implements Serializable {
    /**
     * This field is null when the reply has no order_month, so callers of getOrder_month must
     * check it before reading the total.
     */
    private OrderMonth order_month;
    private int average_minute;
    private int rate;
    private int is_show;
    private boolean is_check_in_time;
    private String check_in_time;
    private String time_bucket;

    public OrderMonth getOrder_month() {
        return order_month;
    }

    public int getAverage_minute() {
        return average_minute;
    }

    public int getRate() {
        return rate;
    }

    public int getIs_show() {
        return is_show;
    }

    public boolean isIs_check_in_time() {
        return is_check_in_time;
    }

    public String getCheck_in_time() {
        return check_in_time;
    }

    public String getTime_bucket() {
        return time_bucket;
    }

    /** This month's delivered orders. */
    public static class OrderMonth implements Serializable {
        private int total_number;

        public int getTotal_number() {
            return total_number;
        }
    }
}
