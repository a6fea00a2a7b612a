/*
 * Wraps a share-payment reply: a text code and message, and a data block holding two counts. The
 * counts are int, so they read 0 when never set, while the String fields read null.
 */
package rs.dhb.manager.order.model;

/**
 * 分享收款
 */
public class MSharePayBean {
    private String code;
    private String message;
    private MSharePayData data;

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

    public MSharePayData getData() {
        return data;
    }

    public void setData(MSharePayData data) {
        this.data = data;
    }

    /**
     * Holds total_num and used_num as primitive ints, which cannot be null.
     */
    public static class MSharePayData {
        private int total_num;
        private int used_num;

        public int getTotal_num() {
            return total_num;
        }

        public void setTotal_num(int total_num) {
            this.total_num = total_num;
        }

        public int getUsed_num() {
            return used_num;
        }

        public void setUsed_num(int used_num) {
            this.used_num = used_num;
        }
    }
}
