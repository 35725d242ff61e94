/*
 * Declares the Retrofit endpoints for the member area: wallet and withdrawals, profile and avatar,
 * delivery addresses, favorites, statements, points, coupon exchange, feedback, help content,
 * region lookup and hot search terms. Each call returns a cold Observable of a RootBean-wrapped
 * payload. Most take a single serialized biz string in the query. The withdrawal and unbind calls
 * send that string as a form field in a POST body instead, and the feedback and avatar uploads are
 * multipart.
 */
package com.evdario.mall.network.api;

import io.reactivex.Observable;

import com.evdario.mall.bean.AddressBean;
import com.evdario.mall.bean.AllAddressBean;
import com.evdario.mall.bean.AreaBean;
import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.bean.BindQueryBean;
import com.evdario.mall.bean.BonusMallBean;
import com.evdario.mall.bean.CashRecordBean;
import com.evdario.mall.bean.ContentBean;
import com.evdario.mall.bean.FavoriteBean;
import com.evdario.mall.bean.FeedBackListBean;
import com.evdario.mall.bean.HelpBean;
import com.evdario.mall.bean.HotSearchBean;
import com.evdario.mall.bean.IntergralBean;
import com.evdario.mall.bean.PayRecordBean;
import com.evdario.mall.bean.RootBean;
import com.evdario.mall.bean.StatementBean;
import com.evdario.mall.bean.UserIndexBean;
import com.evdario.mall.bean.UserInfoBean;
import com.evdario.mall.bean.WalletBean;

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

public interface UserApi {
    @GET("/rest/mywallet/index.jhtml")
    Observable<RootBean<WalletBean>> getWallet();

    /**
     * All five withdrawal endpoints share the drwaMoney path segment, which must match the
     * server's spelling exactly.
     */
    @GET("/rest/drwaMoney/bindQuery.jhtml")
    Observable<RootBean<BindQueryBean>> getBindQuery();

    @GET("/rest/drwaMoney/list.jhtml")
    Observable<RootBean<CashRecordBean>> getCashRecords(@Query("biz") String data);

    @GET("/rest/paymentLog/list.jhtml")
    Observable<RootBean<PayRecordBean>> getPayRecords(@Query("biz") String data);

    /**
     * Saving the withdrawal account is a GET with biz in the query, unlike withdrawMoney and
     * unbindAccount below, which POST it.
     */
    @GET("/rest/drwaMoney/saveOrUpdate.jhtml")
    Observable<RootBean<BaseBean>> saveWithdrawAccount(@Query("biz") String data);

    @FormUrlEncoded
    @POST("/rest/drwaMoney/drwaMoney.jhtml")
    Observable<RootBean<BaseBean>> withdrawMoney(@Field("biz") String data);

    @FormUrlEncoded
    @POST("/rest/drwaMoney/unbind.jhtml")
    Observable<RootBean<BaseBean>> unbindAccount(@Field("biz") String data);

    @GET("/rest/member/info.jhtml")
    Observable<RootBean<UserInfoBean>> getUserInfo();

    @GET("/rest/member/index.jhtml")
    Observable<RootBean<UserIndexBean>> getUserIndex();

    /**
     * Save and update both return the resulting AddressBean, while delete returns only a BaseBean
     * status.
     */
    @GET("/rest/receiver/save.jhtml")
    Observable<RootBean<AddressBean>> saveAddress(@Query("biz") String data);

    @GET("/rest/receiver/update.jhtml")
    Observable<RootBean<AddressBean>> updateAddress(@Query("biz") String data);

    @GET("/rest/receiver/delete.jhtml")
    Observable<RootBean<BaseBean>> deleteAddress(@Query("biz") String data);

    @GET("/rest/receiver/list.jhtml")
    Observable<RootBean<AllAddressBean>> getAddressList();

    @GET("/rest/favorite/list.jhtml")
    Observable<RootBean<FavoriteBean>> getFavoriteList(@Query("biz") String data);

    @GET("/rest/favorite/delete.jhtml")
    Observable<RootBean<BaseBean>> deleteFavorite(@Query("biz") String data);

    @GET("/rest/walletLog/list.jhtml")
    Observable<RootBean<StatementBean>> getStatements(@Query("biz") String data);

    @GET("/rest/config/help.jhtml")
    Observable<RootBean<HelpBean>> getHelp(@Query("biz") String data);

    @GET("/rest/config/content.jhtml")
    Observable<RootBean<ContentBean>> getContent(@Query("biz") String data);

    @Multipart
    @POST("/rest/feedback/save.jhtml")
    Observable<RootBean<BaseBean>> saveFeedback(@PartMap Map<String, RequestBody> data
            , @Part List<MultipartBody.Part> ivFeedback);

    @GET("/rest/feedback/query.jhtml")
    Observable<RootBean<FeedBackListBean>> getFeedbackList();

    @Multipart
    @POST("/rest/member/uploadAvatar.jhtml")
    Observable<RootBean<BaseBean>> uploadAvatar(@PartMap Map<String, RequestBody> data
            , @Part MultipartBody.Part imgHead);

    @GET("/rest/pointLog/list.jhtml")
    Observable<RootBean<IntergralBean>> getIntegralRecords(@Query("biz") String data);

    @GET("/rest/coupon/shopCoupon.jhtml")
    Observable<RootBean<BonusMallBean>> getBonusMallCoupons(@Query("biz") String data);

    @GET("/rest/coupon/exchange.jhtml")
    Observable<RootBean<BaseBean>> exchangeCoupon(@Query("biz") String data);

    @GET("/rest/common/area.jhtml")
    Observable<RootBean<AreaBean>> getAreas(@Query("biz") String data);

    /**
     * Like getFeedbackList and getAddressList, this takes no parameters.
     */
    @GET("/rest/config/hotSearch.jhtml")
    Observable<RootBean<HotSearchBean>> getHotSearch();
}
