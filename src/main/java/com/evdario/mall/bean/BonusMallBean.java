/*
 * Holds enablePoint and couponList; enablePoint is a string, so comparing it with an offer's point
 * needs parsing.
 */
package com.evdario.mall.bean;

import java.util.List;

public class BonusMallBean implements IBean {

    private String enablePoint;
    private List<CouponListBean> couponList;

    public String getEnablePoint() {
        return enablePoint;
    }

    public List<CouponListBean> getCouponList() {
        return couponList;
    }

    /**
     * One offer: id is an int while worth and point are strings, and condition is a list of text
     * lines, null if never set.
     */
    public static class CouponListBean implements IBean {

        private int id;
        private String worth;
        private String desc;
        private String point;
        private List<String> condition;

        public int getId() {
            return id;
        }

        public String getWorth() {
            return worth;
        }

        public String getDesc() {
            return desc;
        }

        public String getPoint() {
            return point;
        }

        public List<String> getCondition() {
            return condition;
        }
    }
}
