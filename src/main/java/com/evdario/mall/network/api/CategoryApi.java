/*
 * Retrofit reads for categories: the root list takes no parameters, while the category list sends
 * a JSON biz string as a query parameter.
 */
package com.evdario.mall.network.api;

import io.reactivex.Observable;

import com.evdario.mall.bean.CategoryListResultBean;
import com.evdario.mall.bean.CategoryResultBean;
import com.evdario.mall.bean.RootBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CategoryApi {

    /**
     * 获取所有一级分类
     */
    @GET("/rest/productCategory/root.jhtml")
    Observable<RootBean<CategoryResultBean>> fetchRootCategories();

    /**
     * 获取分类列表
     */
    @GET("/rest/productCategory/list.jhtml")
    Observable<RootBean<CategoryListResultBean>> fetchCategoryList(@Query("biz") String biz);
}
