/*
 * Holds a list of payment log entries, each with a memo, a numeric createDate and an amount kept
 * as text.
 */
package com.evdario.mall.bean;

import java.util.List;

public class PayRecordBean implements IBean {

    private List<PaymentLogBean> paymentList;

    public List<PaymentLogBean> getPaymentList() {
        return paymentList;
    }

    public static class PaymentLogBean implements IBean {

        private String memo;
        /**
         * A long defaulting to 0 when absent; not converted here.
         */
        private long createDate;
        private String amount;

        public String getMemo() {
            return memo;
        }

        public long getCreateDate() {
            return createDate;
        }

        public String getAmount() {
            return amount;
        }
    }
}
