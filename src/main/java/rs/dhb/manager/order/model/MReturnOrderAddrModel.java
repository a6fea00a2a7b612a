/*
 * Carries a return address as three strings: contact, phone and address. It implements
 * Serializable, and every field is a String, which is also Serializable, so an instance can be
 * written whole into a serialized form such as an Android Bundle extra.
 */
package rs.dhb.manager.order.model;

import java.io.Serializable;

/**
 * 退货地址
 */
public class MReturnOrderAddrModel implements Serializable {
    private String returns_contact;
    private String returns_phone;
    private String returns_address;

    public String getReturns_contact() {
        return returns_contact;
    }

    public void setReturns_contact(String returns_contact) {
        this.returns_contact = returns_contact;
    }

    public String getReturns_phone() {
        return returns_phone;
    }

    public void setReturns_phone(String returns_phone) {
        this.returns_phone = returns_phone;
    }

    public String getReturns_address() {
        return returns_address;
    }

    public void setReturns_address(String returns_address) {
        this.returns_address = returns_address;
    }
}
