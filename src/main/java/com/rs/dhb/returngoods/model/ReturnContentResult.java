/*
 * Holds a response describing one return in full: an envelope of action_time, code and message
 * around a ReturnContent record. The record carries amounts, shipping details, a nested ClientInfo
 * and a list of ReturnsLog entries. Every class is Serializable, which lets ReturnMethodFragment
 * put a ReturnContent into a Bundle. All values, including totals and counts, stay strings, and
 * the accessors do no conversion or checks.
 */
package com.rs.dhb.returngoods.model;

import java.io.Serializable;
import java.util.List;

public class ReturnContentResult implements Serializable {

    /**
     * Envelope fields are stored as received, with no checks applied.
     */
    private String action_time;
    private String code;


    /**
     * The single return record, read through getData.
     */
    private ReturnContent data;
    private String message;

    public String getAction_time() {
        return action_time;
    }

    public String getCode() {
        return code;
    }

    public ReturnContent getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(ReturnContent data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A non-static inner class: it holds a reference to its ReturnContentResult, so serializing it
     * writes the enclosing object too, which is why the outer class is Serializable as well. No
     * serialVersionUID is declared, so the default computed one applies.
     */
    public class ReturnContent implements Serializable {

        /**
         * ReturnMethodFragment sends this as returns_id and puts it in its broadcast in place of
         * any separately passed id.
         */
        private String returns_id;
        private String returns_num;
        private String returns_reason;
        /**
         * Amounts and counts are strings; any arithmetic needs parsing by the caller.
         */
        private String returns_total;
        private String discount_total;
        private String returns_details_count;
        /**
         * ReturnMethodFragment treats a value containing "0000-00-00" as unset and shows today's
         * date instead.
         */
        private String returns_send_date;
        /**
         * Mode, number and company prefill the matching fields of the shipping form.
         */
        private String returns_send_mode;
        private String returns_send_no;
        private String returns_send_company;
        private String returns_consignee;
        private String returns_phone;
        private String returns_address;
        private String attcount;
        private String create_date;
        private String status;
        /**
         * Client details nested as a ClientInfo, also Serializable.
         */
        private ClientInfo client_info;
        /**
         * For the record to serialize, the concrete list here must itself be serializable, since
         * List does not require that.
         */
        private List<ReturnsLog> log_returns;
        private String internal_comtion;

        public String getAttcount() {
            return attcount;
        }

        public ClientInfo getClient_info() {
            return client_info;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getDiscount_total() {
            return discount_total;
        }

        public String getInternal_comtion() {
            return internal_comtion;
        }

        public List<ReturnsLog> getLog_returns() {
            return log_returns;
        }

        public String getReturns_address() {
            return returns_address;
        }

        public String getReturns_consignee() {
            return returns_consignee;
        }

        public String getReturns_details_count() {
            return returns_details_count;
        }

        public String getReturns_id() {
            return returns_id;
        }

        public String getReturns_num() {
            return returns_num;
        }

        public String getReturns_phone() {
            return returns_phone;
        }

        public String getReturns_reason() {
            return returns_reason;
        }

        public String getReturns_send_company() {
            return returns_send_company;
        }

        /**
         * Returned as stored; the placeholder check happens in the form, not here.
         */
        public String getReturns_send_date() {
            return returns_send_date;
        }

        public String getReturns_send_mode() {
            return returns_send_mode;
        }

        public String getReturns_send_no() {
            return returns_send_no;
        }

        public String getReturns_total() {
            return returns_total;
        }

        public String getStatus() {
            return status;
        }

        public void setAttcount(String attcount) {
            this.attcount = attcount;
        }

        public void setClient_info(ClientInfo client_info) {
            this.client_info = client_info;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setDiscount_total(String discount_total) {
            this.discount_total = discount_total;
        }

        public void setInternal_comtion(String internal_comtion) {
            this.internal_comtion = internal_comtion;
        }

        public void setLog_returns(List<ReturnsLog> log_returns) {
            this.log_returns = log_returns;
        }

        public void setReturns_address(String returns_address) {
            this.returns_address = returns_address;
        }

        public void setReturns_consignee(String returns_consignee) {
            this.returns_consignee = returns_consignee;
        }

        public void setReturns_details_count(String returns_details_count) {
            this.returns_details_count = returns_details_count;
        }

        public void setReturns_id(String returns_id) {
            this.returns_id = returns_id;
        }

        public void setReturns_num(String returns_num) {
            this.returns_num = returns_num;
        }

        public void setReturns_phone(String returns_phone) {
            this.returns_phone = returns_phone;
        }

        public void setReturns_reason(String returns_reason) {
            this.returns_reason = returns_reason;
        }

        public void setReturns_send_company(String returns_send_company) {
            this.returns_send_company = returns_send_company;
        }

        public void setReturns_send_date(String returns_send_date) {
            this.returns_send_date = returns_send_date;
        }

        public void setReturns_send_mode(String returns_send_mode) {
            this.returns_send_mode = returns_send_mode;
        }

        public void setReturns_send_no(String returns_send_no) {
            this.returns_send_no = returns_send_no;
        }

        public void setReturns_total(String returns_total) {
            this.returns_total = returns_total;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }

    /**
     * The client fields are kept as strings. This class is Serializable, like ReturnContent
     * and ReturnsLog.
     */
    public class ClientInfo implements Serializable {

        /**
         * Set and read only through the plain accessors below; null passes through unchanged.
         */
        private String base_client_id;
        private String client_name;
        private String type_name;
        private String area_name;
        private String mobile;
        private String clearing_form;

        public String getArea_name() {
            return area_name;
        }

        public String getBase_client_id() {
            return base_client_id;
        }

        public String getClearing_form() {
            return clearing_form;
        }

        public String getClient_name() {
            return client_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getType_name() {
            return type_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public void setBase_client_id(String base_client_id) {
            this.base_client_id = base_client_id;
        }

        public void setClearing_form(String clearing_form) {
            this.clearing_form = clearing_form;
        }

        public void setClient_name(String client_name) {
            this.client_name = client_name;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }
    }

    /**
     * A non-static inner class like ReturnContent, so it too carries its enclosing
     * ReturnContentResult when serialized.
     */
    public class ReturnsLog implements Serializable {

        /**
         * Each entry repeats its return's id alongside its own track_id.
         */
        private String returns_id;
        private String track_id;
        /**
         * operation and operation_name are kept side by side, with no mapping between them here.
         */
        private String operation;
        private String operation_name;
        private String remark;
        private String create_date;

        public String getCreate_date() {
            return create_date;
        }

        public String getOperation() {
            return operation;
        }

        public String getOperation_name() {
            return operation_name;
        }

        public String getRemark() {
            return remark;
        }

        public String getReturns_id() {
            return returns_id;
        }

        public String getTrack_id() {
            return track_id;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public void setOperation_name(String operation_name) {
            this.operation_name = operation_name;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setReturns_id(String returns_id) {
            this.returns_id = returns_id;
        }

        public void setTrack_id(String track_id) {
            this.track_id = track_id;
        }
    }
}
