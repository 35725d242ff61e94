/*
 * Declares the cart, checkout, payment, delivery and coupon endpoints. Calling a method only
 * builds a cold request stream, and nothing is sent until a subscriber attaches. Each endpoint
 * here is a GET, including the ones that create, cancel or delete, so every argument travels in
 * the URL query.
 */
package com.evdario.mall.network.api;

import io.reactivex.Observable;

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
 * Retrofit service for cart, order, payment and coupon endpoints. Every call returns an Observable
 * stream of RootBean wrapping the typed payload, and most pass their arguments as one serialized
 * string in the biz query parameter.
 */
public interface MallOrderApi {
    @GET("/rest/cart/list.jhtml")
    Observable<RootBean<ShopCarBean>> getCartList();

    /**
     * Sits under the product path rather than cart or order, but returns its spec data through the
     * same RootBean wrapper.
     */
    @GET("/rest/product/loadSpec.jhtml")
    Observable<RootBean<SpecResultBean>> loadSpec(@Query("biz") String data);

    /**
     * Unlike batchUpdateCart, this takes no parameters and returns the cart payload rather than a
     * bare BaseBean.
     */
    @GET("/rest/cart/update.jhtml")
    Observable<RootBean<ShopCarBean>> updateCart();

    /**
     * Returns only a BaseBean status, not the changed cart; among these calls, only getCartList
     * and updateCart return cart contents.
     */
    @GET("/rest/cart/batchDelete.jhtml")
    Observable<RootBean<BaseBean>> batchDeleteCart(@Query("biz") String data);

    @GET("/rest/cart/batchUpdate.jhtml")
    Observable<RootBean<BaseBean>> batchUpdateCart(@Query("biz") String data);

    @GET("/rest/order/info.jhtml")
    Observable<RootBean<OrderInfoBean>> getOrderInfo(@Query("biz") String data);

    @GET("/rest/order/create.jhtml")
    Observable<RootBean<OrderCreateBean>> createOrder(@Query("biz") String data);

    @GET("/rest/order/view.jhtml")
    Observable<RootBean<OrderViewBean>> getOrderView(@Query("biz") String data);

    @GET("/rest/order/list.jhtml")
    Observable<RootBean<OrderManagementBean>> getOrderList(@Query("biz") String data);

    /**
     * Payment submission is a GET like the other calls, so its biz string appears in the request
     * URL.
     */
    @GET("/rest/payment/submit.jhtml")
    Observable<RootBean<SubmitBean>> submitPayment(@Query("biz") String data);

    @GET("/rest/order/mypackage.jhtml")
    Observable<RootBean<PackageBean>> getMyPackages(@Query("biz") String data);

    @GET("/rest/order/cancel.jhtml")
    Observable<RootBean<BaseBean>> cancelOrder(@Query("biz") String data);

    @GET("/rest/order/delete.jhtml")
    Observable<RootBean<BaseBean>> deleteOrder(@Query("biz") String data);

    @GET("/rest/order/confirmReceipt.jhtml")
    Observable<RootBean<BaseBean>> confirmReceipt(@Query("biz") String data);

    /**
     * Delivery tracking returns a DeliveryInfoBean, while getMyPackages returns the package data
     * as a PackageBean.
     */
    @GET("/rest/order/deliveryQuery.jhtml")
    Observable<RootBean<DeliveryInfoBean>> queryDelivery(@Query("biz") String data);

    @GET("/rest/coupon/list.jhtml")
    Observable<RootBean<CouponBean>> getCouponList(@Query("biz") String data);

    @GET("/rest/order/quickReplenishment.jhtml")
    Observable<RootBean<ReplenishmentBean>> quickReplenish(@Query("biz") String data);

    @GET("/rest/order/calculate.jhtml")
    Observable<RootBean<CalculateBean>> calculateOrder(@Query("biz") String data);
}
