/*
 * Holds a single transaction id to pass along with an event.
 */
package com.rs.dhb.pay.model;

public class AliPayYZKEvent {
    private String transId;

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
