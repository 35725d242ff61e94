/*
 * Lists shipments as ShipingsBean entries, each linked to an order by orderSn and to a shipment by
 * shipSn, with a signed flag and ShipItemsBean entries that hold only an image. Values stay unset
 * until a field-level deserializer fills them.
 */
package com.evdario.mall.bean;

import java.util.List;

public class PackageBean implements IBean {

    private List<ShipingsBean> shipings;

    public List<ShipingsBean> getShipings() {
        return shipings;
    }

    public static class ShipingsBean implements IBean {

        private String orderSn;
        private String quantity;
        /**
         * False by default, so a shipment whose data omits it counts as unsigned.
         */
        private boolean hasSigned;
        private String shipSn;
        private List<ShipItemsBean> shipItems;

        public String getOrderSn() {
            return orderSn;
        }

        public String getQuantity() {
            return quantity;
        }

        public boolean isHasSigned() {
            return hasSigned;
        }

        public String getShipSn() {
            return shipSn;
        }

        public List<ShipItemsBean> getShipItems() {
            return shipItems;
        }

        public static class ShipItemsBean implements IBean {

            private String image;

            public String getImage() {
                return image;
            }
        }
    }
}
