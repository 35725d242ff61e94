package com.evdario.mall.util;

import com.evdario.mall.bean.OrderViewBean;

public class OrderUtils {

    /** Shipped orders list their products by shipment (getShipItemsList), others in getItemList. */
    public static boolean isShipped(OrderViewBean order) {
        // The order must not be null. A null or empty shipment list counts as not shipped.
        return !ListUtils.isEmpty(order.getShipItemsList());
    }
}
