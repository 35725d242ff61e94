/*
 * String keys kept as shared constants, so the code that writes a parameter and the code that
 * reads it use the same name.
 */
package com.evdario.mall.scheduler;

/**
 * 参数的key定义
 */
public interface ParamKeys {

    /**
     * Interface fields are implicitly public static final, so any class can refer to them as
     * ParamKeys.KEY_ID or by implementing the interface.
     */
    String KEY_ID = "id";
    String KEY_MAP = "map" ;
    String KEY_ORDER_POSITION = "ORDERPOSITION";
    String KEY_NAME = "name";
    String KEY_TITLE = "tittle";
    /**
     * 手机号
     */
    String KEY_PHONE = "phone";
    /**
     * 邮政编码
     */
    String KEY_ZIPCODE = "zipcode";
    /**
     * 地区
     */
    String KEY_AREA = "area";
    /**
     * 地区编码
     */
    String KEY_AREA_ID = "areaId";
    /**
     * 地址
     */
    String KEY_ADDRESS = "address";
    /**
     * SN码
     */
    String KEY_SN = "sn";
    /**
     * 状态
     */
    String KEY_STATUS = "status";
    /**
     * 类型
     */
    String KEY_TYPE = "type";
    String KEY_CODE = "code";
    /**
     * 搜索（key）
     */
    String KEY_SEARCH = "search";
    /**
     * 账号
     */
    String KEY_ACCOUNT = "account";
    /**
     * 余额
     */
    String KEY_BALANCE = "balance";
    String KEY_MAIN_EXTRA = "mainextra";
    /**
     * 分享类型
     */
    String KEY_SHARE_TYPE = "shareType";
    /**
     * 商品ID
     */
    String KEY_PRODUCT_ID = "productId";
    /**
     * 专题ID
     */
    String KEY_TOPIC_ID = "topicId";

    String KEY_URL = "url";
    String KEY_ADVERTISE = "advertise";
}
