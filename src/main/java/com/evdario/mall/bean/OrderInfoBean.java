package com.evdario.mall.bean;

import java.util.List;

public class OrderInfoBean implements IBean {

    private List<OrderItemsBean> orderItems;

    public List<OrderItemsBean> getOrderItems() {
        return orderItems;
    }

    public static class OrderItemsBean implements IBean {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean implements IBean {

            private String thumbnail;
            private String price;
            private String name;
            private String fullName;

            public String getThumbnail() {
                return thumbnail;
            }

            public String getPrice() {
                return price;
            }

            public String getName() {
                return name;
            }

            public String getFullName() {
                return fullName;
            }
        }
    }

    public static class ShippingMethodsBean implements IBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
