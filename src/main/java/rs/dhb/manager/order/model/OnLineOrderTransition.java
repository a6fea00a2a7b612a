/*
 * Holds a reply with a code, a message and a data part carrying accounts_id and skey. It serves as
 * the hand-over data when ordering for a customer. Every field is a plain String with a getter and
 * setter, and stays null until set.
 */
package rs.dhb.manager.order.model;

/**
 * 代客下单中转数据
 */
public class OnLineOrderTransition {
    private String code;
    private String message;
    private OnLineOrderTransitionBean data;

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

    public OnLineOrderTransitionBean getData() {
        return data;
    }

    public void setData(OnLineOrderTransitionBean data) {
        this.data = data;
    }

    /**
     * Payload nested under data; both values are kept exactly as received, with no checks.
     */
    public static class OnLineOrderTransitionBean {
        private String accounts_id;
        private String skey;

        public String getAccounts_id() {
            return accounts_id;
        }

        public void setAccounts_id(String accounts_id) {
            this.accounts_id = accounts_id;
        }

        public String getSkey() {
            return skey;
        }

        public void setSkey(String skey) {
            this.skey = skey;
        }
    }
}
