/*
 * Maps a reply whose data describes one transfer order, with its amount, pay serial number and
 * payment channel, all as strings.
 */
package com.rs.dhb.pay.model;

public class TransOrderResult {
    private TransOrder data;

    public TransOrder getData() {
        return data;
    }

    public void setData(TransOrder data) {
        this.data = data;
    }

    public static class TransOrder {
        /**
         * The amount is text, so its format comes straight from the reply and must be parsed
         * before use as a number.
         */
        private String amount;
        private String pay_sn;
        private String payment_channel;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getPay_sn() {
            return pay_sn;
        }

        public void setPay_sn(String pay_sn) {
            this.pay_sn = pay_sn;
        }

        public String getPayment_channel() {
            return payment_channel;
        }

        public void setPayment_channel(String payment_channel) {
            this.payment_channel = payment_channel;
        }
    }
}
