/*
 * Mutable three-level holder: getData() gives DataBean, whose getPayment() gives PaymentBean with
 * an unpaid amount, a count and a click flag. Readers null-check data and payment before reading
 * any value.
 */
package com.rs.dhb.order.model;

public class CombinePayStaticsResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private PaymentBean payment;

        public PaymentBean getPayment() {
            return payment;
        }

        public void setPayment(PaymentBean payment) {
            this.payment = payment;
        }

        public static class PaymentBean {
            /**
             * account_notpaid and oblig_count are Strings, so callers parse amounts and counts
             * themselves and must allow for null.
             */
            private String account_notpaid;
            private String oblig_count;
            /**
             * Primitive boolean, so it reads false when never set; its getter is named
             * isIs_clicked after the field.
             */
            private boolean is_clicked;

            public String getAccount_notpaid() {
                return account_notpaid;
            }

            public void setAccount_notpaid(String account_notpaid) {
                this.account_notpaid = account_notpaid;
            }

            public String getOblig_count() {
                return oblig_count;
            }

            public void setOblig_count(String oblig_count) {
                this.oblig_count = oblig_count;
            }

            public boolean isIs_clicked() {
                return is_clicked;
            }

            public void setIs_clicked(boolean is_clicked) {
                this.is_clicked = is_clicked;
            }
        }
    }
}
