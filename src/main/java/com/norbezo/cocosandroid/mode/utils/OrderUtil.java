package com.norbezo.cocosandroid.mode.utils;

import android.text.TextUtils;

import com.norbezo.cocosandroid.mode.bean.OrderBean;
import com.norbezo.cocosandroid.mode.bean.UserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The rules that tell an order's stage and a rider's role. The values below are the ones the
 * server writes: order_status is the stage, shipping_status whether the goods are picked up,
 * rider_type the rider's role and distribution_status.key who delivers.
 */
public class OrderUtil {
    public static final int ORDER_PICKED = 1;      // the shop has taken the order
    public static final int ORDER_APPEARED = 2;    // the goods are ready
    public static final int ORDER_COMPLETED = 3;   // delivered
    public static final int SHIPPING_TAKEN = 1;    // the rider has the goods
    public static final int RIDER_FULL_TIME = 0;
    public static final int RIDER_PART_TIME = 1;
    public static final int SELLER_DELIVERY = 1;
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** The server's "yyyy-MM-dd HH:mm:ss" in milliseconds; an empty time gives 0. */
    public static long getTimeByString(String time) {
        // Null and empty both give 0, as does text that does not parse.
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A duration as text, e.g. "1小时5分" or "12分30秒". */
    public static String timeTransform(long millis) {
        // A negative duration shows as zero. For example, 3,930,000 ms gives 1小时5分 and 750,000 ms
        // gives 12分30秒.
        long seconds = Math.max(millis, 0) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        // From one hour up, seconds are dropped.
        return hours > 0 ? hours + "小时" + minutes + "分" : minutes + "分" + seconds % 60 + "秒";
    }

    /**
     * A null user is neither full-time nor part-time.
     */
    public static boolean isFullTimeRider(UserInfo userInfo) {
        return userInfo != null && userInfo.getRider_type() == RIDER_FULL_TIME;
    }

    public static boolean isPartTimeRider(UserInfo userInfo) {
        return userInfo != null && userInfo.getRider_type() == RIDER_PART_TIME;
    }

    /** Nobody has the first leg yet. */
    public static boolean isFullTimeNewOrder(OrderBean order) {
        // Relies on Gson leaving a missing ps_id at 0.
        return order.getPs_id() == 0;
    }

    /** Nobody has the relay leg yet. */
    public static boolean isPartTimeNewOrder(OrderBean order) {
        return order.getRelay_id() == 0;
    }

    /** A takeaway order; a booking has an estimated_delivery. */
    public static boolean isWmOrder(OrderBean order) {
        // Null and empty both count as takeaway.
        return TextUtils.isEmpty(order.getEstimated_delivery());
    }

    public static boolean isPickedOrder(OrderBean order) {
        return order.getOrder_status() == ORDER_PICKED;
    }

    public static boolean isAppearedOrder(OrderBean order) {
        return order.getOrder_status() == ORDER_APPEARED;
    }

    public static boolean isCompletedOrder(OrderBean order) {
        return order.getOrder_status() == ORDER_COMPLETED;
    }

    public static boolean isTakeMeals(OrderBean order) {
        return order.getShipping_status() == SHIPPING_TAKEN;
    }

    public static boolean isSellerDelivery(OrderBean order) {
        // A missing distribution_status counts as not seller delivery.
        return order.getDistribution_status() != null && order.getDistribution_status().getKey() == SELLER_DELIVERY;
    }
}
