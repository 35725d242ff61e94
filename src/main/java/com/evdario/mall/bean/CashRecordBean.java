/*
 * Wraps applyList, the list of ApplyBean records, null if never set.
 */
package com.evdario.mall.bean;

import java.util.List;

public class CashRecordBean implements IBean {

    private List<ApplyBean> applyList;

    public List<ApplyBean> getApplyList() {
        return applyList;
    }

    /**
     * applyDate is a long while amount and statusDesc are strings; nothing here formats the date
     * or parses the amount.
     */
    public static class ApplyBean implements IBean {

        private String drawAccount;
        private long applyDate;
        private String statusDesc;
        private String amount;

        public String getDrawAccount() {
            return drawAccount;
        }

        public long getApplyDate() {
            return applyDate;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public String getAmount() {
            return amount;
        }
    }
}
