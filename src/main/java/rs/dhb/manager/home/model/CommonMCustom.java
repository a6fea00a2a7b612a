/*
 * Serializable holder for one customer in a list. All fourteen fields are Strings, including
 * credit and the dates, and nothing here parses or checks them. The no-argument constructor leaves
 * every field null. The two-argument one sets only the two ids, which is enough to identify a
 * customer but not to display one. Being Serializable, a single customer can be put where a
 * Serializable is expected, such as an Intent extra.
 */
package rs.dhb.manager.home.model;

import java.io.Serializable;

/**
 * 客户列表中的客户
 */
public class CommonMCustom implements Serializable {
    /**
     * The two ids are kept side by side as separate fields. The short constructor needs both, in
     * this order: base id first.
     */
    private String base_client_id;
    private String client_id;
    private String client_name;
    private String contact;
    private String mobile;
    private String area_name;
    private String type_name;
    /**
     * The three status fields are set apart, and nothing keeps them in step with each other.
     */
    private String status;
    private String status_key;
    private String status_text;
    /**
     * This is text, so any date comparison or formatting needs parsing by the caller.
     */
    private String last_order_at;
    /**
     * Credit is a String, so numeric use needs parsing and a null check.
     */
    private String credit;
    /**
     * The staff id and name are set independently, and nothing here ensures they describe the same
     * person.
     */
    private String default_staff_id;
    private String default_staff_name;

    public String getBase_client_id() {
        return base_client_id;
    }

    public void setBase_client_id(String base_client_id) {
        this.base_client_id = base_client_id;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_key() {
        return status_key;
    }

    public void setStatus_key(String status_key) {
        this.status_key = status_key;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getLast_order_at() {
        return last_order_at;
    }

    public void setLast_order_at(String last_order_at) {
        this.last_order_at = last_order_at;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getDefault_staff_id() {
        return default_staff_id;
    }

    public void setDefault_staff_id(String default_staff_id) {
        this.default_staff_id = default_staff_id;
    }

    public String getDefault_staff_name() {
        return default_staff_name;
    }

    public void setDefault_staff_name(String default_staff_name) {
        this.default_staff_name = default_staff_name;
    }

    /**
     * Leaves every field null, so code reading any getter should handle null.
     */
    public CommonMCustom() {
    }

    /**
     * Only the ids are set. Names, mobile and status stay null, so display code must not assume
     * them.
     */
    public CommonMCustom(String base_client_id, String client_id) {
        this.base_client_id = base_client_id;
        this.client_id = client_id;
    }
}
