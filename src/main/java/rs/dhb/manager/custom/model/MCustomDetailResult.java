/*
 * Wraps one customer's detail reply as code, message and MCustomDetailData. The data class adds
 * its own fields on top of CommonMCustom: most are strings, some paired as id and name, plus one
 * nested BillingCycleBean. The getters and setters only read and write these fields; nothing is
 * derived or checked.
 */
package rs.dhb.manager.custom.model;

import rs.dhb.manager.home.model.CommonMCustom;

/**
 * 客户详情
 */
public class MCustomDetailResult {
    private String code;
    private String message;
    /**
     * Null until set, so check it before reading any detail field.
     */
    private MCustomDetailData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MCustomDetailData getData() {
        return data;
    }

    public void setData(MCustomDetailData data) {
        this.data = data;
    }

    /**
     * 客户详情，带客户列表中的字段
     */
    public static class MCustomDetailData extends CommonMCustom {
        /**
         * Every field except billing_cycle is a String, ids and dates included, so values arrive
         * unparsed and callers convert them.
         */
        private String client_num;
        private String accounts_name;
        /**
         * status_name holds a name only; this class declares no status id field.
         */
        private String status_name;
        private String phone;
        private String email;
        private String remark;
        /**
         * Unlike city, staff and clearing, which each pair a value with a name field, type_id and
         * area_id have no name field in this class.
         */
        private String type_id;
        private String area_id;
        private String area_pnum;
        private String city_id;
        private String city_name;
        private String address;
        private String staff_id;
        private String staff_name;
        /**
         * clearing_form is paired with clearing_name.
         */
        private String clearing_form;
        private String clearing_name;
        /**
         * Both dates are kept as text in whatever format the reply uses; nothing here parses or
         * compares them.
         */
        private String last_login_date;
        private String last_order_date;
        /**
         * resetPassword is a String like the rest, not a boolean.
         */
        private String resetPassword;
        /**
         * The only nested object. It stays null unless set, so check it before reading its
         * amounts.
         */
        private BillingCycleBean billing_cycle;

        public String getClient_num() {
            return client_num;
        }

        public void setClient_num(String client_num) {
            this.client_num = client_num;
        }

        public String getAccounts_name() {
            return accounts_name;
        }

        public void setAccounts_name(String accounts_name) {
            this.accounts_name = accounts_name;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getArea_pnum() {
            return area_pnum;
        }

        public void setArea_pnum(String area_pnum) {
            this.area_pnum = area_pnum;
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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getStaff_id() {
            return staff_id;
        }

        public void setStaff_id(String staff_id) {
            this.staff_id = staff_id;
        }

        public String getStaff_name() {
            return staff_name;
        }

        public void setStaff_name(String staff_name) {
            this.staff_name = staff_name;
        }

        public String getClearing_form() {
            return clearing_form;
        }

        public void setClearing_form(String clearing_form) {
            this.clearing_form = clearing_form;
        }

        public String getClearing_name() {
            return clearing_name;
        }

        public void setClearing_name(String clearing_name) {
            this.clearing_name = clearing_name;
        }

        public String getLast_login_date() {
            return last_login_date;
        }

        public void setLast_login_date(String last_login_date) {
            this.last_login_date = last_login_date;
        }

        public String getLast_order_date() {
            return last_order_date;
        }

        public void setLast_order_date(String last_order_date) {
            this.last_order_date = last_order_date;
        }

        public String getResetPassword() {
            return resetPassword;
        }

        public void setResetPassword(String resetPassword) {
            this.resetPassword = resetPassword;
        }

        public BillingCycleBean getBilling_cycle() {
            return billing_cycle;
        }

        public void setBilling_cycle(BillingCycleBean billing_cycle) {
            this.billing_cycle = billing_cycle;
        }
    }
}
