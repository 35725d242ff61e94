/*
 * Retrofit declarations for home-screen data. Every call is a GET that returns an Observable of
 * RootBean wrapping its result type, and any argument is sent as one JSON biz query parameter.
 */
package com.evdario.mall.network.api;

import io.reactivex.Observable;

import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.bean.HomeResultBean;
import com.evdario.mall.bean.NewCouponBean;
import com.evdario.mall.bean.RecommondProductBean;
import com.evdario.mall.bean.RootBean;
import com.evdario.mall.bean.TopicResultBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomeApi {

    /**
     * 首页
     */
    @GET("/rest/home/list.jhtml")
    Observable<RootBean<HomeResultBean>> fetchHome();

    @GET("/rest/topic/list.jhtml")
    Observable<RootBean<TopicResultBean>> fetchTopicList(@Query("biz") String biz);

    @GET("/rest/coupon/listAllGotCoupon.jhtml")
    Observable<RootBean<NewCouponBean>> fetchNewCoupons();

    /**
     * Although it saves data, this is a GET, so the device information travels in the URL query
     * string.
     */
    @GET("/rest/deviceInfo/save.jhtml")
    Observable<RootBean<BaseBean>> saveDeviceInfo(@Query("biz") String biz);

    /**
     * 猜你喜欢
     */
    @GET("/rest/sproduct/listRecommondProduct.jhtml")
    Observable<RootBean<RecommondProductBean>> fetchRecommendedProducts();

    /**
     * 领取优惠券
     */
    @GET("/rest/coupon/gotCoupon.jhtml")
    Observable<RootBean<BaseBean>> receiveCoupon(@Query("biz") String biz);

}
