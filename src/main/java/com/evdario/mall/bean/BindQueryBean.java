/*
 * Holds a bound account, its name and its balance; balance is a string, so any arithmetic needs
 * parsing first.
 */
package com.evdario.mall.bean;

public class BindQueryBean implements IBean {

    private String bindName;
    private String balance;
    private String bindAccount;

    public String getBindName() {
        return bindName;
    }

    public String getBalance() {
        return balance;
    }

    public String getBindAccount() {
        return bindAccount;
    }
}
