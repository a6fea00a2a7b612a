/*
 * Holds the parsed reply for an order's payment details: a status code, message and action time
 * wrapping one OrderPaymentData. That object gives the order's ids, its paid, unpaid and discount
 * totals, its statuses and a need_payment flag. It also holds the OrderPayments records made
 * against the order and an orders_list of OrdersList entries. All amounts and ids are strings.
 * Some getters turn a null field into an empty string so callers can compare it directly; the rest
 * return the field as stored, which may be null.
 */
package com.rs.dhb.order.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.order.model.MBudgeResult;

public class OrderPaymentResult {

    private OrderPaymentData data;
    private String action_time;
    private String message;
    private String code;

    public OrderPaymentData getData() {
        return data;
    }

    public void setData(OrderPaymentData data) {
        this.data = data;
    }

    public String getAction_time() {
        return action_time;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing OrderPaymentResult, and
     * each nested OrdersList in turn belongs to an OrderPaymentData.
     */
    public class OrderPaymentData {

        private String pay_status;
        /**
         * orders_num and orders_id appear both here and in each OrdersList entry.
         */
        private String orders_num;
        private String client_id;
        private String discount_total;
        private String orders_id;
        /**
         * Paid and unpaid amounts are kept as separate strings. Nothing here derives one from the
         * other or from discount_total.
         */
        private String account_paid;
        private String status;
        private String company_id;
        private String account_notpaid;
        private String pend_receipt_price;
        /**
         * A primitive boolean, so it reads false whenever it was never set.
         */
        private boolean need_payment;//是否需要付款
        /**
         * Payment records for this order. getList returns the field as stored, so the result can
         * be null.
         */
        private List<OrderPayments> list;
        /**
         * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances.
         */
        private ArrayList<OrdersList> orders_list;
        private String orders_status;

        public String getPend_receipt_price() {
            return pend_receipt_price;
        }

        public void setPend_receipt_price(String pend_receipt_price) {
            this.pend_receipt_price = pend_receipt_price;
        }

        public boolean isNeed_payment() {
            return need_payment;
        }

        public void setNeed_payment(boolean need_payment) {
            this.need_payment = need_payment;
        }

        public String getPay_status() {
            // Null becomes an empty string here, as in getStatus and getOrders_status, so
            // comparisons on these three fields need no null check.
            return pay_status == null ? "" : pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public String getOrders_num() {
            return orders_num;
        }

        public void setOrders_num(String orders_num) {
            this.orders_num = orders_num;
        }

        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public String getDiscount_total() {
            return discount_total;
        }

        public void setDiscount_total(String discount_total) {
            this.discount_total = discount_total;
        }

        public String getOrders_id() {
            return orders_id;
        }

        public void setOrders_id(String orders_id) {
            this.orders_id = orders_id;
        }

        public String getAccount_paid() {
            return account_paid;
        }

        public void setAccount_paid(String account_paid) {
            this.account_paid = account_paid;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getAccount_notpaid() {
            // The unpaid amount as a string, with no parsing or null handling here.
            return account_notpaid;
        }

        public void setAccount_notpaid(String account_notpaid) {
            this.account_notpaid = account_notpaid;
        }

        public List<OrderPayments> getList() {
            return list;
        }

        public void setList(List<OrderPayments> list) {
            this.list = list;
        }

        /**
         * A Serializable entry for one order in orders_list, holding its id, number and discount
         * total and the client and company ids.
         */
        public class OrdersList implements Serializable {
            private String orders_id;
            private String orders_num;
            private String discount_total;
            private String client_id;
            private String company_id;

            public String getOrders_id() {
                return orders_id;
            }

            public void setOrders_id(String orders_id) {
                this.orders_id = orders_id;
            }

            public String getOrders_num() {
                return orders_num;
            }

            public void setOrders_num(String orders_num) {
                this.orders_num = orders_num;
            }

            public String getDiscount_total() {
                return discount_total;
            }

            public void setDiscount_total(String discount_total) {
                this.discount_total = discount_total;
            }

            public String getClient_id() {
                return client_id;
            }

            public void setClient_id(String client_id) {
                this.client_id = client_id;
            }

            public String getCompany_id() {
                return company_id;
            }

            public void setCompany_id(String company_id) {
                this.company_id = company_id;
            }

        }

        /**
         * Returns the stored list, which can be null when no orders_list was set.
         */
        public ArrayList<OrdersList> getOrders_list() {
            return orders_list;
        }

        public void setOrders_list(ArrayList<OrdersList> orders_list) {
            this.orders_list = orders_list;
        }

        public String getOrders_status() {
            return orders_status == null ? "" : orders_status;
        }

        public void setOrders_status(String orders_status) {
            this.orders_status = orders_status;
        }
    }

    /**
     * One payment record: its type, amount, status, dates and id, plus an optional payInfo object.
     * It implements Serializable, but as a non-static inner class it also holds a reference to its
     * enclosing OrderPaymentResult.
     */
    public class OrderPayments implements Serializable {

        private String create_date;
        /**
         * Extra payment details of type MBudgeResult.MBudgeData, returned and set as is.
         */
        private MBudgeResult.MBudgeData payInfo;
        private String type_id;
        private String amount;
        private String status;
        private String status_code;
        private String update_date;
        private String payment_id;
        private String type_id_code;
        /**
         * prePayStatus and unfreezeTime are plain strings with no null defaulting in their
         * getters.
         */
        private String prePayStatus;
        private String unfreezeTime;
        /**
         * Starts false on each new record and is changed only through setNeedShowPayInfo in this
         * class.
         */
        private boolean needShowPayInfo = false;

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public MBudgeResult.MBudgeData getPayInfo() {
            return payInfo;
        }

        public void setPayInfo(MBudgeResult.MBudgeData MBudgeData) {
            this.payInfo = MBudgeData;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus_code() {
            // Null becomes an empty string, as in getUpdate_date and getType_id_code. getStatus,
            // by contrast, may return null.
            return status_code == null ? "" : status_code;
        }

        public void setStatus_code(String status_code) {
            this.status_code = status_code;
        }

        public String getUpdate_date() {
            return update_date == null ? "" : update_date;
        }

        public void setUpdate_date(String update_date) {
            this.update_date = update_date;
        }

        public String getPayment_id() {
            return payment_id;
        }

        public void setPayment_id(String payment_id) {
            this.payment_id = payment_id;
        }

        public String getType_id_code() {
            return type_id_code == null ? "" : type_id_code;
        }

        public void setType_id_code(String type_id_code) {
            this.type_id_code = type_id_code;
        }

        public String getPrePayStatus() {
            return prePayStatus;
        }

        public void setPrePayStatus(String prePayStatus) {
            this.prePayStatus = prePayStatus;
        }

        public String getUnfreezeTime() {
            return unfreezeTime;
        }

        public void setUnfreezeTime(String unfreezeTime) {
            this.unfreezeTime = unfreezeTime;
        }

        public boolean isNeedShowPayInfo() {
            return needShowPayInfo;
        }

        public void setNeedShowPayInfo(boolean needShowPayInfo) {
            this.needShowPayInfo = needShowPayInfo;
        }
    }
}
