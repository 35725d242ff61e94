/*
 * Holds one balance value as a string, unset until filled.
 */
package com.evdario.mall.bean;

public class WalletBean implements IBean {

    private String balance;

    public String getBalance() {
        return balance;
    }
}
