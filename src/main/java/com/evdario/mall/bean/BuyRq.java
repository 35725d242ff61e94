/*
 * Extends JumpBean with a txt list of strings, which is null until set.
 */
package com.evdario.mall.bean;

import java.util.List;

public class BuyRq extends JumpBean implements IBean {

    private List<String> txt;

    public void setTxt(List<String> txt) {
        this.txt = txt;
    }

    public List<String> getTxt() {
        return txt;
    }
}
