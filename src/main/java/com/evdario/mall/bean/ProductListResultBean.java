/*
 * Wraps a single list of ProductListBean, null until filled.
 */
package com.evdario.mall.bean;

import java.util.List;

public class ProductListResultBean implements IBean {

    private List<ProductListBean> productList;

    public List<ProductListBean> getProductList() {
        return productList;
    }
}
