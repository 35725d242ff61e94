/*
 * Carries payment start parameters under parameterMap: orderStr plus appid, partnerid, prepayid,
 * package, noncestr, timestamp and sign. All are strings, including timestamp, and none have
 * setters, so they stay null until a field-level deserializer fills them.
 */
package com.evdario.mall.bean;

import com.google.gson.annotations.SerializedName;

public class SubmitBean implements IBean {

    private ParameterMapBean parameterMap;

    public ParameterMapBean getParameterMap() {
        return parameterMap;
    }

    public static class ParameterMapBean implements IBean {

        private String orderStr;
        private String appid;
        private String partnerid;
        private String prepayid;
        @SerializedName("package")
        private String pkg;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getOrderStr() {
            return orderStr;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPkg() {
            return pkg;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
