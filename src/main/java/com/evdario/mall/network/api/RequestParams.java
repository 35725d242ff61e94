/*
 * Builds the JSON strings that API calls send as their biz and base parameters. Each builder puts
 * its arguments under fixed wire keys in a new HashMap and serializes it with Gson, so key order
 * in the output follows hash order, not argument order. Builders typed Map<String,Object> write
 * numbers and booleans unquoted, while the String-map builders quote every value.
 * buildMultipartParams turns a biz string into the text parts of a multipart upload: the base
 * JSON, a format marker and a signature that SignUtils computes over the same three values.
 */
package com.evdario.mall.network.api;

import com.google.gson.Gson;
import com.evdario.mall.AppConfig;
import com.evdario.mall.util.SignUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestParams {

    /**
     * Session fields sent with each request. Values are read from AppConfig at call time, so a new
     * token shows up on the next call; the imei key takes AppConfig.userAccount and appType takes
     * buildMode.
     */
    public static String buildBaseParams() {
        Map<String, String> map = new HashMap();
        map.put("sid", AppConfig.userToken);
        map.put("sellClient", AppConfig.clientType);
        map.put("version", AppConfig.appVersion);
        map.put("imei", AppConfig.userAccount);
        map.put("appType", AppConfig.buildMode);
        return new Gson().toJson(map);
    }

    /**
     * Yields only the password key, e.g. {"password":"abc"}.
     */
    public static String buildPasswordParams(String password){
        Map<String,String> map = new HashMap();
        map.put("password",password);
        return new Gson().toJson(map);
    }

    public static String buildMobileAuthParams(String mobile, String authType){
        Map<String,String> map = new HashMap();
        map.put("mobile",mobile);
        map.put("authType",authType);
        return new Gson().toJson(map);
    }

    public static String buildCodeAuthParams(String code,String mobile, String authType){
        Map<String,String> map = new HashMap();
        map.put("code", code);
        map.put("mobile",mobile);
        map.put("authType",authType);
        return new Gson().toJson(map);
    }

    /**
     * All values are quoted strings, so a code 123456 is sent as "123456".
     */
    public static String buildRegisterParams(String mobile, String password, String code){
        Map<String,String> map = new HashMap();
        map.put("mobile",mobile);
        map.put("password",password);
        map.put("code",code);
        return new Gson().toJson(map);
    }

    /**
     * Login names the user under account, while register and reset use mobile.
     */
    public static String buildLoginParams(String userName, String password){
        Map<String,String> map = new HashMap();
        map.put("account",userName);
        map.put("password",password);
        return new Gson().toJson(map);
    }

    /**
     * Unlike buildCodeAuthParams, this names the user under account instead of mobile and sends no
     * authType.
     */
    public static String buildCheckCodeParams(String userName, String code){
        Map<String,String> map = new HashMap();
        map.put("account",userName);
        map.put("code",code);
        return new Gson().toJson(map);
    }

    /**
     * The new password goes under newPwd, not password as in register.
     */
    public static String buildResetPwdParams(String mobile, String newPwd, String code){
        Map<String,String> map = new HashMap();
        map.put("mobile", mobile);
        map.put("newPwd",newPwd);
        map.put("code",code);
        return new Gson().toJson(map);
    }

    public static String buildModifyPwdParams(String oldPwd, String newPwd){

        Map<String,String> map = new HashMap();
        map.put("oldPwd", oldPwd);
        map.put("newPwd",newPwd);
        return new Gson().toJson(map);
    }

    /**
     * All four values are sent as strings, including the bank account.
     */
    public static String buildWithdrawParams(String drawMoneyBankAccount, String type, String drawMoneyName, String code){
        Map<String,String> map = new HashMap();
        map.put("drawMoneyBankAccount",drawMoneyBankAccount);
        map.put("type",type);
        map.put("drawMoneyName",drawMoneyName);
        map.put("code",code);
        return new Gson().toJson(map);
    }

    /**
     * Here amount is a string, unlike buildPaymentParams where it is a JSON number, so "10.00"
     * keeps its trailing zeros.
     */
    public static String buildPayPasswordParams(String amount,String password){
        Map<String,String> map = new HashMap();
        map.put("amount", amount);
        map.put("password",password);
        return new Gson().toJson(map);
    }

    public static String buildTagIdsParams(String tagIds){
        Map<String,String> map = new HashMap();
        map.put("tagIds",tagIds);
        return new Gson().toJson(map);
    }

    /**
     * buildIdOnlyParams and buildAddressIdParams produce this same {"id":...} JSON;
     * buildIdIntParams differs only in sending the id as a number.
     */
    public static String buildIdParams(String id){
        Map<String,String> map = new HashMap();
        map.put("id",id);
        return new Gson().toJson(map);
    }

    /**
     * Gson drops map entries whose value is null, so ("1","p9",null) gives only shareType and
     * productId, with no topicId key at all.
     */
    public static String buildShareParams(String shareType,String productId, String topicId){
        Map<String,String> map = new HashMap();
        map.put("shareType",shareType);
        map.put("productId",productId);
        map.put("topicId",topicId);
        return new Gson().toJson(map);
    }

    public static String buildIdOnlyParams(String id){
        Map<String,String> map = new HashMap();
        map.put("id",id);
        return new Gson().toJson(map);
    }

    public static String buildGoodsParams(String goodsId){
        Map<String,String> map = new HashMap();
        map.put("goodsId",goodsId);
        return new Gson().toJson(map);
    }

    public static String buildProductsParams(String products){
        Map<String,String> map = new HashMap();
        map.put("products",products);
        return new Gson().toJson(map);
    }

    /**
     * The flag keys bugAgain here and updflag in the next builder are wire names; renaming them
     * changes what the server receives.
     */
    public static String buildProductsBugAgainParams(String products,String bugAgain){
        Map<String,String> map = new HashMap();
        map.put("products",products);
        map.put("bugAgain",bugAgain);
        return new Gson().toJson(map);
    }

    public static String buildProductsUpdateParams(String products,String updflag){
        Map<String,String> map = new HashMap();
        map.put("products",products);
        map.put("updflag",updflag);
        return new Gson().toJson(map);
    }

    public static String buildCartItemsParams(String cartItems){
        Map<String,String> map = new HashMap();
        map.put("cartItems",cartItems);
        return new Gson().toJson(map);
    }

    /**
     * The snake-case parameters map to camelCase keys, e.g. shipping_method_id becomes
     * shippingMethodId.
     */
    public static String buildOrderPreviewParams(String shipping_method_id, String coupon_code, String product_ids){
        Map<String,String> map = new HashMap();
        map.put("shippingMethodId",shipping_method_id);
        map.put("couponCode",coupon_code);
        map.put("productIds",product_ids);
        return new Gson().toJson(map);
    }

    /**
     * Here the coupon goes under code, not couponCode as in the preview and shipping builders, and
     * the plugin key is paymentPlugInId. useBalance is a JSON boolean, e.g. false rather than
     * "false".
     */
    public static String buildOrderSubmitParams(String receiver_id, String product_ids, String payment_method_id,
                                                String payment_plugin_id, String shipping_method_id,
                                                String coupon_code, boolean use_balance, String memo){
        Map<String,Object> map = new HashMap();
        map.put("receiverId",receiver_id);
        map.put("productIds",product_ids);
        map.put("paymentMethodId", payment_method_id);
        map.put("paymentPlugInId",payment_plugin_id);
        map.put("shippingMethodId",shipping_method_id);
        map.put("code",coupon_code);
        map.put("useBalance",use_balance);
        map.put("memo", memo);
        return new Gson().toJson(map);
    }

    public static String buildSnParams(String sn){
        Map<String,String> map = new HashMap();
        map.put("sn",sn);
        return new Gson().toJson(map);
    }

    /**
     * amount is a double, so Gson writes a number with a fraction: 10 is sent as 10.0.
     */
    public static String buildPaymentParams(double amount, String type, String payment_plugin_id, String sn){
        Map<String,Object> map = new HashMap();
        map.put("amount",amount);
        map.put("type",type);
        map.put("paymentPluginId",payment_plugin_id);
        map.put("sn",sn);
        return new Gson().toJson(map);
    }

    /**
     * useBalance is a JSON boolean here too; the coupon goes under couponCode.
     */
    public static String buildShippingPaymentParams(String shipping_method_id, String payment_method_id,
                                                boolean use_balance, String coupon_code, String product_ids){
        Map<String,Object> map = new HashMap();
        map.put("shippingMethodId",shipping_method_id);
        map.put("paymentMethodId",payment_method_id);
        map.put("useBalance",use_balance);
        map.put("couponCode",coupon_code);
        map.put("productIds", product_ids);
        return new Gson().toJson(map);
    }

    public static String buildStatusParams(String status){
        Map<String,String> map = new HashMap();
        map.put("status",status);
        return new Gson().toJson(map);
    }

    /**
     * Produces the same JSON as buildStatusParams, under the key status.
     */
    public static String buildOrderStatusParams(String order_status){
        Map<String,String> map = new HashMap();
        map.put("status",order_status);
        return new Gson().toJson(map);
    }

    /**
     * The order type goes out under source; pageNum is a number, so page 2 gives "pageNum":2.
     */
    public static String buildOrderListParams(String order_type, int pageNum, String order_status){
        Map<String,Object> map = new HashMap();
        map.put("source",order_type);
        map.put("pageNum",pageNum);
        map.put("status",order_status);
        return new Gson().toJson(map);
    }

    public static String buildStatusPageParams(String status, int pageNum){
        Map<String,Object> map = new HashMap();
        map.put("status",status);
        map.put("pageNum", pageNum);
        return new Gson().toJson(map);
    }

    public static String buildSnReasonParams(String sn, String reason){
        Map<String,String> map = new HashMap();
        map.put("sn",sn);
        map.put("reason", reason);
        return new Gson().toJson(map);
    }

    public static String buildItemIdsParams(String itemIds){
        Map<String,String> map = new HashMap();
        map.put("itemIds",itemIds);
        return new Gson().toJson(map);
    }

    /**
     * The caller picks the key, e.g. ("orderId","42") gives {"orderId":"42"}.
     */
    public static String buildSingleEntryParams(String key, String value){
        Map<String,String> map = new HashMap();
        map.put(key,value);
        return new Gson().toJson(map);
    }

    public static String buildIdTypeParams(String id, String type){
        Map<String,String> map = new HashMap();
        map.put("id",id);
        map.put("type",type);
        return new Gson().toJson(map);
    }

    public static String buildIdsTypeParams(String ids, String type){
        Map<String,String> map = new HashMap();
        map.put("ids",ids);
        map.put("type",type);
        return new Gson().toJson(map);
    }

    public static String buildTypePageParams(String type, int pageNum){
        Map<String,Object> map = new HashMap();
        map.put("pageNum", pageNum);
        map.put("type",type);
        return new Gson().toJson(map);
    }

    public static String buildPageParams(int pageNum){
        Map<String,Object> map = new HashMap();
        map.put("pageNum", pageNum);
        return new Gson().toJson(map);
    }

    /**
     * The id goes out as a number, e.g. 7 gives {"id":7}.
     */
    public static String buildIdIntParams(int id){
        Map<String,Object> map = new HashMap();
        map.put("id", id);
        return new Gson().toJson(map);
    }

    /**
     * Produces the same output as buildSnParams.
     */
    public static String buildSerialParams(String sn){
        Map<String,String> map = new HashMap();
        map.put("sn", sn);
        return new Gson().toJson(map);
    }

    public static String buildTypeParams(String type){
        Map<String,String> map = new HashMap();
        map.put("type", type);
        return new Gson().toJson(map);
    }

    public static String buildCouponIdParams(String coupon_id){
        Map<String,String> map = new HashMap();
        map.put("couponId", coupon_id);
        return new Gson().toJson(map);
    }

    /**
     * Both paging values are sent as numbers.
     */
    public static String buildPageSizeParams(int pageNum,int pageSize){
        Map<String,Object> map = new HashMap();
        map.put("pageNum",pageNum);
        map.put("pageSize", pageSize);
        return new Gson().toJson(map);
    }

    public static String buildParentIdParams(String parentId){
        Map<String,String> map = new HashMap();
        map.put("parentId", parentId);
        return new Gson().toJson(map);
    }

    /**
     * isDefault is a JSON boolean, while zipCode, phone and areaId stay strings.
     */
    public static String buildAddressParams(String address,String consignee,
                                            boolean isDefault,String zipCode,String phone,
                                            String areaId){
        Map<String,Object> map = new HashMap();
        map.put("address", address);
        map.put("consignee",consignee);
        map.put("isDefault", isDefault);
        map.put("zipCode", zipCode);
        map.put("phone",phone);
        map.put("areaId",areaId);
        return new Gson().toJson(map);
    }

    /**
     * Same keys as buildAddressParams, plus id to name the address being changed.
     */
    public static String buildAddressUpdateParams(String address,String consignee,boolean isDefault,
                                                  String zipCode,String phone,String areaId,
                                                  String id){
        Map<String,Object> map = new HashMap();
        map.put("address", address);
        map.put("consignee",consignee);
        map.put("isDefault", isDefault);
        map.put("zipCode", zipCode);
        map.put("phone", phone);
        map.put("areaId", areaId);
        map.put("id", id);
        return new Gson().toJson(map);
    }

    public static String buildDefaultAddressParams(boolean isDefault,String id){
        Map<String,Object> map = new HashMap();
        map.put("isDefault", isDefault);
        map.put("id", id);
        return new Gson().toJson(map);
    }

    public static String buildAddressIdParams(String id){
        Map<String,String> map = new HashMap();
        map.put("id", id);
        return new Gson().toJson(map);
    }

    public static String buildNickNameParams(String nickName){
        Map<String,String> map = new HashMap();
        map.put("nickName", nickName);
        return new Gson().toJson(map);
    }

    /**
     * The argument goes out under the key content.
     */
    public static String buildContentParams(String advise){
        Map<String,String> map = new HashMap();
        map.put("content", advise);
        return new Gson().toJson(map);
    }

    /**
     * The owner name goes out under the key name.
     */
    public static String buildNameParams(String mobile, String ownerName, String code){
        Map<String,String> map = new HashMap();
        map.put("mobile", mobile);
        map.put("name", ownerName);
        map.put("code", code);
        return new Gson().toJson(map);
    }

    public static String buildUserProtocolParams(){
        Map<String,String> map = new HashMap();
        map.put("contentType", "userProtocol");
        return new Gson().toJson(map);
    }

    /** The help list: no content type, so the server sends its help categories. */
    public static String helpParams(){
        return new Gson().toJson(new HashMap());
    }

    public static String buildAboutUsParams(){
        Map<String,String> map = new HashMap();
        // The contentType value abountUs is sent exactly as spelled.
        map.put("contentType", "abountUs");
        return new Gson().toJson(map);
    }

    public static String buildContentIdParams(String contentId){
        Map<String,String> map = new HashMap();
        map.put("contentId", contentId);
        return new Gson().toJson(map);
    }

    /**
     * The dates are passed through as given; no date format is applied here.
     */
    public static String buildAccountFlowParams(int pageNum,String inOut,String startDate,String endDate){
        Map<String,Object> map = new HashMap();
        map.put("pageNum", pageNum);
        map.put("inOut", inOut);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        return new Gson().toJson(map);
    }

    /**
     * All four push fields are sent as strings.
     */
    public static String buildPushParams(String sendKey,String pushThirdType,String deviceType,String systemVersion){
        Map<String,String> map = new HashMap();
        map.put("sendKey", sendKey);
        map.put("pushThirdType", pushThirdType);
        map.put("deviceType", deviceType);
        map.put("systemVersion", systemVersion);
        return new Gson().toJson(map);
    }


    /**
     * 构建带签名的 multipart 文本参数
     */
    public static HashMap<String, RequestBody> buildMultipartParams(String param){
        // Each value becomes a text/plain part: the base session JSON, the fixed format json and
        // the caller's biz JSON.
        HashMap<String, RequestBody> params = new HashMap();
        params.put("base", toTextBody(buildBaseParams()));
        params.put("format",toTextBody("json"));
        params.put("biz",toTextBody(param));
        //签名
        Map<String , String> signMap = new LinkedHashMap<>();
        // The signature must cover the same strings that are sent as parts, so base is rebuilt
        // from the same AppConfig fields. The two results match unless those fields change between
        // the calls, and the LinkedHashMap hands SignUtils base, format and biz in that order.
        signMap.put("base", buildBaseParams());
        signMap.put("format", "json");
        signMap.put("biz", param);
        // The signature goes out as a fourth part named sign, next to the three values it was
        // computed from.
        String sign = SignUtils.sign(signMap,AppConfig.SIGN_KEY);
        params.put("sign",toTextBody(sign));
        return params;
    }

    /**
     * The value must be non-null, because create reads its bytes.
     */
    private  static  RequestBody  toTextBody(String  value){
       return  RequestBody.create(MediaType.parse("text/plain"),value);
    }
}
