/*
 * Groups one spec dimension: a key, a tittle and the ValueOption entries from SpecResultBean
 * offered for it. All three fields have setters, so it can be built in memory as well as filled
 * from data.
 */
package com.evdario.mall.bean;

import java.util.List;

public class SpecBean implements IBean {

    private List<SpecResultBean.ProductSpecBean.SpecOptions.ValueOption> list;
    private String key;
    private String tittle;

    public List<SpecResultBean.ProductSpecBean.SpecOptions.ValueOption> getList() {
        return list;
    }

    public void setList(List<SpecResultBean.ProductSpecBean.SpecOptions.ValueOption> list) {
        this.list = list;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }
}
