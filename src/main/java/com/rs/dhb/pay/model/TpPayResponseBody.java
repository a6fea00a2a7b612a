/*
 * Holds one payData string taken from a pay response body.
 */
package com.rs.dhb.pay.model;

public class TpPayResponseBody {
    private String payData;

    public String getPayData() {
        return payData;
    }

    public void setPayData(String payData) {
        this.payData = payData;
    }
}
