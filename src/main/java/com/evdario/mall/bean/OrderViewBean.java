/*
 * Carries one order's detail: status and totals, the receiver, the payment plugins offered, its
 * item lines and its shipments, each shipment with its own items. amountPayable is a double and
 * createTime a long, while the other money fields are strings, so arithmetic on those needs
 * parsing. No setters exist, so values stay at Java defaults (null, false, 0) until a field-level
 * deserializer such as Gson fills them. ItemListBean and ShipItems have the same six fields but
 * are separate types, so one cannot be passed where the other is expected.
 */
package com.evdario.mall.bean;

import java.util.List;

public class OrderViewBean implements IBean {

    private String status;
    private boolean canbeCancel;
    private String sn;
    /**
     * A double, so sums pick up binary rounding; for example 0.1 + 0.2 gives 0.30000000000000004,
     * so format before display.
     */
    private double amountPayable;
    /**
     * Defaults to 0 when absent; the stored number is returned unconverted.
     */
    private long createTime;
    private String statusDesc;
    private String shipMethodName;
    private String paymentMethodName;
    private String totalProductPrice;
    private String freight;
    private String couponDiscount;
    private ReceiverBean receiver;
    /**
     * Each entry is a PaymentPluginBean with id, name and logo.
     */
    private List<PaymentPluginBean> canUsedPaymentPlugin;
    private List<ItemListBean> itemList;
    /**
     * A list, so one order can hold several shipments, each with its own shipSn, signCnt and
     * items.
     */
    private List<ShipItemsList> shipItemsList;

    public String getStatus() {
        return status;
    }

    public boolean isCanbeCancel() {
        return canbeCancel;
    }

    public String getSn() {
        return sn;
    }

    public double getAmountPayable() {
        return amountPayable;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getShipMethodName() {
        return shipMethodName;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public String getTotalProductPrice() {
        return totalProductPrice;
    }

    public String getFreight() {
        return freight;
    }

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public ReceiverBean getReceiver() {
        return receiver;
    }

    public List<PaymentPluginBean> getCanUsedPaymentPlugin() {
        return canUsedPaymentPlugin;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public List<ShipItemsList> getShipItemsList() {
        return shipItemsList;
    }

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

    public static class ItemListBean implements IBean {

        private String prouctId;
        private String image;
        private String price;
        private String name;
        private String specName;
        private String quantity;

        public String getProuctId() {
            return prouctId;
        }

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

        public String getSpecName() {
            return specName;
        }

        public String getQuantity() {
            return quantity;
        }
    }

    public static class ShipItemsList implements IBean {

        private List<ShipItems> shipItems;
        /**
         * Kept as text; parse it before counting or comparing.
         */
        private String signCnt;
        private String shipSn;

        public List<ShipItems> getShipItems() {
            return shipItems;
        }

        public String getSignCnt() {
            return signCnt;
        }

        public String getShipSn() {
            return shipSn;
        }

        public static class ShipItems implements IBean {

            private String prouctId;
            private String image;
            private String price;
            private String name;
            private String specName;
            private String quantity;

            public String getProuctId() {
                return prouctId;
            }

            public String getImage() {
                return image;
            }

            public String getPrice() {
                return price;
            }

            public String getName() {
                return name;
            }

            public String getSpecName() {
                return specName;
            }

            public String getQuantity() {
                return quantity;
            }
        }
    }
}
