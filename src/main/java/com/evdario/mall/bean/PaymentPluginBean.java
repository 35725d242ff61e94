/*
 * One payment option: an id, a display name and a logo string, read-only once filled.
 */
package com.evdario.mall.bean;

public class PaymentPluginBean implements IBean {

    private String id;
    private String name;
    private String logo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
