/*
 * One entry of an order's order_goods list, filled by Gson; the count is an int, while the price
 * stays text exactly as the server sends it.
 */
package com.norbezo.cocosandroid.mode.bean;

import java.io.Serializable;

/**
 * One line of an order's goods.
 */
public class OrderGoodsBean implements Serializable {
    private String goods_name;
    private int goods_num;
    private String goods_price;

    public String getGoods_name() {
        return goods_name;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public String getGoods_price() {
        return goods_price;
    }
}
