/*
 * Maps the Alipay pay-request reply; PayMethodChoiceActivity checks data and hands data.para to
 * the Alipay launcher.
 */
package com.rs.dhb.pay.model;

public class AlipayResult {
    private AlipayData data;

    public AlipayData getData() {
        return data;
    }

    public void setData(AlipayData data) {
        this.data = data;
    }

    public static class AlipayData {
        private String para;

        public String getPara() {
            return para;
        }

        public void setPara(String para) {
            this.para = para;
        }
    }
}
