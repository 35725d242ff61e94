/*
 * Wraps logList, the list of LogListBean entries.
 */
package com.evdario.mall.bean;

import java.util.List;

public class IntergralBean implements IBean {

    private List<LogListBean> logList;

    public List<LogListBean> getLogList() {
        return logList;
    }

    /**
     * createTime is a long, while amount and balance are strings; nothing here formats or parses
     * them.
     */
    public static class LogListBean implements IBean {

        private long createTime;
        private String memo;
        private String amount;
        private String balance;

        public long getCreateTime() {
            return createTime;
        }

        public String getMemo() {
            return memo;
        }

        public String getAmount() {
            return amount;
        }

        public String getBalance() {
            return balance;
        }
    }
}
