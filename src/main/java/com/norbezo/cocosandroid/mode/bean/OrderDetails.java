package com.norbezo.cocosandroid.mode.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One order with its goods and the detail fields: the day number, the income formula, the first
 * rider (order_ps) and the customer's user id.
 */
public class OrderDetails extends OrderBean {
    /**
     * Null when the reply has no goods list; check before iterating.
     */
    private List<OrderGoodsBean> order_goods;
    private String day_num;
    private String ps_formula;
    /**
     * A key of its own, separate from the inherited ps_info; each is filled only from its own key.
     */
    private RiderInfo order_ps;
    private int user_id;

    public List<OrderGoodsBean> getOrder_goods() {
        return order_goods;
    }

    public String getDay_num() {
        return day_num;
    }

    public String getPs_formula() {
        return ps_formula;
    }

    public RiderInfo getOrder_ps() {
        return order_ps;
    }

    public int getUser_id() {
        return user_id;
    }
}
