/*
 * Holds the price breakdown (product total, freight, coupon discount, amount payable), all as
 * strings; nothing here adds them up or checks that they agree.
 */
package com.evdario.mall.bean;

public class CalculateBean implements IBean {

    private String totalProductPrice;
    private String freight;
    private String couponDiscount;
    private String amountPayable;

    public String getTotalProductPrice() {
        return totalProductPrice;
    }

    public String getFreight() {
        return freight;
    }

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public String getAmountPayable() {
        return amountPayable;
    }
}
