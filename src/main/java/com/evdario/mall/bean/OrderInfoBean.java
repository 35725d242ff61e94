/*
 * Holds an order's details: item groups, shipping methods, coupon codes, one receiver, productIds
 * and a quantity.
 */
package com.evdario.mall.bean;

import java.util.List;

public class OrderInfoBean implements IBean {

    private List<OrderItemsBean> orderItems;
    private List<ShippingMethodsBean> shippingMethods;
    /**
     * Reuses CouponBean.CouponCodeListBean, so coupons here carry the same fields and flags as in
     * CouponBean.
     */
    private List<CouponBean.CouponCodeListBean> couponCodes;
    private ReceiverBean receiver;
    /**
     * productIds is a single string, not a list; how several ids would be joined in it is not set
     * here.
     */
    private String productIds;
    /**
     * An int, so it reads 0 when the value was never set.
     */
    private int quantity;

    public List<OrderItemsBean> getOrderItems() {
        return orderItems;
    }

    public List<ShippingMethodsBean> getShippingMethods() {
        return shippingMethods;
    }

    public List<CouponBean.CouponCodeListBean> getCouponCodes() {
        return couponCodes;
    }

    public ReceiverBean getReceiver() {
        return receiver;
    }

    public String getProductIds() {
        return productIds;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Adds id to the consignee, phone and address that DeliveryInfoBean.ReceiverBean also has; the
     * two are separate types.
     */
    public static class ReceiverBean implements IBean {

        private String id;
        private String consignee;
        private String phone;
        private String address;

        public String getId() {
            return id;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }
    }

    /**
     * Items come grouped: each OrderItemsBean holds its own items list, so reading every item
     * takes two loops.
     */
    public static class OrderItemsBean implements IBean {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * price is a string, and fullName sits beside name.
         */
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

    /**
     * A shipping method is an id and name pair, both strings.
     */
    public static class ShippingMethodsBean implements IBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
