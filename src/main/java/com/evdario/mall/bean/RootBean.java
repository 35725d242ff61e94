/*
 * RootBean<T> wraps a RoBean<T>, so each endpoint picks its payload type through T while the
 * status fields stay the same.
 */
package com.evdario.mall.bean;

/**
 * 返回数据外层: {"ro":{"ok":..,"respCode":..,"respMsg":..,"result":{..}}}
 */
public class RootBean<T> implements IBean {

    private RoBean<T> ro;

    public RoBean<T> getRo() {
        return ro;
    }

    public static class RoBean<T> implements IBean {

        private boolean ok;
        private String respCode;
        private String respMsg;
        /**
         * When Gson fills it, T resolves only if the full generic type, such as
         * RootBean<WalletBean>, is given; a raw RootBean leaves result as a generic map.
         */
        private T result;

        public boolean isOk() {
            return ok;
        }

        public String getRespCode() {
            return respCode;
        }

        public String getRespMsg() {
            return respMsg;
        }

        public T getResult() {
            return result;
        }
    }
}
