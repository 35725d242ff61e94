/*
 * Wraps receiverList, the saved addresses, each a ReceiverListBean with read-only values; the list
 * is null if never set.
 */
package com.evdario.mall.bean;

import java.util.List;

public class AllAddressBean implements IBean {

    private List<ReceiverListBean> receiverList;

    public List<ReceiverListBean> getReceiverList() {
        return receiverList;
    }

    /**
     * One address entry; every value except isDefault is a string, phone and zipCode included, so
     * leading zeros are kept as given and nothing here checks their format.
     */
    public static class ReceiverListBean implements IBean {

        private String id;
        private String consignee;
        private String phone;
        private String zipCode;
        private String areaId;
        private String areaName;
        private String address;
        private boolean isDefault;

        public String getId() {
            return id;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getPhone() {
            return phone;
        }

        public String getZipCode() {
            return zipCode;
        }

        public String getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getAddress() {
            return address;
        }

        public boolean isDefault() {
            return isDefault;
        }
    }
}
