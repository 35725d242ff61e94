/*
 * Retrofit declarations for product lists, details, filters, specs, the cart, favorites and
 * sharing. Every method is a GET, and every argument goes out as a single biz query parameter
 * holding a JSON string. Each reply is an Observable of RootBean wrapping the typed result, and
 * BaseObserver can unpack it.
 */
package com.evdario.mall.network.api;

import io.reactivex.Observable;

import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.bean.CartCntBean;
import com.evdario.mall.bean.DetailResultBean;
import com.evdario.mall.bean.FilterResultBean;
import com.evdario.mall.bean.ProductListResultBean;
import com.evdario.mall.bean.RootBean;
import com.evdario.mall.bean.ShareBean;
import com.evdario.mall.bean.SpecResultBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Calls that change state, such as adding to the cart, adding or removing favorites and reporting
 * a share, are GETs as well, so their biz JSON travels in the URL like the reads.
 */
public interface ProductApi {

    /**
     * 获取商品列表
     */
    @GET("/rest/sproduct/list.jhtml")
    Observable<RootBean<ProductListResultBean>> fetchProductList(@Query("biz") String biz);

    /**
     * 获取商品详情
     */
    @GET("/rest/sproduct/detail.jhtml")
    Observable<RootBean<DetailResultBean>> fetchProductDetail(@Query("biz") String biz);

    /**
     * 获取搜索筛选参数
     */
    @GET("/rest/sproduct/searchParam.jhtml")
    Observable<RootBean<FilterResultBean>> fetchFilterParams(@Query("biz") String biz);

    /**
     * This path is under /rest/product, while the other product calls use /rest/sproduct.
     */
    @GET("/rest/product/loadSpec.jhtml")
    Observable<RootBean<SpecResultBean>> fetchProductSpec(@Query("biz") String biz);

    /**
     * 添加购物车
     *
     * @param biz 购物车请求参数
     */
    @GET("/rest/cart/add.jhtml")
    Observable<RootBean<BaseBean>> addToCart(@Query("biz") String biz);

    /**
     * 获取购物车统计
     */
    @GET("/rest/cart/cartCnt.jhtml")
    Observable<RootBean<CartCntBean>> fetchCartCount();

    /**
     * 添加收藏
     */
    @GET("/rest/favorite/add.jhtml")
    Observable<RootBean<BaseBean>> addFavorite(@Query("biz") String biz);

    /**
     * 取消收藏
     */
    @GET("/rest/favorite/delete.jhtml")
    Observable<RootBean<BaseBean>> deleteFavorite(@Query("biz") String biz);

    /**
     * 收藏列表
     */
    @GET("/rest/favorite/list.jhtml")
    Observable<RootBean<BaseBean>> listFavorites(@Query("biz") String biz);


    /**
     * 获取分享参数
     */
    @GET("/rest/share/param.jhtml")
    Observable<RootBean<ShareBean>> fetchShareParams(@Query("biz") String biz);

    /**
     * 上报分享结果
     */
    @GET("/rest/share/shareCallBack.jhtml")
    Observable<RootBean<BaseBean>> reportShareCallback(@Query("biz") String biz);

}
