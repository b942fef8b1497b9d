package com.norbezo.cocosandroid.mode.bean;

import java.io.Serializable;

/**
 * An order as the server lists it. order_status is its stage (1 taken by the shop, 2 goods ready,
 * 3 delivered); shipping_status 1 means the rider has picked the goods up; ps_id and relay_id are
 * the riders of the first and the relay leg (0 while nobody has it). Times are "yyyy-MM-dd HH:mm:ss".
 */
public class OrderBean implements Serializable {
    /**
     * Field names are the reply's keys, read by Gson; renaming one leaves it null or 0 without an
     * error.
     */
    private int order_id;
    private String order_sn;
    private String pay_time;
    private String consignee;
    private String mobile;
    private String address;
    private String user_note;
    private OrderShop order_shop;
    private Area area;
    private DistributionStatus distribution_status;
    private OrderDistribution order_distribution;
    /**
     * 0 until a rider takes the first leg; OrderUtil.isFullTimeNewOrder tests exactly this.
     */
    private int ps_id;
    /**
     * 0 until a rider takes the relay leg; OrderUtil.isPartTimeNewOrder tests this.
     */
    private int relay_id;
    /**
     * Gson leaves these null when the reply omits them.
     */
    private RiderInfo ps_info;
    private RiderInfo relay_info;
    private boolean is_relay;
    private boolean is_connect;
    /**
     * 1, 2 or 3, matching OrderUtil.ORDER_PICKED, ORDER_APPEARED and ORDER_COMPLETED; compare
     * through those constants.
     */
    private int order_status;
    /**
     * 1, OrderUtil.SHIPPING_TAKEN, once the rider has the goods.
     */
    private int shipping_status;
    /**
     * All times are "yyyy-MM-dd HH:mm:ss" text; OrderUtil.getTimeByString gives 0 for an empty
     * one.
     */
    private String rush_time;
    private String ensure_time;
    private String appeared_time;
    private String finish_time;
    /**
     * Empty for a takeaway order and set for a booking; OrderUtil.isWmOrder relies on that.
     */
    private String estimated_delivery;
    private String take_time;
    private String relay_time;
    private String confirm_time;
    /**
     * Kept as the text the server sent; parse it before any arithmetic.
     */
    private String horseman_amount;

    public int getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getUser_note() {
        return user_note;
    }

    public OrderShop getOrder_shop() {
        return order_shop;
    }

    public Area getArea() {
        return area;
    }

    public DistributionStatus getDistribution_status() {
        return distribution_status;
    }

    public OrderDistribution getOrder_distribution() {
        return order_distribution;
    }

    public int getPs_id() {
        return ps_id;
    }

    public int getRelay_id() {
        return relay_id;
    }

    public RiderInfo getPs_info() {
        return ps_info;
    }

    public RiderInfo getRelay_info() {
        return relay_info;
    }

    public boolean isIs_relay() {
        return is_relay;
    }

    public boolean isIs_connect() {
        return is_connect;
    }

    public int getOrder_status() {
        return order_status;
    }

    public int getShipping_status() {
        return shipping_status;
    }

    public String getRush_time() {
        return rush_time;
    }

    public String getEnsure_time() {
        return ensure_time;
    }

    public String getAppeared_time() {
        return appeared_time;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public String getEstimated_delivery() {
        return estimated_delivery;
    }

    public String getTake_time() {
        return take_time;
    }

    public String getRelay_time() {
        return relay_time;
    }

    public String getConfirm_time() {
        return confirm_time;
    }

    public String getHorseman_amount() {
        return horseman_amount;
    }

    /** The shop: sell_time is the minutes it needs to get the goods ready after ensure_time. */
    public static class OrderShop implements Serializable {
        private String shop_name;
        private String addr;
        private String logo;
        private String mobile;
        /**
         * Minutes: 15 becomes 900,000 ms through MyTimeUtil.getMinuteMills before adding to
         * ensure_time.
         */
        private int sell_time;

        public String getShop_name() {
            return shop_name;
        }

        public String getAddr() {
            return addr;
        }

        public String getLogo() {
            return logo;
        }

        public String getMobile() {
            return mobile;
        }

        public int getSell_time() {
            return sell_time;
        }
    }
    /** The area's delivery minutes: the full-time leg, the relay leg, and a one-rider delivery. */
    public static class Area implements Serializable {
        /**
         * Minutes, like sell_time: 30 gives 1,800,000 ms through MyTimeUtil.getMinuteMills.
         */
        private int full_time_delivery;
        private int part_time_delivery;
        private int process_date;

        public int getFull_time_delivery() {
            return full_time_delivery;
        }

        public int getPart_time_delivery() {
            return part_time_delivery;
        }

        public int getProcess_date() {
            return process_date;
        }
    }
    /** Who delivers: key 1 is the shop itself; value is its label. */
    public static class DistributionStatus implements Serializable {
        /**
         * Compared with OrderUtil.SELLER_DELIVERY; isSellerDelivery allows for the whole object
         * being null.
         */
        private int key;
        private String value;

        public int getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
    /** A relay order's split of the rider income: one for the first leg, two for the relay leg. */
    public static class OrderDistribution implements Serializable {
        /**
         * Amounts and formulas stay as the text the server wrote.
         */
        private String one_money;
        private String one_formula;
        private String two_money;
        private String two_formula;

        public String getOne_money() {
            return one_money;
        }

        public String getOne_formula() {
            return one_formula;
        }

        public String getTwo_money() {
            return two_money;
        }

        public String getTwo_formula() {
            return two_formula;
        }
    }
    /** A rider on an order. */
    public static class RiderInfo implements Serializable {
        private String realname;
        private String mobile;
        private String headimgurl;

        public String getRealname() {
            return realname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }
    }
}
