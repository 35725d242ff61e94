/*
 * Holds a page of orders as a list of OrderListBean entries, each with summary fields, thumbnail
 * strings and ProductItemBean lines. No setters exist and no constructor assigns anything, so
 * every field stays at its Java default (null or false) until a field-level deserializer such as
 * Gson fills it; the getters return the stored references as they are.
 */
package com.evdario.mall.bean;

import java.util.List;

public class OrderManagementBean implements IBean {

    /**
     * Stays null, not empty, when never filled, so callers check it before iterating.
     */
    private List<OrderListBean> orderList;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public static class OrderListBean implements IBean {

        private String sn;
        private String status;
        private String statusDesc;
        private List<String> orderItemImg;
        private List<ProductItemBean> productItems;
        /**
         * Quantity, amount and freight are text, so sums or comparisons need parsing first.
         */
        private String totalQuantity;
        private String amount;
        private String freight;
        /**
         * Both boolean fields default to false, so an order whose data omits them reports that it
         * cannot be cancelled and has not been signed.
         */
        private boolean canBeCancelled;
        private String shippingStatus;
        private String shipSn;
        private boolean hasSigned;

        public String getSn() {
            return sn;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public List<String> getOrderItemImg() {
            return orderItemImg;
        }

        public List<ProductItemBean> getProductItems() {
            return productItems;
        }

        public String getTotalQuantity() {
            return totalQuantity;
        }

        public String getAmount() {
            return amount;
        }

        public String getFreight() {
            return freight;
        }

        public boolean isCanBeCancelled() {
            return canBeCancelled;
        }

        public String getShippingStatus() {
            return shippingStatus;
        }

        public String getShipSn() {
            return shipSn;
        }

        public boolean isHasSigned() {
            return hasSigned;
        }

        public static class ProductItemBean implements IBean {

            private String itemProductName;
            private String productId;
            private String quantity;

            public String getItemProductName() {
                return itemProductName;
            }

            public String getProductId() {
                return productId;
            }

            public String getQuantity() {
                return quantity;
            }
        }
    }
}
