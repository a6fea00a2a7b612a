/*
 * Holds the figures shown for customers on the home page as a code and a message around a data
 * object. The data has seven Strings that cover today's payments and orders, returns, active
 * customers, and commission by month and in total. Counts and amounts share the String type, so
 * each use needs its own parsing: whole numbers for counts, decimals for money. Nothing here
 * converts, checks or defaults any value, so null reaches the caller unchanged.
 */
package rs.dhb.manager.home.model;

/**
 * 首页客户数据
 */
public class CustomerDataResult {
    private String code;
    private String message;
    private CustomerData data;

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

    public CustomerData getData() {
        return data;
    }

    public void setData(CustomerData data) {
        this.data = data;
    }

    /**
     * This shares its simple name with CustomQuickBiResult.CustomerData, so code using both must
     * qualify it by its outer class.
     */
    public static class CustomerData {
        private String today_pay_money;
        private String today_order_money;
        /**
         * This looks like a count but is stored as text. For example, "3" must become 3 before it
         * is added to anything.
         */
        private String today_order_number;
        /**
         * Amounts such as this one and the two today_ money fields need decimal parsing, not
         * integer parsing, because they may hold a fractional part.
         */
        private String return_money;
        private String active_customer;
        /**
         * The month and total commissions are separate fields. Nothing here relates one to the
         * other.
         */
        private String commission_by_month;
        private String commission_by_total;

        public String getToday_pay_money() {
            return today_pay_money;
        }

        public void setToday_pay_money(String today_pay_money) {
            this.today_pay_money = today_pay_money;
        }

        public String getToday_order_money() {
            return today_order_money;
        }

        public void setToday_order_money(String today_order_money) {
            this.today_order_money = today_order_money;
        }

        public String getToday_order_number() {
            return today_order_number;
        }

        public void setToday_order_number(String today_order_number) {
            this.today_order_number = today_order_number;
        }

        public String getReturn_money() {
            return return_money;
        }

        public void setReturn_money(String return_money) {
            this.return_money = return_money;
        }

        public String getActive_customer() {
            return active_customer;
        }

        public void setActive_customer(String active_customer) {
            this.active_customer = active_customer;
        }

        public String getCommission_by_month() {
            return commission_by_month;
        }

        public void setCommission_by_month(String commission_by_month) {
            this.commission_by_month = commission_by_month;
        }

        public String getCommission_by_total() {
            return commission_by_total;
        }

        public void setCommission_by_total(String commission_by_total) {
            this.commission_by_total = commission_by_total;
        }
    }
}
