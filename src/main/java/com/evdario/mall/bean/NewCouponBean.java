/*
 * Holds a list of CouponDetailBean entries, each describing one coupon by id, worth, description,
 * gift name and a hasGot flag.
 */
package com.evdario.mall.bean;

import java.util.List;

/**
 * 新的优惠券接口
 *
 */

public class NewCouponBean implements IBean {

    /**
     * Null until set; getCouponList returns the stored list itself.
     */
    private List<CouponDetailBean> couponList;

    public List<CouponDetailBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponDetailBean> couponList) {
        this.couponList = couponList;
    }

    /**
     * Static nested, so entries can be built without an outer instance.
     */
    public static class CouponDetailBean implements IBean {

        private String couponId;
        /**
         * worth is a String, not a number, so any arithmetic needs parsing first.
         */
        private String worth;
        private String desc;
        /**
         * A primitive boolean, so it reads false when never set.
         */
        private boolean hasGot;

        private String giftName;

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getWorth() {
            return worth;
        }

        public void setWorth(String worth) {
            this.worth = worth;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isHasGot() {
            return hasGot;
        }

        public void setHasGot(boolean hasGot) {
            this.hasGot = hasGot;
        }
    }
}
