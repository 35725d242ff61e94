/*
 * Holds a single JumpBean, the ad, with a plain getter and setter.
 */
package com.evdario.mall.bean;

/**
 * 广告
 *
 */

public class ADBean implements IBean {

    private JumpBean ad;

    public JumpBean getAd() {
        return ad;
    }

    public void setAd(JumpBean ad) {
        this.ad = ad;
    }
}
