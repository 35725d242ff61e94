/*
 * Holds a list of JumpBean categories. The field is public, so it can be read or replaced without
 * the accessors.
 */
package com.evdario.mall.bean;

import java.util.List;

public class CategoryListResultBean implements IBean {

    public List<JumpBean> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<JumpBean> categorys) {
        this.categorys = categorys;
    }

    public List<JumpBean> categorys;


}
