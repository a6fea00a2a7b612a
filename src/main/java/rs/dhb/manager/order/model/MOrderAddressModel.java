/*
 * Holds one delivery address as nine strings with a getter and setter each. Being Serializable
 * with only String fields, it can be passed whole in an Intent or Bundle. It adds address and
 * address_detail to the fields of GetLastOrderInfoBean.ServerRetAddress, and nothing here builds
 * consignee_address from the other parts or keeps them consistent.
 */
package rs.dhb.manager.order.model;

import java.io.Serializable;

/**
 * 收货地址
 */
public class MOrderAddressModel implements Serializable {
    /**
     * address_id is a string; compare it with equals, not ==.
     */
    private String address_id;
    private String consignee;
    private String consignee_contact;
    /**
     * The phone number stays a string, so leading zeros and symbols are kept.
     */
    private String consignee_phone;
    private String consignee_address;
    private String address;
    private String address_detail;
    /**
     * city_id and city_name are set independently; changing one leaves the other as it was.
     */
    private String city_id;
    private String city_name;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getConsignee_contact() {
        return consignee_contact;
    }

    public void setConsignee_contact(String consignee_contact) {
        this.consignee_contact = consignee_contact;
    }

    public String getConsignee_phone() {
        return consignee_phone;
    }

    public void setConsignee_phone(String consignee_phone) {
        this.consignee_phone = consignee_phone;
    }

    public String getConsignee_address() {
        return consignee_address;
    }

    public void setConsignee_address(String consignee_address) {
        this.consignee_address = consignee_address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
