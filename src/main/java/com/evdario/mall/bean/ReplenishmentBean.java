/*
 * Holds a list of itemListBean entries, each with image, price, product name and product id as
 * strings. No setters exist, so values come only from field-level deserialization and stay null
 * otherwise.
 */
package com.evdario.mall.bean;

import java.util.List;

public class ReplenishmentBean implements IBean {

    private List<itemListBean> itemList;

    public List<itemListBean> getItemList() {
        return itemList;
    }

    public static class itemListBean implements IBean {

        private String image;
        private String price;
        private String productName;
        private String productId;

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductId() {
            return productId;
        }
    }
}
