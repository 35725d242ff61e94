/*
 * Holds one string, sn, and nothing else.
 */
package com.evdario.mall.bean;

public class OrderCreateBean implements IBean {

    private String sn;

    public String getSn() {
        return sn;
    }
}
