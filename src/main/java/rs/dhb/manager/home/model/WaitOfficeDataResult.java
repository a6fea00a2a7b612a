/*
 * Holds a pending-work response: code, message, action_time and a data block with four
 * WaitOfficeModel entries. Each entry pairs a value string with a Param made of status and time
 * strings. Param is the only place with added behaviour: its two time getters turn null into an
 * empty string, while every other getter returns its field as stored.
 */
package rs.dhb.manager.home.model;

public class WaitOfficeDataResult {

    private String action_time;
    private String code;
    private WaitOfficeData data;
    private String message;

    public String getAction_time() {
        return action_time;
    }

    public String getCode() {
        return code;
    }

    public WaitOfficeData getData() {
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

    public void setData(WaitOfficeData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Any of the four entries stays null when it is absent, so callers must check it before
     * calling getParam or getValue.
     */
    public class WaitOfficeData {

        private WaitOfficeModel pending_check_money;
        private WaitOfficeModel pending_check_order;
        private WaitOfficeModel pending_deliver;
        private WaitOfficeModel pending_stock;

        public WaitOfficeModel getPending_check_money() {
            return pending_check_money;
        }

        public WaitOfficeModel getPending_check_order() {
            return pending_check_order;
        }

        public WaitOfficeModel getPending_deliver() {
            return pending_deliver;
        }

        public WaitOfficeModel getPending_stock() {
            return pending_stock;
        }

        public void setPending_check_money(WaitOfficeModel pending_check_money) {
            this.pending_check_money = pending_check_money;
        }

        public void setPending_check_order(WaitOfficeModel pending_check_order) {
            this.pending_check_order = pending_check_order;
        }

        public void setPending_deliver(WaitOfficeModel pending_deliver) {
            this.pending_deliver = pending_deliver;
        }

        public void setPending_stock(WaitOfficeModel pending_stock) {
            this.pending_stock = pending_stock;
        }
    }

    public class WaitOfficeModel {

        /**
         * These fields are package-private, like those of Param, so code in this package can reach
         * them without the accessors.
         */
        Param param;
        String value;

        public Param getParam() {
            return param;
        }

        public String getValue() {
            return value;
        }

        public void setParam(Param param) {
            this.param = param;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public class Param {

        String settle_status;
        String start_time;
        String status;
        String stop_time;

        public String getSettle_status() {
            return settle_status;
        }

        public String getStart_time() {
            // Returns "" instead of null, so the result can be joined into strings or passed on
            // without a null check. getStop_time does the same.
            return start_time == null ? "" : start_time;
        }

        /**
         * Unlike the time getters, this getter and getSettle_status return the stored value as is,
         * null included.
         */
        public String getStatus() {
            return status;
        }

        public String getStop_time() {
            return stop_time == null ? "" : stop_time;
        }

        public void setSettle_status(String settle_status) {
            this.settle_status = settle_status;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStop_time(String stop_time) {
            this.stop_time = stop_time;
        }
    }
}
