package com.norbezo.cocosandroid.mode.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Today's award progress: deliveries so far, whether the award can be claimed now, who claimed it.
 */
public class RiderAwardInfo implements Serializable {
    private int order_num;
    /**
     * Gson leaves it false when the key is missing.
     */
    private boolean is_receive;
    /**
     * Null when the reply has no user_list.
     */
    private List<UserBean> user_list;
    private Award award;

    public int getOrder_num() {
        return order_num;
    }

    public boolean isIs_receive() {
        return is_receive;
    }

    public List<UserBean> getUser_list() {
        return user_list;
    }

    public Award getAward() {
        return award;
    }

    /** The award rule: deliveries needed, amount, packets sent. */
    public static class Award implements Serializable {
        /**
         * Deliveries needed; compared with order_num, 7 of 10 means three more to go.
         */
        private int condition;
        private double money;
        private int send_num;

        public int getCondition() {
            return condition;
        }

        public double getMoney() {
            return money;
        }

        public int getSend_num() {
            return send_num;
        }
    }
}
