package com.evdario.mall.network.api;

import b.a.ab;

import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.bean.CalculateBean;
import com.evdario.mall.bean.CouponBean;
import com.evdario.mall.bean.DeliveryInfoBean;
import com.evdario.mall.bean.OrderCreateBean;
import com.evdario.mall.bean.OrderInfoBean;
import com.evdario.mall.bean.OrderManagementBean;
import com.evdario.mall.bean.OrderViewBean;
import com.evdario.mall.bean.PackageBean;
import com.evdario.mall.bean.ReplenishmentBean;
import com.evdario.mall.bean.RootBean;
import com.evdario.mall.bean.ShopCarBean;
import com.evdario.mall.bean.SpecResultBean;
import com.evdario.mall.bean.SubmitBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit service for cart, order, payment and coupon endpoints. Every call returns an ab stream
 * of RootBean wrapping the typed payload, and most pass their arguments as one serialized string
 * in the biz query parameter.
 */
public interface MallOrderApi {
    @GET("/rest/cart/list.jhtml")
    ab<RootBean<ShopCarBean>> getCartList();

    @GET("/rest/product/loadSpec.jhtml")
    ab<RootBean<SpecResultBean>> loadSpec(@Query("biz") String data);

    /**
     * Takes no arguments, so nothing about which cart lines change travels with this request;
     * batchUpdateCart is the variant that carries a biz payload.
     */
    @GET("/rest/cart/update.jhtml")
    ab<RootBean<ShopCarBean>> updateCart();

    @GET("/rest/cart/batchDelete.jhtml")
    ab<RootBean<BaseBean>> batchDeleteCart(@Query("biz") String data);

    @GET("/rest/cart/batchUpdate.jhtml")
    ab<RootBean<BaseBean>> batchUpdateCart(@Query("biz") String data);

    @GET("/rest/order/info.jhtml")
    ab<RootBean<OrderInfoBean>> getOrderInfo(@Query("biz") String data);

    @GET("/rest/order/create.jhtml")
    ab<RootBean<OrderCreateBean>> createOrder(@Query("biz") String data);

    @GET("/rest/order/view.jhtml")
    ab<RootBean<OrderViewBean>> getOrderView(@Query("biz") String data);

    @GET("/rest/order/list.jhtml")
    ab<RootBean<OrderManagementBean>> getOrderList(@Query("biz") String data);

    /**
     * Payment submission is an HTTP GET, so the whole biz string ends up in the request URL.
     */
    @GET("/rest/payment/submit.jhtml")
    ab<RootBean<SubmitBean>> submitPayment(@Query("biz") String data);

    @GET("/rest/order/mypackage.jhtml")
    ab<RootBean<PackageBean>> getMyPackages(@Query("biz") String data);

    @GET("/rest/order/cancel.jhtml")
    ab<RootBean<BaseBean>> cancelOrder(@Query("biz") String data);

    @GET("/rest/order/delete.jhtml")
    ab<RootBean<BaseBean>> deleteOrder(@Query("biz") String data);

    @GET("/rest/order/confirmReceipt.jhtml")
    ab<RootBean<BaseBean>> confirmReceipt(@Query("biz") String data);

    @GET("/rest/order/deliveryQuery.jhtml")
    ab<RootBean<DeliveryInfoBean>> queryDelivery(@Query("biz") String data);

    @GET("/rest/coupon/list.jhtml")
    ab<RootBean<CouponBean>> getCouponList(@Query("biz") String data);

    @GET("/rest/order/quickReplenishment.jhtml")
    ab<RootBean<ReplenishmentBean>> quickReplenish(@Query("biz") String data);

    /**
     * Returns a CalculateBean for the biz payload and creates no order; createOrder is the call
     * that does.
     */
    @GET("/rest/order/calculate.jhtml")
    ab<RootBean<CalculateBean>> calculateOrder(@Query("biz") String data);
}
