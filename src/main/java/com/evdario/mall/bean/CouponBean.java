/*
 * Wraps couponCodeList; OrderInfoBean reuses CouponCodeListBean for its own couponCodes, so a
 * change to this class changes both.
 */
package com.evdario.mall.bean;

import java.util.List;

public class CouponBean implements IBean {

    private List<CouponCodeListBean> couponCodeList;

    public List<CouponCodeListBean> getCouponCodeList() {
        return couponCodeList;
    }

    /**
     * One coupon code: endDate is a long, worth and point are strings, and two flags are kept
     * apart, isUsed (read through isIsUsed) and enabled.
     */
    public static class CouponCodeListBean implements IBean {

        private String code;
        private String worth;
        private String name;
        private String introduction;
        private String scope;
        private long endDate;
        private String point;
        private boolean isUsed;
        private boolean enabled;

        public String getCode() {
            return code;
        }

        public String getWorth() {
            return worth;
        }

        public String getName() {
            return name;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getScope() {
            return scope;
        }

        public long getEndDate() {
            return endDate;
        }

        public String getPoint() {
            return point;
        }

        public boolean isIsUsed() {
            return isUsed;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
