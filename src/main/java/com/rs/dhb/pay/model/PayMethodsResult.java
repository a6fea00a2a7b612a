/*
 * Holds a parsed payment-methods response: code, message and time at the top, a PayMethodsData
 * with an amount, a partial-payment value and the list of PayMethods, and per-method settings such
 * as limits, fees and channel. PaymentMethodFree reads an entry's hasHandlingFee, handlingFeeRate
 * and paytype_value to work out a handling fee. Most accessors pass values through unchanged;
 * getPayment_channel and getService_person are the only ones that convert what they return.
 */
package com.rs.dhb.pay.model;

import java.io.Serializable;
import java.util.List;

import util.StringUtils;

public class PayMethodsResult {
    private String action_time;
    private String code;
    private PayMethodsData data;
    private String message;

    /**
     * This is a non-static inner class, so each instance holds a reference to its enclosing
     * PayMethodsResult. Unlike PayMethods, it does not implement Serializable.
     */
    public class PayMethodsData {
        /**
         * The amount is kept as text; callers such as PaymentMethodFree.getPaymentMethodFee take
         * amount strings and convert them themselves.
         */
        private String money;
        private String partial_payment;
        private List<PayMethods> paytype;

        public PayMethodsData() {
        }

        public String getMoney() {
            return this.money;
        }

        public String getPartial_payment() {
            return this.partial_payment;
        }

        /**
         * Returns null when the response carried no method list; there is no empty-list fallback.
         */
        public List<PayMethods> getPaytype() {
            return this.paytype;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setPartial_payment(String partial_payment) {
            this.partial_payment = partial_payment;
        }

        public void setPaytype(List<PayMethods> paytype) {
            this.paytype = paytype;
        }
    }

    /**
     * Static nested and Serializable, so an entry can be created or serialized without any
     * PayMethodsResult instance.
     */
    public static class PayMethods implements Serializable {
        private String app_id;
        private Integer classificationType;
        private String desc;
        /**
         * Declared as Object, so a nested value keeps whatever runtime type it was stored with,
         * and callers must cast it.
         */
        private Object extras;
        /**
         * Stored as text. PaymentMethodFree parses it as a number and divides it by 1000, treating
         * it as a per-mille rate, so "6" means 0.006 of the order amount.
         */
        private String handlingFeeRate;
        /**
         * Chooses the branch PaymentMethodFree.getPaymentMethodFee takes: false gives a fee of
         * "0.00", and true applies handlingFeeRate.
         */
        private boolean hasHandlingFee;
        private int imgIcon;
        private String is_client;
        private String is_manager;
        private String is_recom;
        private String is_service_fee;
        /**
         * Both limits are kept as unparsed text, so comparing either one with an amount needs
         * conversion by the caller.
         */
        private String max;
        private String min;
        private String mini_origin_id;
        private Integer mini_program_channel;
        private String money;
        private boolean need_gone;
        private String ordersNum;
        private String payment_channel;
        /**
         * paytype and paytype_value are separate strings; isOpenZhongjinPayMethodFee looks only at
         * paytype_value.
         */
        private String paytype;
        private String paytype_value;
        private boolean selected;
        private String service_do;
        /**
         * Stored as a float, while service_person is kept as text and parsed into a double by
         * getService_person.
         */
        private float service_fee;
        private String service_person;
        private String shouldPay;

        public String getApp_id() {
            return this.app_id;
        }

        public Integer getClassificationType() {
            return this.classificationType;
        }

        public String getDesc() {
            return this.desc;
        }

        public Object getExtras() {
            return this.extras;
        }

        public String getHandlingFeeRate() {
            return this.handlingFeeRate;
        }

        public int getImgIcon() {
            return this.imgIcon;
        }

        public String getIs_client() {
            return this.is_client;
        }

        public String getIs_manager() {
            return this.is_manager;
        }

        public String getIs_recom() {
            return this.is_recom;
        }

        public String getIs_service_fee() {
            return this.is_service_fee;
        }

        public String getMax() {
            return this.max;
        }

        public String getMin() {
            return this.min;
        }

        public String getMini_origin_id() {
            return this.mini_origin_id;
        }

        public Integer getMini_program_channel() {
            return this.mini_program_channel;
        }

        public String getMoney() {
            return this.money;
        }

        public String getOrdersNum() {
            return this.ordersNum;
        }

        /**
         * Never returns null: a missing channel comes back as "", so callers can call string
         * methods on it without a null check.
         */
        public String getPayment_channel() {
            return this.payment_channel == null ? "" : this.payment_channel;
        }

        public String getPaytype() {
            return this.paytype;
        }

        /**
         * May be null. PaymentMethodFree.isOpenZhongjinPayMethodFee calls startsWith on it
         * whenever hasHandlingFee is true, so such an entry needs a value here.
         */
        public String getPaytype_value() {
            return this.paytype_value;
        }

        public String getService_do() {
            return this.service_do;
        }

        public float getService_fee() {
            return this.service_fee;
        }

        /**
         * Parses the stored text with Double.parseDouble, so "12.5" gives 12.5. When
         * StringUtils.isNotEmpty rejects the value, it returns 0.0, and non-numeric text such as
         * "abc" throws NumberFormatException.
         */
        public double getService_person() {
            if (StringUtils.isNotEmpty(this.service_person)) {
                return Double.parseDouble(this.service_person);
            }
            return 0.0d;
        }

        public String getShouldPay() {
            return this.shouldPay;
        }

        public boolean isHasHandlingFee() {
            return this.hasHandlingFee;
        }

        public boolean isNeed_gone() {
            return this.need_gone;
        }

        public boolean isSelected() {
            return this.selected;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setClassificationType(Integer classificationType) {
            this.classificationType = classificationType;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setExtras(Object extras) {
            this.extras = extras;
        }

        public void setHandlingFeeRate(String handlingFeeRate) {
            this.handlingFeeRate = handlingFeeRate;
        }

        public void setHasHandlingFee(boolean hasHandlingFee) {
            this.hasHandlingFee = hasHandlingFee;
        }

        public void setImgIcon(int imgIcon) {
            this.imgIcon = imgIcon;
        }

        public void setIs_client(String is_client) {
            this.is_client = is_client;
        }

        public void setIs_manager(String is_manager) {
            this.is_manager = is_manager;
        }

        public void setIs_recom(String is_recom) {
            this.is_recom = is_recom;
        }

        public void setIs_service_fee(String is_service_fee) {
            this.is_service_fee = is_service_fee;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public void setMini_origin_id(String mini_origin_id) {
            this.mini_origin_id = mini_origin_id;
        }

        public void setMini_program_channel(Integer mini_program_channel) {
            this.mini_program_channel = mini_program_channel;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setNeed_gone(boolean need_gone) {
            this.need_gone = need_gone;
        }

        public void setOrdersNum(String ordersNum) {
            this.ordersNum = ordersNum;
        }

        public void setPayment_channel(String payment_channel) {
            this.payment_channel = payment_channel;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public void setPaytype_value(String paytype_value) {
            this.paytype_value = paytype_value;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setService_do(String service_do) {
            this.service_do = service_do;
        }

        public void setService_fee(float service_fee) {
            this.service_fee = service_fee;
        }

        public void setService_person(String service_person) {
            this.service_person = service_person;
        }

        public void setShouldPay(String shouldPay) {
            this.shouldPay = shouldPay;
        }
    }

    public String getAction_time() {
        return this.action_time;
    }

    public String getCode() {
        return this.code;
    }

    public PayMethodsData getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(PayMethodsData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
