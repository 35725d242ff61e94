/*
 * Gathers three parts: a list of delivery steps, the shipped items and one receiver, each null if
 * never set.
 */
package com.evdario.mall.bean;

import java.util.List;

public class DeliveryInfoBean implements IBean {

    private List<DeliveryBean> delivery;
    private List<ShippingItemsBean> shippingItems;
    private ReceiverBean receiver;

    public List<DeliveryBean> getDelivery() {
        return delivery;
    }

    public List<ShippingItemsBean> getShippingItems() {
        return shippingItems;
    }

    public ReceiverBean getReceiver() {
        return receiver;
    }

    /**
     * One step: its context text and ftime, a time kept as a string, unlike the long dates in
     * other beans.
     */
    public static class DeliveryBean implements IBean {

        private String context;
        private String ftime;

        public String getContext() {
            return context;
        }

        public String getFtime() {
            return ftime;
        }
    }

    /**
     * One shipped item, given by its image and itemName.
     */
    public static class ShippingItemsBean implements IBean {

        private String image;
        private String itemName;

        public String getImage() {
            return image;
        }

        public String getItemName() {
            return itemName;
        }
    }

    /**
     * A receiver without an id, unlike OrderInfoBean.ReceiverBean, which adds one; the two are
     * separate types and cannot stand in for each other.
     */
    public static class ReceiverBean implements IBean {

        private String consignee;
        private String phone;
        private String address;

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
}
