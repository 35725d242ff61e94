/*
 * Holds a list of log entries, each with a memo, a numeric createTime and an amount as text. It
 * has the same shape as PayRecordBean's entries but uses createTime where that bean uses
 * createDate.
 */
package com.evdario.mall.bean;

import java.util.List;

public class StatementBean implements IBean {

    private List<LogListBean> logList;

    public List<LogListBean> getLogList() {
        return logList;
    }

    public static class LogListBean implements IBean {

        private String memo;
        private long createTime;
        private String amount;

        public String getMemo() {
            return memo;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getAmount() {
            return amount;
        }
    }
}
