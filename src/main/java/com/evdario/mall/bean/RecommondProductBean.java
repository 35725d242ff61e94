/*
 * Holds the recommondList of ProductListBean entries; the getter returns the stored list, or null
 * before setRecommondList is called.
 */
package com.evdario.mall.bean;

import java.util.List;

/**
 *
 * 推荐商品
 */

public class RecommondProductBean implements IBean{

    private List<ProductListBean> recommondList;

    public List<ProductListBean> getRecommondList() {
        return recommondList;
    }

    public void setRecommondList(List<ProductListBean> recommondList) {
        this.recommondList = recommondList;
    }

}
