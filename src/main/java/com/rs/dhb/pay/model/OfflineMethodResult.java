/*
 * Holds a parsed offline-payment-method response: a top-level code, message and time string, plus
 * an OfflineMethodData wrapping a list of OfflineMethods. Each OfflineMethods entry describes one
 * account by name, number, bank id, bank name and a default flag. All three classes are
 * Serializable and have only plain accessors, with no checks or conversions.
 */
package com.rs.dhb.pay.model;

import java.io.Serializable;
import java.util.List;

public class OfflineMethodResult implements Serializable {
    private String action_time;
    private String code;
    private OfflineMethodData data;
    private String message;

    /**
     * This is a non-static inner class, so each instance keeps a reference to an enclosing
     * OfflineMethodResult. Creating one needs an outer instance, and serializing it also writes
     * that outer object, which is why the outer class must stay Serializable.
     */
    public class OfflineMethodData implements Serializable {
        private List<OfflineMethods> offlineList;

        public OfflineMethodData() {
        }

        public List<OfflineMethods> getOfflineList() {
            // May return null when no list was set; unlike BankResult.DataBean, there is no
            // empty-list fallback.
            return this.offlineList;
        }

        public void setOfflineList(List<OfflineMethods> offlineList) {
            this.offlineList = offlineList;
        }
    }

    public class OfflineMethods implements Serializable {
        private String account_name;
        private String account_number;
        private String bank_id;
        private String bank_name;
        /**
         * Kept as a String rather than a boolean, so callers compare its text value.
         */
        private String is_default;

        public OfflineMethods() {
        }

        public String getAccount_name() {
            return this.account_name;
        }

        public String getAccount_number() {
            return this.account_number;
        }

        public String getBank_id() {
            return this.bank_id;
        }

        public String getBank_name() {
            return this.bank_name;
        }

        public String getIs_default() {
            return this.is_default;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public void setAccount_number(String account_number) {
            this.account_number = account_number;
        }

        public void setBank_id(String bank_id) {
            this.bank_id = bank_id;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }
    }

    public String getAction_time() {
        return this.action_time;
    }

    public String getCode() {
        return this.code;
    }

    public OfflineMethodData getData() {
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

    public void setData(OfflineMethodData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
