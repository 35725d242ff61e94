package com.evdario.mall.network.api;

import io.reactivex.Observable;

import com.evdario.mall.bean.ADBean;
import com.evdario.mall.bean.AdvertiseBean;
import com.evdario.mall.bean.AuditStatusBean;
import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.bean.ContentBean;
import com.evdario.mall.bean.LogBean;
import com.evdario.mall.bean.MainBean;
import com.evdario.mall.bean.RootBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Most calls pass their biz in the query string; those that carry a password send it in a form
 * body, so it stays out of the request URL.
 */
public interface AccountApi {


    @GET("/rest/config/main.jhtml")
    Observable<RootBean<MainBean>> fetchMainConfig();

    /**
     * The same path as registerUser below; both map the reply to LogBean.
     */
    @FormUrlEncoded
    @POST("/rest/passport/register.jhtml")
    Observable<RootBean<LogBean>> register(@Field("biz") String biz);

    /**
     * The only multipart POST here; text fields go in the part map and files as separate parts, as
     * produced by RequestParams.buildMultipartParams.
     */
    @Multipart
    @POST("/rest/user/uploadMerchantInfo.jhtml")
    Observable<RootBean<BaseBean>> uploadMerchantInfo(@PartMap Map<String, RequestBody> params,
                                      @Part List<MultipartBody.Part> parts);

    /**
     * 初始化广告
     */
    @GET("/rest/config/appLaunchAd.jhtml")
    Observable<RootBean<AdvertiseBean>> fetchLaunchAd();


    /**
     *  发送验证码
     */
    @GET("/rest/sms/sendAuthCode.jhtml")
    Observable<RootBean<LogBean>> sendAuthCode(@Query("biz") String biz);

    /**
     * 查询商户审核认证信息
     */
    @GET("/rest/user/queryAuditStatus.jhtml")
    Observable<RootBean<AuditStatusBean>> fetchAuditStatus();

    /**
     * 校验验证码
     */
    @GET("/rest/passport/checkAuthCode.jhtml")
    Observable<RootBean<LogBean>> checkAuthCode(@Query("biz") String biz);

    /**
     *  通用注册
     */
    @FormUrlEncoded
    @POST("/rest/passport/register.jhtml")
    Observable<RootBean<LogBean>> registerUser(@Field("biz") String biz);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/rest/passport/login.jhtml")
    Observable<RootBean<LogBean>> login(@Field("biz") String biz);

    /**
     * 找回密码
     */
    @FormUrlEncoded
    @POST("/rest/passport/reset.jhtml")
    Observable<RootBean<LogBean>> resetPassword(@Field("biz") String biz);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("/rest/passport/modifyPwd.jhtml")
    Observable<RootBean<LogBean>> modifyPassword(@Field("biz") String biz);

    /**
     * Both calls below take biz and map into their own bean types.
     */
    @GET("/rest/config/loadMarqueeAd.jhtml")
    Observable<RootBean<ADBean>> loadMarqueeAd(@Query("biz") String biz);

    @GET("/rest/user/queryUserInfo.jhtml")
    Observable<RootBean<ContentBean>> fetchUserInfo(@Query("biz") String biz);

}
