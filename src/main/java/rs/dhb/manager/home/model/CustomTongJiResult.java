/*
 * Holds summary figures for one customer as a code and a message around a data object. The data
 * holds two dates, a balance and a discount total, all as Strings. Nothing here parses them, so
 * date or amount logic depends on the caller converting the text and handling null or empty
 * values.
 */
package rs.dhb.manager.home.model;

/**
 * 客户统计
 */
public class CustomTongJiResult {
    private String code;
    private String message;
    private CustomTongJiData data;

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

    public CustomTongJiData getData() {
        return data;
    }

    public void setData(CustomTongJiData data) {
        this.data = data;
    }

    public static class CustomTongJiData {
        /**
         * Both dates are plain text, so their format is whatever the data holds and is not checked
         * here.
         */
        private String last_login_date;
        private String last_order_date;
        /**
         * Balance and discount total are Strings, so adding them or comparing them needs decimal
         * parsing first. For example, "10.50" becomes 10.50.
         */
        private String balance;
        private String discount_total;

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

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getDiscount_total() {
            return discount_total;
        }

        public void setDiscount_total(String discount_total) {
            this.discount_total = discount_total;
        }
    }
}
