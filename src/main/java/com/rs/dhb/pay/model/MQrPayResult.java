/*
 * Maps a reply whose data carries one pay_order string; both stay null unless set.
 */
package com.rs.dhb.pay.model;

public class MQrPayResult {
    private MQrPayData data;

    public MQrPayData getData() {
        return data;
    }

    public void setData(MQrPayData data) {
        this.data = data;
    }

    public static class MQrPayData {
        private String pay_order;

        public String getPay_order() {
            return pay_order;
        }

        public void setPay_order(String pay_order) {
            this.pay_order = pay_order;
        }
    }
}
